/*
 * Couples a TabSwitchView tab strip with a ViewPager, both inflated from common_tab_layout, and
 * keeps them in step in both directions. A swipe reaches onPageSelected, which moves the strip's
 * selection and tells the OnTabSelectListener. A tap reaches onItemClick, which sets the pager's
 * page; when the page changes, control comes back through onPageSelected. Call setAdapter before
 * changing titles, because it builds the Tab list the strip shares.
 */
package com.ixneren.reader.ui.widget.recycler.tab;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.changcheng.qbmfwjxs.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用tab布局
 */
public class CommonTabView extends RelativeLayout implements ViewPager.OnPageChangeListener, TabSwitchView.OnItemClickListener{
    private TabSwitchView tabSwitcher;
    private View lineView;
    private ViewPager viewPager;
    /**
     * These Tab objects are handed to the strip. The strip copies the list but keeps the same
     * objects, so a title edited here shows there once the rows are rebound.
     */
    private final List<Tab> tabs = new ArrayList<>();

    public interface OnTabSelectListener {
        void onTabSelected(int position);
    }

    private OnTabSelectListener tabListener;

    public void setOnCommonTabListener(OnTabSelectListener tabListener) {
        this.tabListener = tabListener;
    }

    /**
     * 上下文
     */
    private Context context;

    public CommonTabView(Context context) {
        this(context, null);
    }

    public CommonTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.common_tab_layout, this);
        bindViews();

    }

    private void bindViews() {
        tabSwitcher = (TabSwitchView) findViewById(R.id.tab_switcher);
        lineView = findViewById(R.id.v_line);
        tabSwitcher.setOnItemClickListener(this);
        viewPager = (ViewPager) findViewById(R.id.vp_content);
        viewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        tabSwitcher.setCurrentItem(position);
        if (tabListener != null) {
            tabListener.onTabSelected(position);
        }
    }

    /** The pages and their tab titles; the first tab is selected. */
    public void setAdapter(PagerAdapter adapter, List<String> titles) {
        // Clearing first makes a second call replace the tabs rather than add to them. Tab i
        // stands for page i, since clicks and page changes pass the same index in both directions.
        tabs.clear();
        for (String title : titles) {
            tabs.add(new Tab(title));
        }
        viewPager.setAdapter(adapter);
        tabSwitcher.setTabs(tabs);
        // Syncs the strip with whatever page the pager reports after it takes the adapter.
        tabSwitcher.setCurrentItem(viewPager.getCurrentItem());
    }

    /** Changes a tab's title (e.g. to mark it). */
    public void setTabTitle(int position, String title) {
        if (position >= 0 && position < tabs.size()) {
            tabs.get(position).title = title;
            // Re-selecting the current page makes the strip call notifyDataSetChanged, which
            // redraws the new title. Positions out of range are ignored.
            tabSwitcher.setCurrentItem(viewPager.getCurrentItem());
        }
    }

    private static class Tab implements TabItem {
        private String title;
        private boolean selected;

        Tab(String title) {
            this.title = title;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public boolean isSelected() {
            return selected;
        }

        @Override
        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    public void setTabPadding(int padding) {
        tabSwitcher.setItemPadding(padding);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemClick(TabItem item, View view, int position) {
        // When the page differs, this fires onPageSelected, which also informs tabListener. The
        // strip has already selected the tab itself by this point.
        viewPager.setCurrentItem(position);
    }
}
