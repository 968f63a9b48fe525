/*
 * Copies three views of a loading-row layout into a BottomViewHolder and clears them again: bind
 * looks up each view by resource id under the given source and casts it to the field's type, and
 * unbind nulls the same three fields.
 */
package com.ixneren.new_search.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.widget.CircularProgress;

public class SearchPagerTxtAdapter$BottomViewHolder$$ViewBinder<T extends SearchPagerTxtAdapter.BottomViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.cp_cicle_progress, "field 'cpCicleProgress'");
    target.cpCicleProgress = (CircularProgress) finder.castView(view, R.id.cp_cicle_progress, "field 'cpCicleProgress'");
    view = finder.findRequiredView(source, R.id.tv_load_more_text, "field 'tvLoadMoreText'");
    target.tvLoadMoreText = (TextView) finder.castView(view, R.id.tv_load_more_text, "field 'tvLoadMoreText'");
    view = finder.findRequiredView(source, R.id.ll_loading, "field 'llLoading'");
    target.llLoading = (LinearLayout) finder.castView(view, R.id.ll_loading, "field 'llLoading'");
  }

  /**
   * Nulls the three fields that bind filled, so the holder no longer points at those views.
   */
  @Override
  public void unbind(T target) {
    target.cpCicleProgress = null;
    target.tvLoadMoreText = null;
    target.llLoading = null;
  }
}
