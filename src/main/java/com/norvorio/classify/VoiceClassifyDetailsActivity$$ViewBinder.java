/*
 * Connects the four layout views of VoiceClassifyDetailsActivity to its fields by id. bind looks
 * up each view as a required view in source and casts it to the field's type. unbind sets those
 * same fields back to null.
 */
package com.norvorio.classify;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookshelf.view.VpSwipeRefreshLayout;
import com.ixneren.boutique.view.EmptyView;
import com.cysanor.common.view.TitleBarView;

public class VoiceClassifyDetailsActivity$$ViewBinder<T extends VoiceClassifyDetailsActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field name is the description ButterKnife reports if the view cannot be found
        // or cast.
        view = finder.findRequiredView(source, R.id.vc_title_bar, "field 'vcTitleBar'");
        target.vcTitleBar = finder.castView(view, R.id.vc_title_bar, "field 'vcTitleBar'");
        view = finder.findRequiredView(source, R.id.vc_recyclerView, "field 'vcRecyclerView'");
        target.vcRecyclerView = finder.castView(view, R.id.vc_recyclerView, "field 'vcRecyclerView'");
        view = finder.findRequiredView(source, R.id.vc_swipeRefreshLayout, "field 'vcSwipeRefreshLayout'");
        target.vcSwipeRefreshLayout = finder.castView(view, R.id.vc_swipeRefreshLayout, "field 'vcSwipeRefreshLayout'");
        view = finder.findRequiredView(source, R.id.vc_empty_view, "field 'vcEmptyView'");
        target.vcEmptyView = finder.castView(view, R.id.vc_empty_view, "field 'vcEmptyView'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the target's references to its views, so they must be bound
        // again before any further use.
        target.vcTitleBar = null;
        target.vcRecyclerView = null;
        target.vcSwipeRefreshLayout = null;
        target.vcEmptyView = null;
    }
}
