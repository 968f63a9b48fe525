/*
 * Wires NoviceBagDialog's two image views. bind looks up the bag image and the close image, stores
 * them in the dialog's fields and sends their clicks through debouncing listeners to
 * noviceOnClick. unbind nulls both fields.
 */
package com.ixneren.mine.dialog;

import android.view.View;
import android.widget.ImageView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.changcheng.qbmfwjxs.R;

public class NoviceBagDialog$$ViewBinder<T extends NoviceBagDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with this description if the layout lacks the id, so both ids must
    // exist in the layout.
    view = finder.findRequiredView(source, R.id.iv_novice_bag, "field 'ivNoviceBag' and method 'noviceOnClick'");
    target.ivNoviceBag = finder.castView(view, R.id.iv_novice_bag, "field 'ivNoviceBag'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.noviceOnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_novice_close, "field 'ivNoviceClose' and method 'noviceOnClick'");
    target.ivNoviceClose = finder.castView(view, R.id.iv_novice_close, "field 'ivNoviceClose'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.noviceOnClick(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.ivNoviceBag = null;
    target.ivNoviceClose = null;
  }
}
