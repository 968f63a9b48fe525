/*
 * Looks up a BoutiqueFragment's list, empty view and swipe-refresh layout by id in a view source
 * and stores them in its fields. unbind clears them, so bind must run before the fragment touches
 * them.
 */
package com.ixneren.boutique.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.boutique.view.EmptyView;

public class BoutiqueFragment$$ViewBinder<T extends BoutiqueFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with a message naming the field when the id is absent, and
        // castView then checks the view's type.
        target.rvBoutique = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.rv_boutique, "field 'rvBoutique'"), R.id.rv_boutique, "field 'rvBoutique'");
        target.evEmptyView = (EmptyView) finder.castView((View) finder.findRequiredView(source, R.id.ev_empty_view, "field 'evEmptyView'"), R.id.ev_empty_view, "field 'evEmptyView'");
        target.tabCompetitiveRefreshLayout = (SwipeRefreshLayout) finder.castView((View) finder.findRequiredView(source, R.id.tab_competitive_refresh_layout, "field 'tabCompetitiveRefreshLayout'"), R.id.tab_competitive_refresh_layout, "field 'tabCompetitiveRefreshLayout'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the references stops the fragment from holding destroyed views.
        target.rvBoutique = null;
        target.evEmptyView = null;
        target.tabCompetitiveRefreshLayout = null;
    }
}
