/*
 * Connects UpdPwdActivity to its layout: bind looks up the three password inputs, the tip text,
 * the submit button and the forget-password link by id and casts each into its field, failing if
 * any is missing. Only the button and the link get click listeners, both forwarding to
 * onViewClicked, which tells them apart by view id.
 */
package com.ixneren.mine.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.view.ClearEditText;

public class UpdPwdActivity$$ViewBinder<T extends UpdPwdActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.et_upd_pwd_old, "field 'etOld'");
        target.etOld = finder.castView(view, R.id.et_upd_pwd_old, "field 'etOld'");
        view = finder.findRequiredView(source, R.id.et_upd_pwd_new, "field 'etNew'");
        target.etNew = finder.castView(view, R.id.et_upd_pwd_new, "field 'etNew'");
        view = finder.findRequiredView(source, R.id.et_upd_pwd_new_confirm, "field 'etNewConfirm'");
        target.etNewConfirm = finder.castView(view, R.id.et_upd_pwd_new_confirm, "field 'etNewConfirm'");
        view = finder.findRequiredView(source, R.id.tv_upd_pwd_tip, "field 'tvTip'");
        target.tvTip = finder.castView(view, R.id.tv_upd_pwd_tip, "field 'tvTip'");
        view = finder.findRequiredView(source, R.id.btn_upd_pwd, "field 'btn' and method 'onViewClicked'");
        target.btn = finder.castView(view, R.id.btn_upd_pwd, "field 'btn'");
        // The debouncing listener sits in front of onViewClicked's own ClickFilter check, so a
        // rapid double tap on submit is screened by both before it can reach the presenter.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_upd_pwd_forget, "field 'tvForget' and method 'onViewClicked'");
        target.tvForget = finder.castView(view, R.id.tv_upd_pwd_forget, "field 'tvForget'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    /**
     * Nulls all six fields bound above so the activity no longer holds the views; the click
     * listeners stay on the views themselves.
     */
    @Override public void unbind(T target) {
        target.etOld = null;
        target.etNew = null;
        target.etNewConfirm = null;
        target.tvTip = null;
        target.btn = null;
        target.tvForget = null;
    }
}
