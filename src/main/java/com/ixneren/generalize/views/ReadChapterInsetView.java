/*
 * Inflates a full-size panel showing the book name, author, current chapter and next chapter, plus
 * a continue button, a remove button and a GeneralizeView that starts hidden. The GeneralizeView
 * is sized from its percent layout values and the screen size. Clicks go to an AdCallback, which
 * is cleared when the view leaves the window.
 */
package com.ixneren.generalize.views;

import android.content.Context;
import android.graphics.Color;
import android.support.percent.PercentFrameLayout;
import android.support.percent.PercentLayoutHelper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.util.GlobalApp;

public class ReadChapterInsetView extends PercentFrameLayout implements View.OnClickListener {
    private GeneralizeView adLayout;
    private TextView bookNameView;
    private TextView bookAuthorView;
    private TextView currChapterView;
    private TextView nextChapterView;
    private View removeAdView;
    private AdCallback callback;

    public ReadChapterInsetView(Context context) {
        super(context);
        initView(context);
    }

    public ReadChapterInsetView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ReadChapterInsetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors lead here, so the view is inflated and wired the same way however it
     * is created.
     */
    private void initView(Context context) {
        setOnClickListener(this);
        setBackgroundColor(Color.parseColor("#eee6d6"));
        LayoutInflater.from(context).inflate(R.layout.wgt_read_inset_layout, this);

        bookNameView = findViewById(R.id.wgt_read_inset_book_name);
        bookAuthorView = findViewById(R.id.wgt_read_inset_book_author);
        currChapterView = findViewById(R.id.wgt_read_inset_curr_chapter);
        nextChapterView = findViewById(R.id.wgt_read_inset_next_chapter);
        findViewById(R.id.wgt_read_inset_continue).setOnClickListener(this);

        removeAdView = findViewById(R.id.wgt_read_inset_get_rid_of_ad);
        removeAdView.setOnClickListener(this);
        adLayout = findViewById(R.id.wgt_read_inset_ad_layout);
        adLayout.setVisibility(GONE);

        // Size the ad area from its percent layout values and the screen size
        LayoutParams layoutParams = (LayoutParams) adLayout.getLayoutParams();
        // Pixel size is the screen size times the percent fraction: a 1080 width with widthPercent
        // 0.9 gives 972, and a 1920 height with heightPercent 0.3 gives 576. This step is skipped
        // when the params carry no percent info.
        if (layoutParams != null) {
            PercentLayoutHelper.PercentLayoutInfo layoutInfo = layoutParams.getPercentLayoutInfo();
            if (layoutInfo != null) {
                adLayout.setSize(Math.round(GlobalApp.getInstance().getScreenWidth()
                                * layoutInfo.widthPercent),
                        Math.round(layoutInfo.heightPercent
                                * GlobalApp.getInstance().getScreenHeight()));
            }
        }
        // This replaces the listener set at the top, so a tap on the panel itself hides it and
        // then reports continue reading; the child buttons still use onClick below.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setVisibility(GONE);
                if (callback != null) {
                    callback.onContinueReading();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        // With no callback attached, or after detach, taps on the buttons do nothing.
        if (callback == null) {
            return;
        }
        // Both buttons report onContinueReading; any other id falls through with no action.
        switch (view.getId()) {
            case R.id.wgt_read_inset_continue:
                callback.onContinueReading();
                break;
            case R.id.wgt_read_inset_get_rid_of_ad:
                callback.onContinueReading();
                break;
        }
    }


    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the callback means a detached view holds no reference to its listener, and
        // later button clicks are ignored.
        callback = null;
    }
}
