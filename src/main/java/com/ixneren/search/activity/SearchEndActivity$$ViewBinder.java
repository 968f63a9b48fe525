/*
 * Binds SearchEndActivity's two lists, loading layout and back button by resource id, failing if
 * any is missing. It also routes back-button taps to the activity's onViewClicked. unbind clears
 * all four view fields.
 */
package com.ixneren.search.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.changcheng.qbmfwjxs.R;

public class SearchEndActivity$$ViewBinder<T extends SearchEndActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.erv_search_end, "field 'ervSearchEnd'");
    target.ervSearchEnd = finder.castView(view, R.id.erv_search_end, "field 'ervSearchEnd'");
    view = finder.findRequiredView(source, R.id.rv_search_end, "field 'rvSearchEnd'");
    target.rvSearchEnd = finder.castView(view, R.id.rv_search_end, "field 'rvSearchEnd'");
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loading_layout, "field 'loadingLayout'");
    // The back button is both stored as a field and given a click handler, so its lookup
    // description names the field and the method.
    view = finder.findRequiredView(source, R.id.image_button_back, "field 'imageButtonBack' and method 'onViewClicked'");
    target.imageButtonBack = finder.castView(view, R.id.image_button_back, "field 'imageButtonBack'");
    // ButterKnife's debouncing listener ignores rapid repeat taps, so onViewClicked is not run
    // twice by one quick double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  /**
   * Only the field references are cleared; the click listener stays attached to the button view
   * itself.
   */
  @Override public void unbind(T target) {
    target.ervSearchEnd = null;
    target.rvSearchEnd = null;
    target.loadingLayout = null;
    target.imageButtonBack = null;
  }
}
