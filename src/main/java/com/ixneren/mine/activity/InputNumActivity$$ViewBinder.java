/*
 * Looks up the four views of the number-entry screen by resource id and stores them in the
 * activity's fields. The quoted text names the field in the error ButterKnife raises when a
 * required view is missing. unbind clears the same four fields, so the activity must not use them
 * after unbinding.
 */
package com.ixneren.mine.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.changcheng.qbmfwjxs.R;

public class InputNumActivity$$ViewBinder<T extends InputNumActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_input_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_input_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.et_input_num, "field 'etNum'");
    target.etNum = finder.castView(view, R.id.et_input_num, "field 'etNum'");
    view = finder.findRequiredView(source, R.id.tv_input_num_tip, "field 'tvNumTip'");
    target.tvNumTip = finder.castView(view, R.id.tv_input_num_tip, "field 'tvNumTip'");
    view = finder.findRequiredView(source, R.id.btn_input_num, "field 'btnNum' and method 'onViewClicked'");
    target.btnNum = finder.castView(view, R.id.btn_input_num, "field 'btnNum'");
    // The listener goes on the view just stored in btnNum, and DebouncingOnClickListener drops
    // rapid repeat clicks before forwarding to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvNum = null;
    target.etNum = null;
    target.tvNumTip = null;
    target.btnNum = null;
  }
}
