/*
 * Connects the views of a VerifyCodeActivity to its four view fields and sends clicks on the
 * resend text and the submit button to onViewClicked. bind needs the activity's layout to be in
 * place so the lookups succeed. unbind clears the same fields so the activity stops holding the
 * views.
 */
package com.ixneren.mine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.view.VerifyCodeView;

public class VerifyCodeActivity$$ViewBinder<T extends VerifyCodeActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the quoted field when the id is absent, so a
    // layout missing any of these ids breaks binding at once instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.tv_verify_code_num, "field 'tvNum'");
    target.tvNum = finder.castView(view, R.id.tv_verify_code_num, "field 'tvNum'");
    view = finder.findRequiredView(source, R.id.et_verify_code, "field 'etVerifyCode'");
    target.etVerifyCode = finder.castView(view, R.id.et_verify_code, "field 'etVerifyCode'");
    view = finder.findRequiredView(source, R.id.tv_verify_code_send_again, "field 'tvSendAgain' and method 'onViewClicked'");
    target.tvSendAgain = finder.castView(view, R.id.tv_verify_code_send_again, "field 'tvSendAgain'");
    // At this point the view is still the resend text, so this listener belongs to it. Both
    // listeners call the same handler, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_verify_code, "field 'btnVerifyCode' and method 'onViewClicked'");
    target.btnVerifyCode = finder.castView(view, R.id.btn_verify_code, "field 'btnVerifyCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override public void unbind(T target) {
    target.tvNum = null;
    target.etVerifyCode = null;
    target.tvSendAgain = null;
    target.btnVerifyCode = null;
  }
}
