/*
 * Hosts a two-page header in a pager, with the recommended books on page 0 and the recent book on
 * page 1, radio tabs that follow the selected page, and a notice strip filled from ads. Both pages
 * are built once in the constructor and kept in a map that the adapter reads by position. The
 * constructor also registers a listener with GeneralizeManager and requests ads of class 4; the
 * listener keeps only "DM" ads for the notice and then calls the HeaderUpdateListener. The
 * listener is added again on attach and removed on detach, and refresh reloads both pages.
 */
package com.ixneren.bookshelf.view.header;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.view.CommCustomViewPager;
import com.ixneren.generalize.GeneralizeManager;
import com.ixneren.generalize.beans.AdBean;
import com.ixneren.generalize.beans.RankBookInfo;
import com.ixneren.reader.ui.IndexActivity;
import com.ixneren.reader.ui.widget.AutoTextView;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.cysanor.common.report.LogReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class IndexHeaderView extends LinearLayout implements View.OnClickListener{

    private final Context context;

    private CommCustomViewPager viewPager;
    private RadioGroup tabGroup;
    private RadioButton tabOne, tabTwo;

    private HeaderPagerAdapter pagerAdapter;

    /**
     * Receives true when page 0 is selected and false for any other page.
     */
    public FirstPositionListener firstPositionListener;

    /**
     * Keys 0 and 1 are also the adapter positions of the two pages.
     */
    private Map<Integer, View> viewMap;

    private HeaderBookView bookView = null;
    private HeaderRecentView recentView = null;

    private HeaderUpdateListener headerListener;

    //消息通知公告
    private List<AdBean> noticeItems;
    private AutoTextView noticeView;
    private LinearLayout noticeLayout;

    public void setOnIndexHeaderListener(HeaderUpdateListener listener) {
        headerListener = listener;
    }

    private String requestId;

    public void setOnFirstPositionListener(FirstPositionListener listener) {
        firstPositionListener = listener;
    }

    public IndexHeaderView(Context context) {
        this(context, null);
    }

    public IndexHeaderView(Context context, AttributeSet attrs) {
        this(context, attrs, -1);
    }


    public IndexHeaderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    /**
     * 初始化数据
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.wgt_index_header_layout,this);
        //初始化视图
        viewPager = (CommCustomViewPager) findViewById(R.id.vp_content);
        findTabViews();
        setupViewPager();

        noticeView = (AutoTextView) findViewById(R.id.index_header_notice);
        noticeLayout = (LinearLayout) findViewById(R.id.ll_header_notice);

        //请求数据
        GeneralizeManager.getInstance().addListener(generalizeListener);
        // Class 4 is the only ad class that onAdsLoaded acts on.
        requestId = GeneralizeManager.getInstance().requestAds(new int[]{4});
    }

    private void findTabViews() {
        tabGroup = (RadioGroup) findViewById(R.id.rg_header_view);
        tabOne = (RadioButton) findViewById(R.id.rb_header_view_one);
        tabTwo = (RadioButton) findViewById(R.id.rb_header_view_two);
    }

    /**
     * The pages are created here, so their constructors start their own data loads during this
     * view's construction.
     */
    private void createViews() {
        bookView = new HeaderBookView(context);
        recentView = new HeaderRecentView(context);
        viewMap = new HashMap<>();
        viewMap.put(0, bookView);
        viewMap.put(1, recentView);
    }

    /**
     * 设置ViewPager的相关内容。
     */
    private void setupViewPager() {
        createViews();
        pagerAdapter = new HeaderPagerAdapter(viewMap);

        // With two pages the limit is 2, which keeps both pages alive; the fallback of 2 applies
        // only if the map is empty.
        int offScreenPageLimit = viewMap.size() > 0 ? viewMap.size() : 2;
        viewPager.setOffscreenPageLimit(offScreenPageLimit);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int i) {
                // The first-page listener is told before the tab changes, and a log entry is
                // written only when page 1 is selected.
                notifyFirstPosition(i);
                selectTab(i);
                //Log切页
                if (i == 1) {
                    LogReporter.recordLog("3402", "");
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        viewPager.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(View page, float position) {
                // Pages shrink with distance from the centre down to 80%: position 0 gives 1.0,
                // 0.1 gives 0.9, and 0.2 or more gives 0.8.
                float scale = Math.max(0.8f, 1.0f - Math.abs(position));
                page.setScaleX(scale);
                page.setScaleY(scale);
            }
        });

        viewPager.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });
    }

    private void selectTab(int i) {
        switch (i) {
            case 0:
                // RadioButton.toggle only checks an unchecked button, and the RadioGroup then
                // clears the other tab.
                tabOne.toggle();
                break;
            case 1:
                tabTwo.toggle();
                break;
        }
        viewPager.setCurrentItem(i);
    }

    /**
     * Each page reloads its data; notifyDataSetChanged lets the pager update, and any page it
     * instantiates again is refreshed once more by the adapter.
     */
    public void refresh() {
        if (bookView != null) {
            bookView.refresh();
        }
        if (recentView != null) {
            recentView.refresh();
        }
        if (pagerAdapter != null) {
            pagerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 绑定最近书籍的点击事件。
     */
    public void bindRecentClick(final IndexActivity activity) {
        // Forwards taps on the recent page to the activity, passing this header along with the
        // book.
        if (recentView != null) {
            recentView.setOnItemClickListener(new HeaderRecentView.OnItemClickListener() {
                @Override
                public void onItemClick(ShelfItemBook book) {
                    activity.openBookFromHeader(book, IndexHeaderView.this);
                }
            });
        }
    }

    public void resetState() {
        // here do nothing!
    }

    /**
     * 通知当前选中的第一个界面
     */
    private void notifyFirstPosition(int i) {
        if (firstPositionListener != null) {
            firstPositionListener.onFirstPosition(i == 0);
        }
    }

    /**
     * 是否在第一页
     */
    public boolean isOnFirstPage() {
        // A missing pager counts as being on the first page.
        return viewPager == null || viewPager.getCurrentItem() == 0;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removed before adding so that the registration made in init and each new attach do not
        // leave the listener registered twice.
        GeneralizeManager.getInstance().removeListener(generalizeListener);
        GeneralizeManager.getInstance().addListener(generalizeListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        GeneralizeManager.getInstance().removeListener(generalizeListener);
    }

    /**
     * 首位监听器
     */
    public interface FirstPositionListener {
        void onFirstPosition(boolean first);
    }

    /**
     * 通知刷新的监听器
     */
    public interface HeaderUpdateListener {
        void onUpdated();
    }


    class HeaderPagerAdapter extends PagerAdapter {

        private Map<Integer, View> views;

        public HeaderPagerAdapter(Map<Integer, View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            // Always two pages, since the map gets exactly two entries in createViews.
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page view is its own key, because instantiateItem returns the view itself.
            return view == o;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A page is refreshed each time the pager instantiates it, so a page coming back into
            // the window reloads its data.
            View view = views.get(position);
            if (view instanceof Refreshable) {
                ((Refreshable) view).refresh();
            }
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the mapped view rather than the passed object; they are the same view here.
            View view = views.get(position);
            if (view != null) {
                ((ViewPager) container).removeView(view);
            }
        }
    }

    //通知公告信息监听回调
    private GeneralizeManager.GeneralizeListener generalizeListener = new GeneralizeManager.GeneralizeListener() {

        @Override
        public void onAdsLoaded(String id, int adClass, List<AdBean> beans) {
            // Ads of any other class are ignored.
            if (adClass == 4) updateNotice(beans);
        }

        @Override
        public void onKeyChanged(String bookid) {

        }

        @Override
        public void onRankLoaded(List<RankBookInfo> books) {

        }

    };


    private void updateNotice(List<AdBean> ads) {
        // A non-empty list refills the reused notice list with "DM" ads only and shows the strip
        // even if none matched; a null or empty list drops the notice list, passes null to the
        // notice view and hides the strip.
        if (ads != null && !ads.isEmpty()) {

            if (noticeItems == null) {
                noticeItems = new ArrayList<>();
            } else {
                noticeItems.clear();
            }
            for(AdBean adBean : ads){
                if ("DM".equals(adBean.getAdType()))
                    noticeItems.add(adBean);
            }
            noticeView.setData(noticeItems);
            noticeLayout.setVisibility(VISIBLE);
        } else {
            if (noticeItems != null) {
                noticeItems.clear();
                noticeItems = null;
            }
            noticeView.setData(noticeItems);
            noticeLayout.setVisibility(GONE);
        }
        // The update listener is called in both cases so the owner can react to the height change.
        if (headerListener != null) {
            headerListener.onUpdated();
        }
    }

    @Override
    public void onClick(View v) {
        // A view tagged with an AdBean passes the tap to GeneralizeManager with the view's
        // context.
        if (v.getTag() != null && v.getTag() instanceof AdBean) {
            AdBean ad=(AdBean)v.getTag();
            GeneralizeManager.getInstance().onAdClick(v.getContext(), ad);
        } else if (v.getTag() != null && v.getTag() instanceof RankBookInfo){
        }

    }



    /**
     * Returns the recent-book page created in the constructor.
     */
    public HeaderRecentView getRecentBook() {
        return recentView;
    }


}
