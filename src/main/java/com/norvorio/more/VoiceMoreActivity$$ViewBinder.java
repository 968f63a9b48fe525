/*
 * Binds VoiceMoreActivity's title bar, list, refresh layout and empty view to their layout IDs
 * through ButterKnife, and clears them again on unbind.
 */
package com.norvorio.more;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookshelf.view.VpSwipeRefreshLayout;
import com.ixneren.boutique.view.EmptyView;
import com.cysanor.common.view.TitleBarView;

public class VoiceMoreActivity$$ViewBinder<T extends VoiceMoreActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when an ID is absent from source,
    // so the layout must hold all four IDs; castView then gives each field its declared type.
    view = finder.findRequiredView(source, R.id.title_bar, "field 'titleBar'");
    target.titleBar = finder.castView(view, R.id.title_bar, "field 'titleBar'");
    view = finder.findRequiredView(source, R.id.rv_more_list, "field 'rvMoreList'");
    target.rvMoreList = finder.castView(view, R.id.rv_more_list, "field 'rvMoreList'");
    view = finder.findRequiredView(source, R.id.refreshLayout, "field 'refreshLayout'");
    target.refreshLayout = finder.castView(view, R.id.refreshLayout, "field 'refreshLayout'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = finder.castView(view, R.id.empty_view, "field 'emptyView'");
  }

  @Override
  public void unbind(T target) {
    // After unbinding these fields are null, so they must be bound again before use.
    target.titleBar = null;
    target.rvMoreList = null;
    target.refreshLayout = null;
    target.emptyView = null;
  }
}
