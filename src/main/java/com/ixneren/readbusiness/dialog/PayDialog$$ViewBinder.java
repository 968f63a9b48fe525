/*
 * Binds the PayDialog layout's views into the dialog's fields by resource id, and removes those
 * references again when unbinding. bind must run before the dialog touches any of these fields.
 * After unbind every field is null again. Two of the views, rlPayVouchers and btnPay, also get
 * debounced click listeners. Both listeners forward to the same onViewClicked handler on the
 * target.
 */
package com.ixneren.readbusiness.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.changcheng.qbmfwjxs.R;

public class PayDialog$$ViewBinder<T extends PayDialog> implements ButterKnife.ViewBinder<T> {


    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView throws if the id is not in source, and the quoted description goes into
        // that error. castView then casts to the field's declared type and throws with the field
        // named if the view has a different class.
        target.tvBalanceTxt = finder.castView((View) finder.findRequiredView(source, R.id.tv_pay_account_balance_txt, "field 'tvBalanceTxt'"), R.id.tv_pay_account_balance_txt, "field 'tvBalanceTxt'");
        target.tvVouchersTxt = finder.castView((View) finder.findRequiredView(source, R.id.tv_pay_vouchers_txt, "field 'tvVouchersTxt'"), R.id.tv_pay_vouchers_txt, "field 'tvVouchersTxt'");
        target.tvAutomaticTxt = finder.castView((View) finder.findRequiredView(source, R.id.tv_pay_automatic_txt, "field 'tvAutomaticTxt'"), R.id.tv_pay_automatic_txt, "field 'tvAutomaticTxt'");
        target.tvNeedToPay = finder.castView((View) finder.findRequiredView(source, R.id.tv_need_to_pay, "field 'tvNeedToPay'"), R.id.tv_need_to_pay, "field 'tvNeedToPay'");
        // vPayLine and vPayLineTitle are declared as plain View, so the found view is assigned
        // directly without castView.
        target.vPayLine = (View) finder.findRequiredView(source, R.id.v_pay_line, "field 'vPayLine'");
        target.vPayLineTitle = (View) finder.findRequiredView(source, R.id.v_pay_line_title, "field 'vPayLineTitle'");
        target.llBg = finder.castView((View) finder.findRequiredView(source, R.id.ll_pay_bg, "field 'llBg'"), R.id.ll_pay_bg, "field 'llBg'");
        target.tvTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_pay_title, "field 'tvTitle'"), R.id.tv_pay_title, "field 'tvTitle'");
        target.loadingLayout = finder.castView((View) finder.findRequiredView(source, R.id.loading_layout, "field 'loadingLayout'"), R.id.loading_layout, "field 'loadingLayout'");
        target.tvBalanceUnit = finder.castView((View) finder.findRequiredView(source, R.id.tv_pay_account_balance_unit, "field 'tvBalanceUnit'"), R.id.tv_pay_account_balance_unit, "field 'tvBalanceUnit'");
        target.tvBalance = finder.castView((View) finder.findRequiredView(source, R.id.tv_pay_account_balance, "field 'tvBalance'"), R.id.tv_pay_account_balance, "field 'tvBalance'");
        target.tvPayVouchers = finder.castView((View) finder.findRequiredView(source, R.id.tv_pay_vouchers, "field 'tvPayVouchers'"), R.id.tv_pay_vouchers, "field 'tvPayVouchers'");
        // A local variable holds the found view so that one lookup serves both the field
        // assignment and the listener registration.
        View view;
        view = (View) finder.findRequiredView(source, R.id.rl_pay_vouchers, "field 'rlPayVouchers' and method 'onViewClicked'");
        target.rlPayVouchers = finder.castView(view, R.id.rl_pay_vouchers, "field 'rlPayVouchers'");
        // ButterKnife's DebouncingOnClickListener ignores further clicks until the current one has
        // been posted. A fast double tap therefore reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                // The clicked view is passed along, so the single handler can tell this row apart
                // from the pay button.
                target.onViewClicked(clicked);
            }
        });
        target.svPayAutomatic = finder.castView((View) finder.findRequiredView(source, R.id.sv_pay_automatic, "field 'svPayAutomatic'"), R.id.sv_pay_automatic, "field 'svPayAutomatic'");
        target.rlPayAutomatic = finder.castView((View) finder.findRequiredView(source, R.id.rl_pay_automatic, "field 'rlPayAutomatic'"), R.id.rl_pay_automatic, "field 'rlPayAutomatic'");
        target.tvPayPrice = finder.castView((View) finder.findRequiredView(source, R.id.tv_pay_price, "field 'tvPayPrice'"), R.id.tv_pay_price, "field 'tvPayPrice'");
        // The pay button uses the same lookup, cast and debounced-listener pattern as
        // rlPayVouchers, and it ends in the same onViewClicked handler.
        view = (View) finder.findRequiredView(source, R.id.btn_pay, "field 'btnPay' and method 'onViewClicked'");
        target.btnPay = finder.castView(view, R.id.btn_pay, "field 'btnPay'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.tvBalanceTxt = null;
        target.tvVouchersTxt = null;
        target.tvAutomaticTxt = null;
        target.tvNeedToPay = null;
        target.vPayLine = null;
        target.vPayLineTitle = null;
        target.llBg = null;
        target.tvTitle = null;
        target.loadingLayout = null;
        target.tvBalanceUnit = null;
        target.tvBalance = null;
        target.tvPayVouchers = null;
        target.rlPayVouchers = null;
        target.svPayAutomatic = null;
        target.rlPayAutomatic = null;
        target.tvPayPrice = null;
        target.btnPay = null;
    }
}
