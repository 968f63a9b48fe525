/*
 * Looks up the two views a FreeFragment needs by resource id and assigns them to its ervFree and
 * loadingLayout fields in bind, then clears both fields in unbind.
 */
package com.ixneren.free.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;

public class FreeFragment$$ViewBinder<T extends FreeFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The description string names the target field in the error ButterKnife raises when the id is
    // missing from the layout.
    view = finder.findRequiredView(source, R.id.erv_free, "field 'ervFree'");
    target.ervFree = finder.castView(view, R.id.erv_free, "field 'ervFree'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loading_layout, "field 'loadingLayout'");
  }

  @Override public void unbind(T target) {
    target.ervFree = null;
    target.loadingLayout = null;
  }
}
