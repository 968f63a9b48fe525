/*
 * Binds the voucher list, the confirm button and the price label of a ChoiceVouchersActivity, and
 * sends confirm clicks to its onViewClicked; unbind nulls all three fields.
 */
package com.ixneren.bookdetail.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.changcheng.qbmfwjxs.R;

public class ChoiceVouchersActivity$$ViewBinder<T extends ChoiceVouchersActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a missing id stops binding with the quoted description.
    view = finder.findRequiredView(source, R.id.rv_choice_vouchers, "field 'rvChoiceVouchers'");
    target.rvChoiceVouchers = finder.castView(view, R.id.rv_choice_vouchers, "field 'rvChoiceVouchers'");
    view = finder.findRequiredView(source, R.id.btn_choice_vouchers, "field 'btnChoiceVouchers' and method 'onViewClicked'");
    target.btnChoiceVouchers = finder.castView(view, R.id.btn_choice_vouchers, "field 'btnChoiceVouchers'");
    // This debounced listener runs before the activity's own fast-click check, so a click must
    // pass both to be handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_choice_vouchers_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_choice_vouchers_price, "field 'tvPrice'");
  }

  @Override public void unbind(T target) {
    target.rvChoiceVouchers = null;
    target.btnChoiceVouchers = null;
    target.tvPrice = null;
  }
}
