/*
 * Wires ten fields of MyVipActivity to views found by id, and clears them again. bind looks up
 * each view through the finder and casts it to the field's type. unbind sets the same fields back
 * to null. The fields hold views only between a call to bind and a call to unbind.
 */
package com.ixneren.mine.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;

public class MyVipActivity$$ViewBinder<T extends MyVipActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each pair of lines looks up a required view, then casts it. The quoted text names the field,
   * so a missing id fails here with that name instead of leaving a null field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.v_user_header, "field 'vUserHeader'");
    target.vUserHeader = finder.castView(view, R.id.v_user_header, "field 'vUserHeader'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_user_Id, "field 'tvUserId'");
    target.tvUserId = finder.castView(view, R.id.tv_user_Id, "field 'tvUserId'");
    // The field tvVipEendDate is bound to the id tv_vip_date; the two names differ, so search by
    // the id when changing the layout.
    view = finder.findRequiredView(source, R.id.tv_vip_date, "field 'tvVipEendDate'");
    target.tvVipEendDate = finder.castView(view, R.id.tv_vip_date, "field 'tvVipEendDate'");
    view = finder.findRequiredView(source, R.id.rl_vip_bg, "field 'rlVipBg'");
    target.rlVipBg = finder.castView(view, R.id.rl_vip_bg, "field 'rlVipBg'");
    view = finder.findRequiredView(source, R.id.rl_vip_projection, "field 'rlProjection'");
    target.rlProjection = finder.castView(view, R.id.rl_vip_projection, "field 'rlProjection'");
    view = finder.findRequiredView(source, R.id.ll_vip_right, "field 'llVipRight'");
    target.llVipRight = finder.castView(view, R.id.ll_vip_right, "field 'llVipRight'");
    view = finder.findRequiredView(source, R.id.ll_content, "field 'llContent'");
    target.llContent = finder.castView(view, R.id.ll_content, "field 'llContent'");
    view = finder.findRequiredView(source, R.id.srl_content, "field 'srlContent'");
    target.srlContent = finder.castView(view, R.id.srl_content, "field 'srlContent'");
    view = finder.findRequiredView(source, R.id.vip_package_list, "field 'VipPackageList'");
    target.VipPackageList = finder.castView(view, R.id.vip_package_list, "field 'VipPackageList'");
  }

  /**
   * Clears the same ten fields that bind sets.
   */
  @Override public void unbind(T target) {
    target.vUserHeader = null;
    target.tvUserName = null;
    target.tvUserId = null;
    target.tvVipEendDate = null;
    target.rlVipBg = null;
    target.rlProjection = null;
    target.llVipRight = null;
    target.llContent = null;
    target.srlContent = null;
    target.VipPackageList = null;
  }
}
