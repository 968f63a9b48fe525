/*
 * Connects DirFragment's two bound fields to views from its layout. bind looks up rv_dir and
 * loading_layout through findRequiredView, which fails if either view is missing, and casts each
 * view into its field. unbind sets both fields back to null.
 */
package com.ixneren.bookdetail.fragment;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.view.CommonLoadingLayout;

public class DirFragment$$ViewBinder<T extends com.ixneren.bookdetail.fragment.DirFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_dir, "field 'rvDir'");
    target.rvDir = finder.castView(view, R.id.rv_dir, "field 'rvDir'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loading_layout, "field 'loadingLayout'");
  }

  @Override public void unbind(T target) {
    target.rvDir = null;
    target.loadingLayout = null;
  }
}
