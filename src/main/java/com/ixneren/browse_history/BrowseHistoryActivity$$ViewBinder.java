/*
 * Looks up ten views by id in a layout source and stores them in fields of a BrowseHistoryActivity
 * (or subclass), then clears those same fields on unbind. ButterKnife calls bind first, with a
 * finder and the source holding the views. After unbind, the fields are null until bind runs
 * again.
 */
package com.ixneren.browse_history;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookshelf.view.VpSwipeRefreshLayout;
import com.ixneren.boutique.view.EmptyView;

/**
 * The bound on T lets this one binder fill the fields of any subclass of BrowseHistoryActivity.
 */
public class BrowseHistoryActivity$$ViewBinder<T extends BrowseHistoryActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field if the source has no view with
    // this id. castView then converts the view to the target field's type.
    view = finder.findRequiredView(source, R.id.bh_recyclerView, "field 'bhRecyclerView'");
    target.bhRecyclerView = finder.castView(view, R.id.bh_recyclerView, "field 'bhRecyclerView'");
    view = finder.findRequiredView(source, R.id.bh_sRefresh, "field 'bhSRefresh'");
    target.bhSRefresh = finder.castView(view, R.id.bh_sRefresh, "field 'bhSRefresh'");
    view = finder.findRequiredView(source, R.id.bh_emptyView, "field 'bhEmptyView'");
    target.bhEmptyView = finder.castView(view, R.id.bh_emptyView, "field 'bhEmptyView'");
    view = finder.findRequiredView(source, R.id.bh_delete_txt, "field 'bhDeleteTxt'");
    target.bhDeleteTxt = finder.castView(view, R.id.bh_delete_txt, "field 'bhDeleteTxt'");
    view = finder.findRequiredView(source, R.id.bh_delete_content, "field 'bhDeleteContent'");
    target.bhDeleteContent = finder.castView(view, R.id.bh_delete_content, "field 'bhDeleteContent'");
    view = finder.findRequiredView(source, R.id.title_status_height, "field 'titleStatusHeight'");
    // This is the only view stored without castView; it is assigned as returned by
    // findRequiredView.
    target.titleStatusHeight = view;
    view = finder.findRequiredView(source, R.id.title_left, "field 'titleLeft'");
    target.titleLeft = finder.castView(view, R.id.title_left, "field 'titleLeft'");
    view = finder.findRequiredView(source, R.id.title_title_txt, "field 'titleTitleTxt'");
    target.titleTitleTxt = finder.castView(view, R.id.title_title_txt, "field 'titleTitleTxt'");
    view = finder.findRequiredView(source, R.id.titlt_right, "field 'titltRight'");
    target.titltRight = finder.castView(view, R.id.titlt_right, "field 'titltRight'");
    view = finder.findRequiredView(source, R.id.tltle_content, "field 'tltleContent'");
    target.tltleContent = finder.castView(view, R.id.tltle_content, "field 'tltleContent'");
  }

  @Override
  public void unbind(T target) {
    // Every field set in bind is cleared here, so the target keeps no references to the views
    // after unbinding.
    target.bhRecyclerView = null;
    target.bhSRefresh = null;
    target.bhEmptyView = null;
    target.bhDeleteTxt = null;
    target.bhDeleteContent = null;
    target.titleStatusHeight = null;
    target.titleLeft = null;
    target.titleTitleTxt = null;
    target.titltRight = null;
    target.tltleContent = null;
  }
}
