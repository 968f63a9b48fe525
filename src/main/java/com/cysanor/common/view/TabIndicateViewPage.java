/*
 * Builds its layout in code: a 44 dp strip holding a row of tabs with a 2 dp cursor image on its
 * bottom edge, a one-pixel line, then a ViewPager filling the rest. setViews rebuilds tabs and
 * page views from BaseHintView items, gives every page the same Handler, and selects a starting
 * page. Pager scrolling slides the cursor continuously, while selectPage detaches the old page,
 * marks the tab, attaches the new page and tells the listener. While attached to a window the
 * Handler is registered with MessageCenter and hands every message to each page.
 */
package com.cysanor.common.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysanor.common.CommonResources;
import com.cysanor.common.utils.MessageCenter;

import java.util.ArrayList;
import java.util.List;

// 顶部标签栏 + ViewPager：每页一个 BaseHintView，标签文字取页面 hint；setCursorWidth 给出标签栏总宽，游标按标签数等分
public class TabIndicateViewPage extends LinearLayout {

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    private FrameLayout mTipLayout;
    private LinearLayout mTabLayout;
    private ImageView mCursorView;
    private View mLineView;
    private ViewPager mViewPager;

    /**
     * Pages, their created views and their tabs share one index; separators sit between tabs, so
     * there is one fewer of them.
     */
    private final List<BaseHintView> mPages = new ArrayList<BaseHintView>();
    private final List<View> mPageViews = new ArrayList<View>();
    private final List<TextView> mTabViews = new ArrayList<TextView>();
    private final List<View> mSeparatorViews = new ArrayList<View>();

    private OnPageSelectedListener mOnPageSelectedListener;
    /**
     * -1 means nothing selected yet, so the first selectPage call always proceeds.
     */
    private int mCurrIndex = -1;
    /**
     * Zero or less means the view's own width is split among the tabs.
     */
    private int mCursorWidth;
    /**
     * Zero means no color set, so tabs and separators created later keep their defaults.
     */
    private int mSeparatorColorRes;
    private int mTextColorRes;

    /**
     * The no-argument constructor binds to the looper of the constructing thread, so messages are
     * handled there.
     */
    private final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            for (BaseHintView page : mPages) {
                page.handleMessage2(msg);
            }
        }
    };

    public TabIndicateViewPage(Context context) {
        this(context, null);
    }

    public TabIndicateViewPage(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        mTipLayout = new FrameLayout(context);
        addView(mTipLayout, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));

        mTabLayout = new LinearLayout(context);
        mTabLayout.setOrientation(HORIZONTAL);
        mTipLayout.addView(mTabLayout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        mCursorView = new ImageView(context);
        mCursorView.setScaleType(ImageView.ScaleType.FIT_XY);
        mCursorView.setImageResource(CommonResources.DrawableRes.common_book_category_cursor);
        // Width starts at 0 and is set by updateCursorWidth; placement comes only from
        // translationX, measured from the left edge.
        mTipLayout.addView(mCursorView, new FrameLayout.LayoutParams(0, dp(2), Gravity.BOTTOM | Gravity.LEFT));

        mLineView = new View(context);
        // Height 1 is in raw pixels, not dp.
        addView(mLineView, new LayoutParams(LayoutParams.MATCH_PARENT, 1));

        mViewPager = new ViewPager(context);
        mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // An offset from 0 to 1 slides the cursor toward the next tab: 0.5 past tab 1 with
                // 120 px tabs puts it at 180 px.
                moveCursor(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // Both swipes and tab clicks arrive here, since clicks go through setCurrentItem.
                selectPage(position);
            }
        });
        // Zero height with weight 1 gives the pager the space left under the strip and the line.
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    public void setViews(List<BaseHintView> views) {
        setViews(views, 0);
    }

    public void setViews(List<BaseHintView> views, int index) {
        for (BaseHintView page : mPages) {
            // Each old page is told once before the lists are cleared.
            page.onReset();
        }
        mPages.clear();
        mPageViews.clear();
        mTabViews.clear();
        mSeparatorViews.clear();
        mTabLayout.removeAllViews();
        // Reset so the starting page counts as a change in selectPage even if its index matches
        // the old one.
        mCurrIndex = -1;

        if (views != null) {
            mPages.addAll(views);
        }
        for (int i = 0; i < mPages.size(); i++) {
            final int position = i;
            BaseHintView page = mPages.get(i);
            page.setHandler(mHandler);
            // Each page view is created once per setViews; the adapter reuses these instances.
            mPageViews.add(page.createView());

            if (i > 0) {
                View separator = new View(getContext());
                // The separator color applies here only if set earlier; later changes go through
                // setSeparatorViewColor.
                if (mSeparatorColorRes != 0) {
                    separator.setBackgroundColor(getResources().getColor(mSeparatorColorRes));
                }
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(1, LayoutParams.MATCH_PARENT);
                lp.topMargin = dp(12);
                lp.bottomMargin = dp(12);
                mTabLayout.addView(separator, lp);
                mSeparatorViews.add(separator);
            }

            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            tab.setText(page.getHint());
            if (mTextColorRes != 0) {
                tab.setTextColor(getResources().getColorStateList(mTextColorRes));
            }
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            // Zero width with equal weight splits the row evenly among the tabs.
            mTabLayout.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            mTabViews.add(tab);
            // Each page keeps a reference to its own tab view.
            page.setHintView(tab);
        }
        // With one page or none, the whole strip, cursor included, is hidden.
        mTipLayout.setVisibility(mPages.size() > 1 ? VISIBLE : GONE);
        updateCursorWidth();

        // A new adapter makes the pager rebuild from the new page views.
        mViewPager.setAdapter(new PagesAdapter());
        if (!mPages.isEmpty()) {
            // An out-of-range index falls back to 0: index 5 with three pages starts on page 0.
            int current = index >= 0 && index < mPages.size() ? index : 0;
            mViewPager.setCurrentItem(current, false);
            // Called directly as well; the equality guard in selectPage makes a second call from
            // the pager listener harmless.
            selectPage(current);
        }
    }

    public BaseHintView getCurrView() {
        if (mCurrIndex >= 0 && mCurrIndex < mPages.size()) {
            return mPages.get(mCurrIndex);
        }
        return null;
    }

    public void setOnPageSelectedListener(OnPageSelectedListener listener) {
        this.mOnPageSelectedListener = listener;
    }

    public void setCursorWidth(int width) {
        // Only a changed width triggers a resize.
        if (mCursorWidth != width) {
            mCursorWidth = width;
            updateCursorWidth();
        }
    }

    public void setLineViewColor(int colorRes) {
        mLineView.setBackgroundColor(getResources().getColor(colorRes));
    }

    public void setSeparatorViewColor(int colorRes) {
        mSeparatorColorRes = colorRes;
        for (View separator : mSeparatorViews) {
            separator.setBackgroundColor(getResources().getColor(colorRes));
        }
    }

    public void setTipBackground(int resId) {
        mTipLayout.setBackgroundResource(resId);
    }

    public void setTipIndicate(int drawableRes) {
        mCursorView.setImageResource(drawableRes);
    }

    /**
     * A color state list resource lets the tab that selectPage marks selected show a different
     * color.
     */
    public void setmTextColor(int colorRes) {
        mTextColorRes = colorRes;
        for (TextView tab : mTabViews) {
            tab.setTextColor(getResources().getColorStateList(colorRes));
        }
    }

    private void selectPage(int position) {
        // Reselecting the current page returns early, so no page is attached twice.
        if (position == mCurrIndex) {
            return;
        }
        BaseHintView last = getCurrView();
        if (last != null) {
            // The old page is detached before the index changes; the new one is attached after the
            // tabs and cursor are updated.
            last.onDetach();
        }
        mCurrIndex = position;
        for (int i = 0; i < mTabViews.size(); i++) {
            mTabViews.get(i).setSelected(i == position);
        }
        moveCursor(position, 0);
        // The pager reports only indices of existing pages, so position is within mPages here.
        mPages.get(position).onAttach();
        if (mOnPageSelectedListener != null) {
            mOnPageSelectedListener.onPageSelected(position);
        }
    }

    private int getTabWidth() {
        // Cursor width 360 with 3 pages gives 120 px per tab; without a cursor width and before
        // layout, getWidth is 0 and so is every tab.
        int width = mCursorWidth > 0 ? mCursorWidth : getWidth();
        // Integer division drops the remainder: 1000 px over 3 pages gives 333.
        return mPages.isEmpty() ? 0 : width / mPages.size();
    }

    private void updateCursorWidth() {
        int tabWidth = getTabWidth();
        ViewGroup.LayoutParams lp = mCursorView.getLayoutParams();
        if (lp.width != tabWidth) {
            lp.width = tabWidth;
            mCursorView.setLayoutParams(lp);
        }
        // Re-places the cursor for the new tab width, using page 0 before any page is selected.
        moveCursor(mCurrIndex < 0 ? 0 : mCurrIndex, 0);
    }

    private void moveCursor(int position, float offset) {
        // Position plus offset times tab width: page 2 with 120 px tabs gives 240 px.
        mCursorView.setTranslationX((position + offset) * getTabWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only width-based sizing depends on the view's size; posting defers the layout change
        // until after the current layout pass.
        if (mCursorWidth <= 0) {
            post(new Runnable() {
                @Override
                public void run() {
                    updateCursorWidth();
                }
            });
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The Handler is registered only while this view is attached, and removed before the
        // detach completes.
        MessageCenter.addHandler(mHandler);
    }

    @Override
    protected void onDetachedFromWindow() {
        MessageCenter.removeHandler(mHandler);
        super.onDetachedFromWindow();
    }

    private int dp(float value) {
        // The result is truncated toward zero, so fractional pixels are lost.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    private class PagesAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mPageViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The adapter returns each page's own View as its item, so identity is the match.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = mPageViews.get(position);
            // A page view still held by another parent is removed first, because addView throws
            // for a child that already has a parent.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the view only from the pager; it stays in mPageViews for reuse.
            container.removeView((View) object);
        }
    }
}
