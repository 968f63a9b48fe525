/*
 * Shows a full-screen popup with a mask that offers download options. The base constructor calls
 * createContentView, which inflates the layout and finds the auto-download and count views. Only
 * after that does this constructor store the context and attach a listener to each id in clickIds.
 * A tap on one of those ids notifies the option listener and then dismisses; a tap elsewhere on
 * the content also dismisses. Showing the popup refreshes the download-count badge from
 * DownloadManager, and setAutomaticState switches the auto-download icon and text.
 */
package com.norvorio.voicedetail.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.pop.BasePopWindowWithMask;
import com.norvorio.downloadmanager.DownloadManager;

public class DownloadOptionPopWindow extends BasePopWindowWithMask {
    /**
     * Ids of views inside the inflated layout; each one must exist there, because findViewById
     * returning null would break bindClickListeners.
     */
    private int[] clickIds;
    private Context context;
    /**
     * Has no initializer, so the value assigned in createContentView during the super constructor
     * survives; an explicit "= null" would wipe it once super returns.
     */
    private View contentView;
    private OnOptionClickListener optionListener;
    private ImageView ivAutomatic;
    private TextView tvAutomatic;
    private TextView tvDownloadCount;

    public DownloadOptionPopWindow(Context context, int[] clickIds) {
        super(context);
        this.context = context;
        this.clickIds = clickIds;
        // Must run after super(context), because contentView only exists once createContentView
        // has run inside that constructor.
        bindClickListeners();
    }

    public void setOnOptionClickListener(OnOptionClickListener optionListener) {
        this.optionListener = optionListener;
    }

    public void setAutomaticState(int autoDownloadState) {
        if (contentView != null) {
            refreshAutomaticView(autoDownloadState);
        }
    }

    @Override
    protected View createContentView() {
        focusable = false;
        // called from the super constructor, so the base class context is used here
        contentView = LayoutInflater.from(mContext).inflate(R.layout.pop_voice_detail_layout, null, false);
        // Child views with their own listeners take their own clicks, so only taps on the
        // background reach this dismiss.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        bindViews();
        return contentView;
    }

    @Override
    protected int getPopWidth() {
        return LayoutParams.MATCH_PARENT;
    }

    @Override
    protected int getPopHeight() {
        return LayoutParams.MATCH_PARENT;
    }

    @Override
    public void showAsDropDown(View anchor) {
        super.showAsDropDown(anchor);
        updateDownloadCount();
    }

    private void bindViews() {
        ivAutomatic = (ImageView) contentView.findViewById(R.id.iv_pop_automatic);
        tvAutomatic = (TextView) contentView.findViewById(R.id.tv_pop_automatic);
        tvDownloadCount = (TextView) contentView.findViewById(R.id.tv_pop_download_count);
    }

    private void refreshAutomaticView(int autoDownloadState) {
        // Only 0 shows the blue icon and the open text; any other value, for example 1 or -1,
        // shows the gray icon and the close text.
        if (autoDownloadState == 0) {// 开启
            ivAutomatic.setImageResource(R.drawable.ic_blue_auto_buy);
            tvAutomatic.setText(context.getResources().getString(R.string.txt_open_automatic));
        } else {
            ivAutomatic.setImageResource(R.drawable.ic_gray_auto_buy);
            tvAutomatic.setText(context.getResources().getString(R.string.txt_close_automatic));
        }
    }

    private void updateDownloadCount() {
        // context is set only after the super constructor, so a null context leaves the badge as
        // it was.
        if (context != null) {
            int downloadCount = DownloadManager.getInstance(context).getDownloadTasks().size();
            if (downloadCount != 0) {
                tvDownloadCount.setVisibility(View.VISIBLE);
                // The number of tasks sets the badge: 150 shows "99+", 7 shows "7", and 0 hides
                // the badge.
                if (downloadCount > 99) {
                    tvDownloadCount.setText("99+");
                } else {
                    tvDownloadCount.setText(String.valueOf(downloadCount));
                }
            } else {
                tvDownloadCount.setVisibility(View.GONE);
            }
        }
    }

    private void bindClickListeners() {
        int btn = 0;
        while (btn < clickIds.length) {
            contentView.findViewById(clickIds[btn]).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (optionListener != null) {
                        optionListener.onOptionClick(v);
                    }
                    // Dismisses even when no option listener is set, so every option tap closes
                    // the popup.
                    dismiss();
                }
            });
            btn++;
        }
    }

    public interface OnOptionClickListener {
        void onOptionClick(View v);
    }

}
