/*
 * Puts the bind-account screen's views into a BindAccountActivity. For each of the num, qq and wx
 * rows it binds a value text, a status text, an arrow image and the clickable row. It also binds
 * the qq and wx group containers. The three rows share the same kind of debounced listener, which
 * calls onViewClicked, and onViewClicked tells them apart by view id. unbind nulls all fourteen
 * fields bound here, while the listeners stay on the views.
 */
package com.ixneren.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.changcheng.qbmfwjxs.R;

public class BindAccountActivity$$ViewBinder<T extends BindAccountActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_bind_account_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_bind_account_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.tv_bind_account_num_status, "field 'tvNumStatus'");
    target.tvNumStatus = finder.castView(view, R.id.tv_bind_account_num_status, "field 'tvNumStatus'");
    view = finder.findRequiredView(source, R.id.iv_bind_account_num_arrow, "field 'ivNumArrow'");
    target.ivNumArrow = finder.castView(view, R.id.iv_bind_account_num_arrow, "field 'ivNumArrow'");
    // findRequiredView throws when an id is missing from the layout. Every row and group must
    // therefore exist in the layout, even one the activity later hides.
    view = finder.findRequiredView(source, R.id.ll_bind_account_num, "field 'llNum' and method 'onViewClicked'");
    target.llNum = finder.castView(view, R.id.ll_bind_account_num, "field 'llNum'");
    // Drops a click that comes right after another and passes the tapped view on, so one handler
    // can switch on its id for all three rows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_bind_account_qq, "");
    target.tvQq = finder.castView(view, R.id.tv_bind_account_qq, "");
    view = finder.findRequiredView(source, R.id.tv_bind_account_qq_status, "field 'tvQqStatus'");
    target.tvQqStatus = finder.castView(view, R.id.tv_bind_account_qq_status, "field 'tvQqStatus'");
    view = finder.findRequiredView(source, R.id.iv_bind_account_qq_arrow, "field 'ivQqArrow'");
    target.ivQqArrow = finder.castView(view, R.id.iv_bind_account_qq_arrow, "field 'ivQqArrow'");
    view = finder.findRequiredView(source, R.id.ll_bind_account_qq, "field 'llQq' and method 'onViewClicked'");
    target.llQq = finder.castView(view, R.id.ll_bind_account_qq, "");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_bind_account_wx, "");
    target.tvWx = finder.castView(view, R.id.tv_bind_account_wx, "");
    view = finder.findRequiredView(source, R.id.tv_bind_account_wx_status, "field 'tvWxStatus'");
    target.tvWxStatus = finder.castView(view, R.id.tv_bind_account_wx_status, "field 'tvWxStatus'");
    view = finder.findRequiredView(source, R.id.iv_bind_account_wx_arrow, "field 'ivWxArrow'");
    target.ivWxArrow = finder.castView(view, R.id.iv_bind_account_wx_arrow, "field 'ivWxArrow'");
    view = finder.findRequiredView(source, R.id.ll_bind_account_wx, "field 'llWx' and method 'onViewClicked'");
    target.llWx = finder.castView(view, R.id.ll_bind_account_wx, "");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The two group containers take no listener. The activity keeps them only to hide them when
    // third-party login is turned off.
    view = finder.findRequiredView(source, R.id.ll_bind_account_group_qq, "field 'llGroupQq'");
    target.llGroupQq = finder.castView(view, R.id.ll_bind_account_group_qq, "field 'llGroupQq'");
    view = finder.findRequiredView(source, R.id.ll_bind_account_group_wx, "field 'llGroupWx'");
    target.llGroupWx = finder.castView(view, R.id.ll_bind_account_group_wx, "field 'llGroupWx'");
  }

  /**
   * Clears every field set in bind. This does not remove the three click listeners from their
   * views.
   */
  @Override public void unbind(T target) {
    target.tvNum = null;
    target.tvNumStatus = null;
    target.ivNumArrow = null;
    target.llNum = null;
    target.tvQq = null;
    target.tvQqStatus = null;
    target.ivQqArrow = null;
    target.llQq = null;
    target.tvWx = null;
    target.tvWxStatus = null;
    target.ivWxArrow = null;
    target.llWx = null;
    target.llGroupQq = null;
    target.llGroupWx = null;
  }
}
