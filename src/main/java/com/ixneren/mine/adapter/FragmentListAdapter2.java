/*
 * Supplies a view pager with fragments from a list given by the caller. The page index reads
 * straight from that list and the page count is its size, so the list order sets the page order.
 */
package com.ixneren.mine.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentListAdapter2 extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    public FragmentListAdapter2(FragmentManager fm, List<Fragment> f) {
        super(fm);
        fragments = f;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
