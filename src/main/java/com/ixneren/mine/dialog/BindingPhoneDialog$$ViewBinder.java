/*
 * Wires BindingPhoneDialog's views once its layout is inflated. bind looks up both confirm buttons
 * and the reward-count text and stores them in the dialog's package-visible fields. Clicks on
 * either button go through debouncing listeners to bindingOnClick. unbind clears those fields
 * after the view is destroyed.
 */
package com.ixneren.mine.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.changcheng.qbmfwjxs.R;

public class BindingPhoneDialog$$ViewBinder<T extends BindingPhoneDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws with this description if the id is absent, so the layout must
    // contain every id bound here.
    view = finder.findRequiredView(source, R.id.btn_dlg_confirm_cell, "field 'confirmCell' and method 'bindingOnClick'");
    target.confirmCell = finder.castView(view, R.id.btn_dlg_confirm_cell, "field 'confirmCell'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bindingOnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_dlg_confirm_confirm, "field 'confirmOK' and method 'bindingOnClick'");
    target.confirmOK = finder.castView(view, R.id.btn_dlg_confirm_confirm, "field 'confirmOK'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bindingOnClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_center, "field 'tvRewardCount'");
    target.tvRewardCount = finder.castView(view, R.id.tv_center, "field 'tvRewardCount'");
  }

  @Override
  public void unbind(T target) {
    target.confirmCell = null;
    target.confirmOK = null;
    target.tvRewardCount = null;
  }
}
