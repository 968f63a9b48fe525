package com.ixneren.reader.ui.widget.recycler.tab;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.changcheng.qbmfwjxs.R;

/**
 * 通用tab布局
 */
public class CommonTabView extends RelativeLayout implements ViewPager.OnPageChangeListener, TabSwitchView.OnItemClickListener{
    private TabSwitchView tabSwitcher;
    private View lineView;
    private ViewPager viewPager;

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

    public void setTabPadding(int padding) {
        tabSwitcher.setItemPadding(padding);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onItemClick(TabItem item, View view, int position) {
        viewPager.setCurrentItem(position);
    }
}
