/*
 * A button that shows text over a progress bar, inflated from a common layout. Progress is kept in
 * thousandths: updateProgress turns a done/total pair into a value between 0 and the bar's maximum
 * of 1000.
 */
package com.cysanor.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cysanor.common.CommonResources;

public class DownloadButton extends FrameLayout {

    private TextView textView;
    private ProgressBar progressBar;

    public DownloadButton(Context context) {
        super(context);
        initViews(context);
    }

    public DownloadButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DownloadButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        LayoutInflater.from(context).inflate(CommonResources.LayoutIds.common_wgt_download_btn, this);
        textView = (TextView) findViewById(CommonResources.IdRes.wgt_download_button);
        progressBar = (ProgressBar) findViewById(CommonResources.IdRes.wgt_download_progress);
        progressBar.setProgress(0);
        // A maximum of 1000 makes each step one tenth of a percent.
        progressBar.setMax(1000);
    }

    public void setText(int resid) {
        textView.setText(resid);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * 按千分比更新进度条
     * @param progress 已完成的量
     * @param percent 总量
     */
    public void updateProgress(long progress, long percent) {
        // A total of 0 or less gives 0, which avoids dividing by zero. Example: 500 done of 1000
        // gives 1000/1000*500 + 0.5 = 500.5, which rounds to 501.
        int value = percent > 0 ? Math.round((1000f / percent * progress) + 0.5f) : 0;
        progressBar.setProgress(value);
    }
}
