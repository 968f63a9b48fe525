/*
 * Binds the four view fields of BoutiqueNewFragment from its layout by resource id, and clears
 * them again. bind looks up each view through the Finder and casts it to the field's type. The
 * quoted string names the field in ButterKnife's error when a required view is missing. unbind
 * nulls the same four fields, so the fragment keeps no view references after teardown.
 */
package com.ixneren.boutique.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;

public class BoutiqueNewFragment$$ViewBinder<T extends com.ixneren.boutique.fragment.BoutiqueNewFragment>
        implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.rv_boutique, "field 'rvBoutique'");
        target.rvBoutique = finder.castView(view, R.id.rv_boutique, "field 'rvBoutique'");
        view = finder.findRequiredView(source, R.id.ev_empty_view, "field 'evEmptyView'");
        target.evEmptyView = finder.castView(view, R.id.ev_empty_view, "field 'evEmptyView'");
        view = finder.findRequiredView(source, R.id.rl_boutique, "field 'rlBoutique'");
        target.rlBoutique = finder.castView(view, R.id.rl_boutique, "field 'rlBoutique'");
        view = finder.findRequiredView(source, R.id.tab_competitive_refresh_layout, "field 'tabCompetitiveRefreshLayout'");
        target.tabCompetitiveRefreshLayout = finder.castView(view, R.id.tab_competitive_refresh_layout, "field 'tabCompetitiveRefreshLayout'");
    }

    /**
     * This must cover every field that bind assigns; a field added to bind needs a matching null
     * here.
     */
    @Override public void unbind(T target) {
        target.rvBoutique = null;
        target.evEmptyView = null;
        target.rlBoutique = null;
        target.tabCompetitiveRefreshLayout = null;
    }
}
