/*
 * Shows a swipeable series of full-screen guide images loaded through WelcomeUtil, then hands off
 * to IndexActivity. onCreate builds one ImageView per bitmap into mPageViews, and the inner
 * adapter serves those same views by position. If no bitmaps load, the activity finishes at once.
 * The user leaves either by tapping the last page or by ending a drag on the last page without the
 * pager settling, and both paths go through jumpToIndex. onDestroy detaches the pager and recycles
 * the bitmaps.
 */
package com.ixneren.reader.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.util.WelcomeUtil;
import com.cysanor.common.activity.AnalyticsSupportedActivity;

import java.util.ArrayList;
import java.util.List;

public class FirstGuideActivity extends AnalyticsSupportedActivity implements ViewPager.OnPageChangeListener {

    public static Intent getStartIntent(Context context) {
        return new Intent(context, FirstGuideActivity.class);
    }

    private ViewPager mViewPager;
    private List<Bitmap> mBitmaps;

    private List<View> mPageViews = new ArrayList<>();
    private WelcomeUtil.JumpConfig mGuideConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flash_guide_act);

        mBitmaps = WelcomeUtil.loadWelcomeBitmaps(this);
        // A null or empty list finishes the activity immediately, so mGuideConfig stays null and
        // no pages are built.
        if (mBitmaps != null && !mBitmaps.isEmpty()) {

            mGuideConfig = WelcomeUtil.loadJumpConfig(this);

            mViewPager = (ViewPager) findViewById(R.id.vPager);
            mViewPager.setVisibility(View.VISIBLE);
            mViewPager.addOnPageChangeListener(this);
            for (Bitmap bitmap : mBitmaps) {
                mPageViews.add(createPageView(bitmap));
            }
            mViewPager.setAdapter(new GuidePagerAdapter());
            // Starts on the first page without a scroll animation.
            mViewPager.setCurrentItem(0, false);
        } else {
            finish();
        }
    }

    @Override
    protected boolean allowNightMode() {
        return false;
    }

    private ImageView createPageView(Bitmap bitmap) {
        ImageView page = new ImageView(FirstGuideActivity.this);
        page.setImageBitmap(bitmap);
        page.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // FIT_XY stretches each image to fill the page, ignoring its aspect ratio.
        page.setScaleType(ImageView.ScaleType.FIT_XY);
        return page;
    }

    private class GuidePagerAdapter extends PagerAdapter {

        /**
         * Only detaches the view from the pager. It stays in mPageViews, so instantiateItem can
         * add the same instance again later.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(mPageViews.get(position));
        }

        @Override
        public void finishUpdate(View arg0) {

        }

        @Override
        public int getCount() {
            return mPageViews.size();
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View page = mPageViews.get(position);
            ((ViewPager) container).addView(page);
            // Only the final page gets a click listener; with three bitmaps that is position 2.
            if (position == mPageViews.size() - 1) {
                page.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToIndex();
                    }
                });
            }
            return mPageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // Each page view is returned as its own key, so a reference comparison is enough.
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {

        }

        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View arg0) {

        }
    }

    /**
     * Set false when a drag starts and true on settling or idle. It tells a finished drag apart
     * from the pager simply resting on a page.
     */
    private boolean mIdle = true;

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        switch (state) {
            case ViewPager.SCROLL_STATE_DRAGGING:
                mIdle = false;
                break;

            case ViewPager.SCROLL_STATE_IDLE:
                // Swiping from page 1 to page 2 of three goes dragging, then settling, then idle,
                // so mIdle is true again and nothing happens. Dragging further on page 2 goes from
                // dragging straight to idle, which leaves mIdle false and triggers the jump.
                if (mViewPager.getCurrentItem() == mViewPager.getAdapter().getCount() - 1 && !mIdle) {
                    jumpToIndex();
                }
                mIdle = true;
                break;

            case ViewPager.SCROLL_STATE_SETTLING:
                mIdle = true;
                break;
            default:
                mIdle = true;
                break;
        }
    }

    private void jumpToIndex() {
        // anim is false only when a config exists with type "web" and a non-empty url. Otherwise
        // the delay extra and the custom transition are both applied.
        boolean anim = mGuideConfig == null || !"web".equals(mGuideConfig.getType()) || TextUtils.isEmpty(mGuideConfig.getUrl());
        final Intent intent = IndexActivity.createIntent(this);
        if (anim) {
            intent.putExtra("key_init_delay", true);
        }
        startActivity(intent);
        if (anim) {
            overridePendingTransition(R.anim.common_anim_act_web_in, R.anim.common_anim_act_keep);
        }
        // Finishing means Back from IndexActivity does not return to the guide.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            mViewPager.removeOnPageChangeListener(this);
            // Views are removed from the pager before their bitmaps are recycled below.
            mViewPager.removeAllViews();
            if (mBitmaps != null) {
                for (Bitmap bitmap : mBitmaps) {
                    if (!bitmap.isRecycled()) {
                        bitmap.recycle();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
