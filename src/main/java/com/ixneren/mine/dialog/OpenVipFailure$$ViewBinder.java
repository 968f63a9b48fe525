/*
 * Wires OpenVipFailure's abandon and retry texts. bind looks up each one, stores it in the
 * dialog's field and sends its clicks through a debouncing listener to onViewClicked. unbind
 * clears both fields.
 */
package com.ixneren.mine.dialog;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.changcheng.qbmfwjxs.R;

public class OpenVipFailure$$ViewBinder<T extends OpenVipFailure> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A missing id makes findRequiredView throw with this description, so the layout must define
    // both ids.
    view = finder.findRequiredView(source, R.id.tv_abandon, "field 'tvAbandon' and method 'onViewClicked'");
    target.tvAbandon = finder.castView(view, R.id.tv_abandon, "field 'tvAbandon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_again_payment, "field 'tvAgainPayment' and method 'onViewClicked'");
    target.tvAgainPayment = finder.castView(view, R.id.tv_again_payment, "field 'tvAgainPayment'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields lets the dialog drop its references to views that onDestroyView has torn
    // down.
    target.tvAbandon = null;
    target.tvAgainPayment = null;
  }
}
