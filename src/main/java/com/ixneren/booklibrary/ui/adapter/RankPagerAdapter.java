/*
 * Supplies one RankViews page per RankTopItem to a ViewPager, creating pages lazily and caching
 * them by position in a map that the caller owns and passes in. Each time a page is attached, the
 * binder is called so the caller can fill it with data. Removed pages stay in the map, so
 * returning to a position reuses the same view instance and binds it again.
 */
package com.ixneren.booklibrary.ui.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.ixneren.booklibrary.ui.view.RankViews;
import com.ixneren.readerapi.beans.entity.RankTopItem;

import java.util.List;
import java.util.Map;

/**
 * desc   : 排行榜内容页面adapter
 */
public class RankPagerAdapter extends PagerAdapter {
    private Context context;
    private List<RankTopItem> items;
    /**
     * Shared with the caller, so pages created here are visible to it and pages it puts in are
     * used instead of new ones.
     */
    private Map<Integer, RankViews> views;

    private RankPageBinder binder;

    public RankPagerAdapter(Context context, List<RankTopItem> items, Map<Integer, RankViews> views, RankPageBinder binder) {
        this.context = context;
        this.items = items;
        this.views = views;
        this.binder = binder;
    }

    @Override
    public int getCount() {
        // The page count follows the items list, so the map may hold views for positions beyond it
        // if the list shrinks.
        return items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity check works because instantiateItem returns the page view itself as the key
        // object.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        RankViews views = this.views.get(position);
        if (views == null) {
            views = new RankViews(context);
            this.views.put(position, views);
        }

        // A missing binder is replaced once with the no-op binder, so later calls skip the check
        // and binding does nothing.
        if (binder == null) binder = new RankPageBinder.NoOpRankPageBinder();
        binder.bind(views, position);

        // The page is inserted at child index 0 of the container.
        container.addView(views, 0);
        return views;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only the view is detached; it stays in the map for reuse by the next instantiateItem at
        // this position.
        RankViews views = this.views.get(position);
        if (views != null) {
            ((ViewPager) container).removeView(views);
        }
    }

    /**
     * 页面视图创建后的绑定回调
     */
    public interface RankPageBinder {

        /**
         * Called on every instantiateItem for the position, including when a cached view is
         * reused.
         */
        void bind(RankViews views, int position);

        /**
         * 默认的空实现
         */
        class NoOpRankPageBinder implements RankPageBinder {
            @Override
            public void bind(RankViews views, int position) {
            }
        }
    }
}
