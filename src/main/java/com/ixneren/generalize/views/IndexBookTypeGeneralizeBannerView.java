/*
 * Inflates the bookshelf banner layout into this frame and keeps the GeneralizeView found in it,
 * hidden from the start.
 */
package com.ixneren.generalize.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.changcheng.qbmfwjxs.R;

public class IndexBookTypeGeneralizeBannerView extends FrameLayout {

    private GeneralizeView bannerAdView;

    public IndexBookTypeGeneralizeBannerView(Context context) {
        super(context);
        initView();
    }

    public IndexBookTypeGeneralizeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IndexBookTypeGeneralizeBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.wgt_bookshelf_banner_ad_layout, this, true);

        // 广告
        bannerAdView = (GeneralizeView) findViewById(R.id.v_shelf_book_ad_layout_view);
        // Because GeneralizeView overrides setVisibility, GONE also runs its hide path; no
        // callback is set yet, so nothing is notified.
        bannerAdView.setVisibility(View.GONE);
    }
}
