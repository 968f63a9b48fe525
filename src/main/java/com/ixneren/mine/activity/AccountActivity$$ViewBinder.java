/*
 * Puts the account screen's password row and its label into an AccountActivity and sends clicks on
 * that row and on the bind-account row to onViewClicked. The bind-account row gets a listener but
 * no field, so unbind clears only the two stored fields.
 */
package com.ixneren.mine.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import com.changcheng.qbmfwjxs.R;

public class AccountActivity$$ViewBinder<T extends AccountActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_account_set_pwd, "field 'llSetPwd' and method 'onViewClicked'");
    target.llSetPwd = finder.castView(view, R.id.ll_account_set_pwd, "field 'llSetPwd'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_account_set_pwd, "field 'tvSetPwd'");
    target.tvSetPwd = finder.castView(view, R.id.tv_account_set_pwd, "field 'tvSetPwd'");
    // Looked up only to attach the debounced listener. The view is not stored on the target, so
    // nothing for it is cleared in unbind.
    view = finder.findRequiredView(source, R.id.ll_account_bind_account, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.llSetPwd = null;
    target.tvSetPwd = null;
  }
}
