// Row of text tabs over a ViewPager (the tab hosts of the mine screens): a tap turns the page, a page change marks its tab; a tab may carry a badge dot.
package com.ixneren.mine.activity;

import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

class TabBar {

    private static final int COLOR_SELECTED = Color.parseColor("#FFA92D");
    private static final int COLOR_NORMAL = Color.parseColor("#333333");
    private static final String BADGE = " ●";

    private final List<TextView> tabs = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    TabBar(LinearLayout container, final ViewPager pager, List<String> names) {
        container.removeAllViews();
        for (int i = 0; i < names.size(); i++) {
            final int index = i;
            TextView tab = new TextView(container.getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(0, 24, 0, 24);
            tab.setText(names.get(i));
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(index);
                }
            });
            container.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
            tabs.add(tab);
            titles.add(names.get(i));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(i == position ? COLOR_SELECTED : COLOR_NORMAL);
        }
    }

    void setBadge(int index, boolean badge) {
        if (index >= 0 && index < tabs.size()) {
            tabs.get(index).setText(badge ? titles.get(index) + BADGE : titles.get(index));
        }
    }
}
