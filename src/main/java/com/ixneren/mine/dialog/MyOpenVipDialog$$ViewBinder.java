/*
 * Wires MyOpenVipDialog's views once its layout exists. bind looks up the close text, the pay
 * text, the three payment radio buttons and nine display-only text views, and assigns each to the
 * dialog's field of the same name. The close view, the pay view and the three radio buttons send
 * their clicks to onViewClicked, which tells them apart by view id. unbind nulls every field so
 * the dialog no longer refers to destroyed views.
 */
package com.ixneren.mine.dialog;

import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.changcheng.qbmfwjxs.R;

public class MyOpenVipDialog$$ViewBinder<T extends MyOpenVipDialog> implements ButterKnife.ViewBinder<T> {
  @Override
  @SuppressWarnings("unchecked")
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each required view is fetched, cast to its field's
    // type and, where a click method is named, given a listener.
    View view;
    view = finder.findRequiredView(source, R.id.tv_close, "field 'tvClose' and method 'onViewClicked'");
    target.tvClose = finder.castView(view, R.id.tv_close, "field 'tvClose'");
    // DebouncingOnClickListener drops a click that follows another too closely, so a quick double
    // tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // If any id is missing from the layout, findRequiredView throws with the description string,
    // so the layout must define all fourteen ids.
    view = finder.findRequiredView(source, R.id.rb_wx_pay_select, "field 'rbWxPaySelect' and method 'onViewClicked'");
    target.rbWxPaySelect = finder.castView(view, R.id.rb_wx_pay_select, "field 'rbWxPaySelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.rb_alipay_select, "field 'rbAlipaySelect' and method 'onViewClicked'");
    target.rbAlipaySelect = finder.castView(view, R.id.rb_alipay_select, "field 'rbAlipaySelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_pay, "field 'tvPay' and method 'onViewClicked'");
    target.tvPay = finder.castView(view, R.id.tv_pay, "field 'tvPay'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // These nine views get no click handler; the dialog only sets their text or visibility.
    view = finder.findRequiredView(source, R.id.tv_set_meal_day_count, "field 'tvSetMealDayCount'");
    target.tvSetMealDayCount = finder.castView(view, R.id.tv_set_meal_day_count, "field 'tvSetMealDayCount'");
    view = finder.findRequiredView(source, R.id.tv_set_meal_discount, "field 'tvSetMealDiscount'");
    target.tvSetMealDiscount = finder.castView(view, R.id.tv_set_meal_discount, "field 'tvSetMealDiscount'");
    view = finder.findRequiredView(source, R.id.tv_original_price, "field 'tvOriginalPrice'");
    target.tvOriginalPrice = finder.castView(view, R.id.tv_original_price, "field 'tvOriginalPrice'");
    view = finder.findRequiredView(source, R.id.tv_price, "field 'tvPrice'");
    target.tvPrice = finder.castView(view, R.id.tv_price, "field 'tvPrice'");
    view = finder.findRequiredView(source, R.id.tv_wx_pay_tip, "field 'tvWxPayTip'");
    target.tvWxPayTip = finder.castView(view, R.id.tv_wx_pay_tip, "field 'tvWxPayTip'");
    view = finder.findRequiredView(source, R.id.tv_alipay_tip, "field 'tvAlipayTip'");
    target.tvAlipayTip = finder.castView(view, R.id.tv_alipay_tip, "field 'tvAlipayTip'");
    view = finder.findRequiredView(source, R.id.tv_balance_tip, "field 'tvBalanceTip'");
    target.tvBalanceTip = finder.castView(view, R.id.tv_balance_tip, "field 'tvBalanceTip'");
    view = finder.findRequiredView(source, R.id.tv_balance_lack, "field 'tvBalanceLack'");
    target.tvBalanceLack = finder.castView(view, R.id.tv_balance_lack, "field 'tvBalanceLack'");
    view = finder.findRequiredView(source, R.id.tv_total, "field 'tvTotal'");
    target.tvTotal = finder.castView(view, R.id.tv_total, "field 'tvTotal'");
    // The balance radio button is bound last but handled like the other two; onViewClicked maps it
    // to pay type 2.
    view = finder.findRequiredView(source, R.id.rb_balance_pay_select, "field 'rbBalancePaySelect' and method 'onViewClicked'");
    target.rbBalancePaySelect = finder.castView(view, R.id.rb_balance_pay_select, "field 'rbBalancePaySelect'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the field references are cleared; the click listeners set in bind stay attached to the
    // views.
    target.tvClose = null;
    target.rbWxPaySelect = null;
    target.rbAlipaySelect = null;
    target.tvPay = null;
    target.tvSetMealDayCount = null;
    target.tvSetMealDiscount = null;
    target.tvOriginalPrice = null;
    target.tvPrice = null;
    target.tvWxPayTip = null;
    target.tvAlipayTip = null;
    target.tvBalanceTip = null;
    target.tvBalanceLack = null;
    target.tvTotal = null;
    target.rbBalancePaySelect = null;
  }
}
