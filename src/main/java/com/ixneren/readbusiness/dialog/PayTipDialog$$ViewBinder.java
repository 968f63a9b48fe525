/*
 * Binds the pay-tip dialog's five views into its fields and routes clicks on the buy button, the
 * batch-buy text and the open-VIP layout to the dialog's single onViewClicked handler. bind must
 * run against an inflated view before any of those fields is read, and unbind clears the same five
 * fields afterwards.
 */
package com.ixneren.readbusiness.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.changcheng.qbmfwjxs.R;

public class PayTipDialog$$ViewBinder<T extends PayTipDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the id is absent, and the description string names the field in
    // that failure.
    view = finder.findRequiredView(source, R.id.tv_pay_tip_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_pay_tip_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_pay_tip_balance, "field 'tvBalance'");
    target.tvBalance = finder.castView(view, R.id.tv_pay_tip_balance, "field 'tvBalance'");
    view = finder.findRequiredView(source, R.id.btn_pay_tip_buy, "field 'btnBuy' and method 'onViewClicked'");
    target.btnBuy = finder.castView(view, R.id.btn_pay_tip_buy, "field 'btnBuy'");
    // The debouncing listener passes the view to onViewClicked, which tells the three clickable
    // views apart by their id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pay_tip_batch_buy, "field 'tvBatchBuy' and method 'onViewClicked'");
    target.tvBatchBuy = finder.castView(view, R.id.tv_pay_tip_batch_buy, "field 'tvBatchBuy'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.ll_pay_tip_open_vip, "field 'llOpenVip' and method 'onViewClicked'");
    target.llOpenVip = finder.castView(view, R.id.ll_pay_tip_open_vip, "field 'llOpenVip'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Only field references are nulled here; the click listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.tvPrice = null;
    target.tvBalance = null;
    target.btnBuy = null;
    target.tvBatchBuy = null;
    target.llOpenVip = null;
  }
}
