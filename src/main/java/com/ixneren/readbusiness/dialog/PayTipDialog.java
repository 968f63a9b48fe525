/*
 * Shows a purchase prompt with a price and a balance and reports the user's choice to a Listener.
 * The base class inflates the dialog layout, onCreateView binds the views to it, and bindViews
 * fills them from the price, balance and buyMode fields. Every click dismisses the dialog first
 * and then calls the listener method matching the clicked view. onDestroyView unbinds the views
 * after the base view is destroyed.
 */
package com.ixneren.readbusiness.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.dialog.BaseDialog;

public class PayTipDialog extends BaseDialog {

    @Bind(R.id.tv_pay_tip_price)
    TextView tvPrice;
    @Bind(R.id.tv_pay_tip_balance)
    TextView tvBalance;
    @Bind(R.id.btn_pay_tip_buy)
    Button btnBuy;
    @Bind(R.id.tv_pay_tip_batch_buy)
    TextView tvBatchBuy;
    @Bind(R.id.ll_pay_tip_open_vip)
    LinearLayout llOpenVip;

    private int price;
    private int balance;
    /**
     * Mode 2 means a whole-book purchase; any other value is treated as a single-chapter purchase.
     */
    private int buyMode;
    private Listener listener;

    @Override
    protected int getLayoutResId() {
        return R.layout.dlg_pay_tip;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        // The price and balance are inserted into the format strings as whole numbers.
        tvPrice.setText(String.format(getString(R.string.txt_price_count), price));
        tvBalance.setText(String.format(getString(R.string.txt_balance_count), balance));
        // In mode 2 the button reads "buy whole book" and the batch option is made INVISIBLE, so
        // it keeps its space in the layout; otherwise the button reads "buy this chapter" and
        // batch buying is offered.
        if (buyMode == 2) {
            btnBuy.setText("购买整本");
            tvBatchBuy.setVisibility(View.INVISIBLE);
        } else {
            btnBuy.setText("购买本章");
            tvBatchBuy.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.btn_pay_tip_buy, R.id.tv_pay_tip_batch_buy, R.id.ll_pay_tip_open_vip})
    public void onViewClicked(View view) {
        // Dismissing before the switch means the dialog closes on every click, even when no
        // listener is set.
        dismiss();
        switch (view.getId()) {
            case R.id.btn_pay_tip_buy:
                if (listener != null) {
                    // buyMode is passed on as the type, so the listener can tell a chapter
                    // purchase from a whole-book purchase.
                    listener.onBuy(price, balance, buyMode);
                }
                break;
            case R.id.tv_pay_tip_batch_buy:
                if (listener != null) {
                    listener.onBatchBuy();
                }
                break;
            case R.id.ll_pay_tip_open_vip:
                if (listener != null) {
                    listener.onOpenVip();
                }
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding needs the view returned by the base class, so it comes after super.onCreateView.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    /**
     * Each callback runs only after the dialog has been dismissed.
     */
    public interface Listener {
        void onBuy(int price, int balance, int type);

        void onBatchBuy();

        void onOpenVip();
    }
}
