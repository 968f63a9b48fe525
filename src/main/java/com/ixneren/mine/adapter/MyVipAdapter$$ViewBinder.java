/*
 * Finds four required text views in a source view and assigns them to the matching fields of a
 * MyVipAdapter; unbind sets those fields back to null. A missing id makes bind fail with an error
 * naming the field.
 */
package com.ixneren.mine.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;

public class MyVipAdapter$$ViewBinder<T extends MyVipAdapter> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup passes the field description that goes into the error message when the id is not
    // found.
    view = finder.findRequiredView(source, R.id.tv_vip_days, "field 'tvVipDays'");
    target.tvVipDays = finder.castView(view, R.id.tv_vip_days, "field 'tvVipDays'");
    view = finder.findRequiredView(source, R.id.tv_vip_discount, "field 'tvVipDiscount'");
    target.tvVipDiscount = finder.castView(view, R.id.tv_vip_discount, "field 'tvVipDiscount'");
    view = finder.findRequiredView(source, R.id.tv_vip_cost_coin, "field 'tvVipCostCoin'");
    target.tvVipCostCoin = finder.castView(view, R.id.tv_vip_cost_coin, "field 'tvVipCostCoin'");
    view = finder.findRequiredView(source, R.id.tv_vip_costing_coin, "field 'tvVipCostingCoin'");
    target.tvVipCostingCoin = finder.castView(view, R.id.tv_vip_costing_coin, "field 'tvVipCostingCoin'");
  }

  @Override public void unbind(T target) {
    target.tvVipDays = null;
    target.tvVipDiscount = null;
    target.tvVipCostCoin = null;
    target.tvVipCostingCoin = null;
  }
}
