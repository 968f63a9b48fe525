/*
 * Hosts the index-page banner: inflates its layout onto a white background and keeps the
 * GeneralizeView inside it, hidden at first and sized to the full screen width by the banner
 * height dimension.
 */
package com.ixneren.generalize.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.util.GlobalApp;

public class IndexGeneralizeBannerView extends FrameLayout {

    private GeneralizeView adView;

    public IndexGeneralizeBannerView(Context context) {
        super(context);
        initView();
    }

    public IndexGeneralizeBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public IndexGeneralizeBannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setBackgroundColor(Color.parseColor("#ffffff"));
        LayoutInflater.from(getContext()).inflate(R.layout.wgt_index_banner_ad_layout, this, true);
        // 广告
        adView = (GeneralizeView) findViewById(R.id.v_index_book_ad_layout_view);
        adView.setVisibility(View.GONE);
        // Fixing the size here makes bitmap ads fill the screen width at the banner height instead
        // of using their own pixel size.
        adView.setSize(GlobalApp.getInstance().getScreenWidth(), getResources().getDimensionPixelSize(R.dimen.read_banner_dm_height));
    }
}
