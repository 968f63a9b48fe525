/*
 * Purchase sheet for paid book content. The caller feeds price, balance, voucher count and voucher
 * deduction through setters, each of which redraws the views, and reacts through BuyListener. The
 * amount due is the price minus the deduction, floored at zero. The pay button either pays that
 * amount or sends the user to top up when the balance falls short. Values set before the views
 * exist are kept and drawn when bindViews runs its own refresh.
 */
package com.ixneren.bookdetail.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.dialog.BaseDialog;

public class BookBuyDialog extends BaseDialog implements View.OnClickListener {

    public interface BuyListener {
        void onChooseVoucher();

        void onPay(int price);

        void onBuyVip();

        void onTopUp();

        void onClose();
    }

    private BuyListener listener;
    private int price;
    private int balance;
    private int voucherCount;
    /**
     * Amount the chosen vouchers take off the price, in the same unit as price.
     */
    private int voucherDeduction;

    private TextView priceText;
    private TextView balanceText;
    private TextView voucherText;
    private TextView payPriceText;
    private Button payButton;

    public static BookBuyDialog newInstance() {
        return new BookBuyDialog();
    }

    public void setListener(BuyListener listener) {
        this.listener = listener;
    }

    public void setPrice(int price) {
        this.price = price;
        refresh();
    }

    public void setBalance(int balance) {
        this.balance = balance;
        refresh();
    }

    public void setVoucherCount(int voucherCount) {
        this.voucherCount = voucherCount;
        refresh();
    }

    public void setVoucherDeduction(int voucherDeduction) {
        this.voucherDeduction = voucherDeduction;
        refresh();
    }

    /** What is left to pay in copper after the chosen vouchers. */
    private int getPayPrice() {
        // Example: price 50 with deduction 20 gives 30; deduction 60 gives 0 rather than -10.
        return Math.max(0, price - voucherDeduction);
    }

    private boolean canPay() {
        // Example: a balance of 25 against 30 due is false, so the button becomes the top-up
        // action.
        return balance >= getPayPrice();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dlg_book_buy;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        priceText = findView(R.id.tv_book_buy_price);
        balanceText = findView(R.id.tv_book_buy_balance);
        voucherText = findView(R.id.tv_book_buy_voucher);
        payPriceText = findView(R.id.tv_book_buy_pay_price);
        payButton = findView(R.id.btn_book_buy_pay);
        findView(R.id.iv_book_buy_close).setOnClickListener(this);
        findView(R.id.rl_book_buy_voucher).setOnClickListener(this);
        findView(R.id.tv_book_buy_vip).setOnClickListener(this);
        payButton.setOnClickListener(this);
        refresh();
    }

    private void refresh() {
        // Setters may run before bindViews; the pay button being bound shows that all the views
        // exist.
        if (payButton == null) {
            return;
        }
        priceText.setText(price + "铜币");
        balanceText.setText(balance + "铜币");
        // A chosen deduction takes over the voucher row; otherwise the row shows how many vouchers
        // are available, or that none are.
        if (voucherDeduction > 0) {
            voucherText.setText("-" + voucherDeduction + "代金券");
        } else {
            voucherText.setText(voucherCount > 0 ? voucherCount + "张可用" : "无可用代金券");
        }
        payPriceText.setText(getPayPrice() + "铜币");
        payButton.setText(canPay() ? "确认购买" : "余额不足，去充值");
    }

    @Override
    public void onClick(View v) {
        // With no listener, every click just closes the dialog.
        if (listener == null) {
            dismiss();
            return;
        }
        int id = v.getId();
        if (id == R.id.iv_book_buy_close) {
            dismiss();
            listener.onClose();
        } else if (id == R.id.rl_book_buy_voucher) {
            // The voucher row does nothing when there are no vouchers, and unlike the other
            // actions it leaves the dialog open.
            if (voucherCount > 0) {
                listener.onChooseVoucher();
            }
        } else if (id == R.id.tv_book_buy_vip) {
            dismiss();
            listener.onBuyVip();
        } else if (id == R.id.btn_book_buy_pay) {
            dismiss();
            // Uses the same test that set the button text, so a button labelled for top-up leads
            // to onTopUp.
            if (canPay()) {
                listener.onPay(getPayPrice());
            } else {
                listener.onTopUp();
            }
        }
    }
}
