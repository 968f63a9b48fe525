/*
 * Presents a VIP purchase sheet with package details, the price, a tip for each channel and a
 * choice among WeChat pay, Alipay and account balance. Callers build it with newInstance, pass
 * package data with setPayInfo and the balance with setBalance, then show it. onCreateView binds
 * the views, then runs refreshTexts, initPayButtons and updateBalanceVisibility in that order.
 * Tapping a payment option updates selectedPayType and the radio backgrounds; tapping pay closes
 * the dialog and passes the product id to the listener method for the chosen channel.
 */
package com.ixneren.mine.dialog;

import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.List;

public class MyOpenVipDialog extends BaseDialog {

    @Bind(R.id.tv_close)
    TextView tvClose;
    @Bind(R.id.rb_wx_pay_select)
    RadioButton rbWxPaySelect;
    @Bind(R.id.rb_alipay_select)
    RadioButton rbAlipaySelect;
    @Bind(R.id.tv_pay)
    TextView tvPay;
    @Bind(R.id.tv_set_meal_day_count)
    TextView tvSetMealDayCount;
    @Bind(R.id.tv_set_meal_discount)
    TextView tvSetMealDiscount;
    @Bind(R.id.tv_original_price)
    TextView tvOriginalPrice;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_wx_pay_tip)
    TextView tvWxPayTip;
    @Bind(R.id.tv_alipay_tip)
    TextView tvAlipayTip;
    @Bind(R.id.tv_balance_tip)
    TextView tvBalanceTip;
    @Bind(R.id.tv_balance_lack)
    TextView tvBalanceLack;
    @Bind(R.id.tv_total)
    TextView tvTotal;
    @Bind(R.id.rb_balance_pay_select)
    RadioButton rbBalancePaySelect;
    // 0: WeChat pay, 1: Alipay, 2: balance
    private int selectedPayType;
    /**
     * Holds the WeChat, Alipay and balance buttons in that order, so a list index equals the pay
     * type code.
     */
    private List<RadioButton> payButtons;
    private String productId;
    private String dayCount;
    private String discount;
    /**
     * price is parsed as a float and as an int when the view is created, so it must be a
     * whole-number string such as "1990"; null or "19.90" makes onCreateView throw.
     */
    private String originalPrice;
    private String price;
    private String wxPayAmount;
    private String alipayAmount;
    /**
     * Compared against the integer value of price to decide whether balance payment is offered.
     */
    private int balance;
    private OpenVipListener listener;

    public static MyOpenVipDialog newInstance() {
        MyOpenVipDialog dialog = new MyOpenVipDialog();
        // Unlike the other dialogs here it is not centered, and a touch outside does not cancel
        // it.
        dialog.cancelOnTouchOutside = false;
        return dialog;
    }

    /**
     * Only stores the values; the views are filled in onCreateView, so this must be called before
     * the dialog is shown.
     */
    public void setPayInfo(String productId, String dayCount, String discount,
                           String originalPrice, String price,
                           String wxPayAmount, String alipayAmount) {
        this.productId = productId;
        this.dayCount = dayCount;
        this.discount = discount;
        this.originalPrice = originalPrice;
        this.price = price;
        this.wxPayAmount = wxPayAmount;
        this.alipayAmount = alipayAmount;
    }

    public void setBalance(int balance) {
        this.balance = balance;
        // tvClose is non-null only while the views are bound. Before onCreateView the balance is
        // just stored, and onCreateView checks it later.
        if (null != tvClose){
            updateBalanceVisibility();
        }
    }

    public void setListener(OpenVipListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_open_vip_layout;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {

    }

    private void refreshTexts() {
        // Resets the choice to WeChat pay each time the view is recreated, matching the
        // selectPayType(0) in initPayButtons.
        selectedPayType = 0;
        tvSetMealDayCount.setText(String.format(getString(R.string.vip_set_meal_day_count), dayCount));
        tvSetMealDiscount.setText(String.format(getString(R.string.vip_set_meal_discount), discount));
        // Strikes through the original price so it reads as the old price next to the discounted
        // one.
        tvOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvOriginalPrice.setText(String.format(getString(R.string.vip_original_price), originalPrice));
        tvPrice.setText(String.format(getString(R.string.vip_cash_coupon), price));
        tvWxPayTip.setText(String.format(getString(R.string.vip_wx_pay_tip), wxPayAmount));
        tvAlipayTip.setText(String.format(getString(R.string.vip_alipay_tip), alipayAmount));
        tvBalanceTip.setText(String.format(getString(R.string.vip_balance_tip), balance));
        // price is in hundredths, so "1990" becomes 1990f and then 19.9, which the vip_total
        // format receives as a float.
        float priceValue = Float.parseFloat(price);
        float total = priceValue/100f;
        tvTotal.setText(String.format(getString(R.string.vip_total),total));
    }

    private void initPayButtons() {
        payButtons = new ArrayList<>();
        payButtons.add(rbWxPaySelect);
        payButtons.add(rbAlipaySelect);
        payButtons.add(rbBalancePaySelect);
        selectPayType(0);
    }

    private void updateBalanceVisibility() {
        // With balance 1500 and price "1990", 1500 < 1990, so the balance option is hidden and the
        // shortfall notice shown; a balance of 2000 does the reverse.
        if (balance < Integer.parseInt(price)) {
            rbBalancePaySelect.setVisibility(View.GONE);
            tvBalanceLack.setVisibility(View.VISIBLE);
        } else {
            rbBalancePaySelect.setVisibility(View.VISIBLE);
            tvBalanceLack.setVisibility(View.GONE);
        }
    }

    private void selectPayType(int type) {
        // Loops over all three buttons so that only the chosen one gets the selected background. A
        // type outside 0..2 unselects all of them and leaves selectedPayType unchanged.
        for (int i = 0; i < payButtons.size(); i++) {
            RadioButton rb = payButtons.get(i);
            if (type == i) {
                selectedPayType = type;
                rb.setBackgroundResource(R.drawable.icon_selected);
            } else {
                rb.setBackgroundResource(R.drawable.icon_select);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.tv_close, R.id.rb_wx_pay_select, R.id.rb_alipay_select, R.id.tv_pay,
            R.id.rb_balance_pay_select})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_close:
                dismiss();
                if (null != listener) {
                    listener.onClose();
                }
                break;
            case R.id.rb_wx_pay_select:
                selectPayType(0);
                break;
            case R.id.rb_alipay_select:
                selectPayType(1);
                break;
            case R.id.rb_balance_pay_select:
                selectPayType(2);
                break;
            case R.id.tv_pay:
                // The dialog is dismissed before the callback, whatever the listener does; with no
                // listener the tap only closes it.
                dismiss();
                if (null != listener) {
                    switch (selectedPayType) {
                        case 0:
                            listener.onWxPay(productId,price);
                            break;
                        case 1:
                            listener.onAlipayPay(productId,price);
                            break;
                        case 2:
                            // Balance payment passes only the product id, while the two external
                            // channels also receive the price string.
                            listener.onBalancePay(productId);
                            break;
                    }
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before the three calls below, because they all use the bound views.
        ButterKnife.bind(this, view);
        refreshTexts();
        initPayButtons();
        updateBalanceVisibility();
        return view;
    }

    public interface OpenVipListener {
        void onClose();

        void onBalancePay(String productId);

        void onAlipayPay(String productId, String price);

        void onWxPay(String productId, String price);
    }
}
