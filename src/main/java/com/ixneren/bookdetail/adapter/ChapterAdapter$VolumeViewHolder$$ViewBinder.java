/*
 * Fills the single volume text field of a ChapterAdapter.VolumeViewHolder from a row view through
 * ButterKnife, and unbind sets it back to null so the holder no longer references the view.
 */
package com.ixneren.bookdetail.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;

public class ChapterAdapter$VolumeViewHolder$$ViewBinder<T extends ChapterAdapter.VolumeViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_item_volume, "field 'tvVolume'");
    target.tvVolume = finder.castView(view, R.id.tv_item_volume, "field 'tvVolume'");
  }

  @Override public void unbind(T target) {
    target.tvVolume = null;
  }
}
