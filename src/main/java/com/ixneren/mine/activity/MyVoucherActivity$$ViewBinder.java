/*
 * Binds the voucher list, the button and the loading layout of MyVoucherActivity by id. It also
 * sends clicks on the button to target.onViewClicked. unbind nulls the three fields.
 */
package com.ixneren.mine.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.changcheng.qbmfwjxs.R;

public class MyVoucherActivity$$ViewBinder<T extends MyVoucherActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.rv_my_voucher, "field 'rvMyVoucher'");
    target.rvMyVoucher = finder.castView(view, R.id.rv_my_voucher, "field 'rvMyVoucher'");
    // The description names both the field and the method, because this one view carries the field
    // binding and the click handler.
    view = finder.findRequiredView(source, R.id.btn_my_voucher, "field 'btnMyVoucher' and method 'onViewClicked'");
    target.btnMyVoucher = finder.castView(view, R.id.btn_my_voucher, "field 'btnMyVoucher'");
    // ButterKnife's debouncing listener calls doClick only for clicks that pass its debounce.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'");
    target.loadingLayout = finder.castView(view, R.id.loading_layout, "field 'loadingLayout'");
  }

  @Override public void unbind(T target) {
    target.rvMyVoucher = null;
    target.btnMyVoucher = null;
    target.loadingLayout = null;
  }
}
