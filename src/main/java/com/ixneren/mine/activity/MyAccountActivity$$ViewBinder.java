/*
 * Binds five of the account screen's views to fields and attaches a debounced click listener to
 * eight views. Each listener forwards to the single onViewClicked, which switches on the view id.
 * Three of the views, voucher_des, iv_pad_voucher_arrow and tv_my_account_charge, get only a
 * listener and no field. Every lookup is still required, so the layout must contain all eight ids.
 */
package com.ixneren.mine.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.changcheng.qbmfwjxs.R;

public class MyAccountActivity$$ViewBinder<T extends MyAccountActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_my_account_coin_count, "field 'tvMyAccountCoinCount' and method 'onViewClicked'");
    target.tvMyAccountCoinCount = finder.castView(view, R.id.tv_my_account_coin_count, "field 'tvMyAccountCoinCount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_my_voucher_count, "field 'tvMyVoucherCount' and method 'onViewClicked'");
    target.tvMyVoucherCount = finder.castView(view, R.id.tv_my_voucher_count, "field 'tvMyVoucherCount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.voucher_use_life, "field 'voucherUseLife' and method 'onViewClicked'");
    target.voucherUseLife = finder.castView(view, R.id.voucher_use_life, "field 'voucherUseLife'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_my_charge_record, "field 'llMyChargeRecord' and method 'onViewClicked'");
    target.llMyChargeRecord = finder.castView(view, R.id.ll_my_charge_record, "field 'llMyChargeRecord'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_my_account_consume, "field 'llMyAccountConsume' and method 'onViewClicked'");
    target.llMyAccountConsume = finder.castView(view, R.id.ll_my_account_consume, "field 'llMyAccountConsume'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // No field is stored here, so the description names only the method.
    view = finder.findRequiredView(source, R.id.voucher_des, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_pad_voucher_arrow, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_my_account_charge, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only the five fields are nulled. The listeners set in bind stay on their views.
   */
  @Override public void unbind(T target) {
    target.tvMyAccountCoinCount = null;
    target.tvMyVoucherCount = null;
    target.voucherUseLife = null;
    target.llMyChargeRecord = null;
    target.llMyAccountConsume = null;
  }
}
