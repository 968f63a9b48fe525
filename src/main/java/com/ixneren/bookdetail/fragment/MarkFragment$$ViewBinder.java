/*
 * Connects MarkFragment's two bound fields to views from its layout. bind looks up rv_mark and
 * loading_layout through findRequiredView, which fails if either view is missing, and casts each
 * view into its field. unbind sets both fields back to null.
 */
package com.ixneren.bookdetail.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.view.CommonLoadingLayout;

public class MarkFragment$$ViewBinder<T extends com.ixneren.bookdetail.fragment.MarkFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_mark, "field 'rvMark'");
    target.rvMark = finder.castView(view, R.id.rv_mark, "field 'rvMark'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loading_layout, "field 'loadingLayout'");
  }

  @Override public void unbind(T target) {
    target.rvMark = null;
    target.loadingLayout = null;
  }
}
