/*
 * Hosts a banner view inflated from a layout together with an overlay view that is shown or hidden
 * for night mode. The banner starts hidden and is sized to the full screen width and a fixed
 * dimension height. Callers can switch the banner's close control and the night overlay.
 */
package com.ixneren.generalize.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.util.GlobalApp;

/**
 *正文书内阅读页
 */
public class ReadGeneralizeBannerView extends FrameLayout {
    private View nightView;
    private GeneralizeView bannerView;

    public ReadGeneralizeBannerView(Context context) {
        super(context);
        initView();
    }

    public ReadGeneralizeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ReadGeneralizeBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor calls this, so both child references are set before any public method can
     * use them.
     */
    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.wgt_read_banner_ad_layout, this, true);
        nightView = findViewById(R.id.read_banner_night_view);
        bannerView = findViewById(R.id.read_banner_view);
        // Starts hidden, and nothing in this class makes it visible again.
        bannerView.setVisibility(GONE);
        bannerView.setSize(GlobalApp.getInstance().getScreenWidth()
                , getResources().getDimensionPixelSize(R.dimen.read_banner_dm_height));
    }

    /**
     * Only forwards the flag to the banner's close control; it does not change the banner's
     * visibility.
     */
    public void setAdEnabled(boolean enabled) {
        bannerView.setShowClose(enabled);
    }

    public void setNightMode(boolean night) {
        if(night) {
            nightView.setVisibility(VISIBLE);
        }else{
            nightView.setVisibility(GONE);
        }
    }
}
