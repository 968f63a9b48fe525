/*
 * Bottom-sheet purchase dialog for a whole book or one chapter, acting as the BuyView for its own
 * BuyPresenter. Opening it loads the auto-buy state, and every resume reloads balance and voucher
 * count. refreshPrice then derives the amount due and decides between paying now and topping up
 * first. A pay tap either sends the purchase, guarded by canBuy against repeats, or opens a top-up
 * screen and sets buyPending. The next balance reload then buys automatically once the balance
 * covers the amount. Voucher choice comes back through onActivityResult and feeds both the price
 * and the purchase request.
 */
package com.ixneren.readbusiness.dialog;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookdetail.activity.ChoiceVouchersActivity;
import com.ixneren.bookdetail.entity.SubCashInfo;
import com.ixneren.mine.activity.TopUpActivity;
import com.ixneren.mine.entity.AllAmountInfo;
import com.ixneren.pay.RechargeEnum;
import com.ixneren.readbusiness.mvp.contract.BuyContract;
import com.ixneren.readbusiness.buy.BuyPresenter;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.util.ReadSettings;
import com.ixneren.reader.ui.view.readmenu.ReadStyle;
import com.ixneren.reader.ui.view.readmenu.ReadStyleManager;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.dialog.BaseDialog;
import com.cysanor.common.network.CommonParams;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.ClickFilter;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.view.CommonLoadingLayout;
import com.cysanor.common.view.SwitchView;

import java.util.ArrayList;
import java.util.List;

public class PayDialog extends BaseDialog implements BuyContract.BuyView {


    @Bind(R.id.tv_pay_account_balance)
    TextView tvBalance;
    @Bind(R.id.rl_pay_vouchers)
    RelativeLayout rlPayVouchers;
    @Bind(R.id.tv_pay_vouchers)
    TextView tvPayVouchers;
    @Bind(R.id.sv_pay_automatic)
    SwitchView svPayAutomatic;
    @Bind(R.id.rl_pay_automatic)
    RelativeLayout rlPayAutomatic;
    @Bind(R.id.tv_pay_price)
    TextView tvPayPrice;
    @Bind(R.id.btn_pay)
    Button btnPay;
    @Bind(R.id.tv_pay_title)
    TextView tvTitle;
    @Bind(R.id.ll_pay_bg)
    LinearLayout llBg;
    @Bind(R.id.tv_pay_account_balance_txt)
    TextView tvBalanceTxt;
    @Bind(R.id.tv_pay_account_balance_unit)
    TextView tvBalanceUnit;
    @Bind(R.id.v_pay_line)
    View vPayLine;
    @Bind(R.id.v_pay_line_title)
    View vPayLineTitle;
    @Bind(R.id.tv_pay_vouchers_txt)
    TextView tvVouchersTxt;
    @Bind(R.id.tv_pay_automatic_txt)
    TextView tvAutomaticTxt;
    @Bind(R.id.tv_need_to_pay)
    TextView tvNeedToPay;
    @Bind(R.id.loading_layout)
    CommonLoadingLayout loadingLayout;
    private String bookId;
    private int chapterId;
    /**
     * Full price before vouchers, in the same units as balance and voucherPrice.
     */
    private int price;
    private BuyPresenter presenter;
    /**
     * 1 means whole-book purchase; any other value is handled as a single-chapter purchase.
     */
    private int buyType;
    private int balance;
    private int voucherCount;
    private int voucherPrice;
    /**
     * Set only by refreshPrice; the pay button reads it to choose between buying and opening a
     * top-up screen.
     */
    private boolean needTopUp;
    /**
     * Price minus chosen voucher value, never below zero; sent as the sum price in every purchase
     * request.
     */
    private int amountToPay;
    private BuyListener buyListener;

    /**
     * Blocks a second purchase request while one is in flight. It is set false before buy and true
     * again on onBuyFailed or either ResultListener callback.
     */
    private boolean canBuy = true;

    /**
     * Callbacks handed out by getResultListener. Both re-enable buying; success also closes the
     * dialog, failure keeps it open with a toast.
     */
    private ResultListener resultListener = new ResultListener() {
        @Override
        public void onPaySuccess() {
            canBuy = true;
            PayDialog.this.dismiss();
        }

        @Override
        public void onPayError() {
            canBuy = true;
            ToastUtils.showShort("支付失败！");
        }
    };

    public ResultListener getResultListener() {
        return resultListener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dlg_pay;
    }

    public static PayDialog newInstance(String bookId, int chapterId, int price, int buyType) {
        PayDialog fragment = new PayDialog();
        Bundle args = new Bundle();
        args.putString("bookId", bookId);
        args.putInt("chapterId", chapterId);
        args.putInt("price", price);
        args.putInt("buyType", buyType);
        fragment.setArguments(args);
        // Fields are filled directly here, and the same values are saved in the arguments so
        // onCreateView can rebuild them when the system recreates the fragment with empty fields.
        fragment.initData(bookId, chapterId, price, buyType);
        return fragment;
    }

    private void initData(String bookId, int chapterId, int price, int buyType) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.price = price;
        this.buyType = buyType;
        presenter = new BuyPresenter(this);
    }

    public void setBuyListener(BuyListener buyListener) {
        this.buyListener = buyListener;
    }

    @Override
    protected void bindViews(Bundle inState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume is what refreshes the balance after returning from the top-up
        // screen and lets onAllAmountLoaded finish a pending purchase.
        presenter.loadAllAmount();
    }

    private void refreshPrice() {
        // Example: price 100, voucherPrice 20 gives 80; with voucherPrice 120 the result would be
        // -20 and is clamped to 0.
        amountToPay = price - voucherPrice;
        if (amountToPay < 0) {
            amountToPay = 0;
        }
        // Continuing the example, 80 due with a balance of 70 marks needTopUp and labels the
        // button to top up and buy; with a balance of 80 it stays a direct purchase.
        if (amountToPay > balance) {
            btnPay.setText("充值并购买");
            needTopUp = true;
        } else {
            btnPay.setText("立即购买");
            needTopUp = false;
        }
        tvPayPrice.setText(String.format(getString(R.string.txt_top_up_copper_coin), amountToPay));
        tvBalance.setText(String.valueOf(balance));

        // With no vouchers the row is disabled, so the voucher chooser cannot be opened.
        if (voucherCount <= 0) {
            tvPayVouchers.setText("暂无代金券");
            tvPayVouchers.setTextColor(getResources().getColor(R.color.rv3_shelf_item_desc_color));
            tvPayVouchers.setCompoundDrawables(null, null, null, null);
            rlPayVouchers.setEnabled(false);
        } else {
            rlPayVouchers.setEnabled(true);
            tvPayVouchers.setText(String.format(getString(R.string.txt_voucher_can_use_count), voucherCount));
        }
        // A chosen voucher value replaces the available-count text set just above, so this check
        // must stay after it.
        if (voucherPrice != 0) {
            tvPayVouchers.setText(String.format(getString(R.string.txt_choice_voucher_count), voucherPrice));
        }
    }

    private void updateAutoBuySwitch(int state) {
        if (state == 1) {
            svPayAutomatic.setChecked(true);
        } else {
            svPayAutomatic.setChecked(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null presenter means initData never ran on this instance, so the saved arguments are
        // the only source of the purchase details.
        if (presenter == null && getArguments() != null) {
            Bundle args = getArguments();
            initData(args.getString("bookId"), args.getInt("chapterId"), args.getInt("price"), args.getInt("buyType"));
        }
        View root = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, root);
        // Auto-buy applies only to chapter purchases, so the row is hidden for a whole-book
        // purchase.
        if (buyType == 1) {
            tvTitle.setText("购买整书");
            rlPayAutomatic.setVisibility(View.GONE);
        } else {
            tvTitle.setText("购买本章");
            rlPayAutomatic.setVisibility(View.VISIBLE);
        }
        // Each toggle logs the new state ("1" or "0"), sets the switch locally and sends it; the
        // server reply is not used to correct the switch.
        svPayAutomatic.setOnStateChangedListener(new SwitchView.OnStateChangedListener() {
            @Override
            public void onSwitchOn() {
                trackEvent(BuyAction.CLICK_AUTO_BUY, "", "1");
                svPayAutomatic.setChecked(true);
                presenter.setAutoBuy(bookId, 1);
            }

            @Override
            public void onSwitchOff() {
                trackEvent(BuyAction.CLICK_AUTO_BUY, "", "0");
                svPayAutomatic.setChecked(false);
                presenter.setAutoBuy(bookId, 0);
            }
        });
        // Tapping the failure state retries only the balance load, not the buy-state load.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadAllAmount();
            }
        });

        // The reply arrives through onBuyResult and sets the auto-buy switch.
        presenter.loadBuyState(bookId);
        if (ReadStyle.isNight(ReadSettings.getCurrentStyle())) {
            applyNightStyle();
        }
        return root;
    }

    private void applyNightStyle() {
        ReadStyle readStyle = ReadSettings.getCurrentStyle();
        ReadStyleManager.applyStyle(llBg, readStyle, ReadStyleManager.OBJ_TYPE.MENU_ITEM_BG);
        ReadStyleManager.applyStyle(tvTitle, readStyle, ReadStyleManager.OBJ_TYPE.LABLE);
        ReadStyleManager.applyStyle(tvBalanceTxt, readStyle, ReadStyleManager.OBJ_TYPE.LABLE);
        ReadStyleManager.applyStyle(tvBalanceUnit, readStyle, ReadStyleManager.OBJ_TYPE.LABLE);
        ReadStyleManager.applyStyle(tvVouchersTxt, readStyle, ReadStyleManager.OBJ_TYPE.LABLE);
        ReadStyleManager.applyStyle(tvAutomaticTxt, readStyle, ReadStyleManager.OBJ_TYPE.LABLE);
        ReadStyleManager.applyStyle(tvNeedToPay, readStyle, ReadStyleManager.OBJ_TYPE.LABLE);
        ReadStyleManager.applyStyle(svPayAutomatic, readStyle, ReadStyleManager.OBJ_TYPE.MENU_ITEM_SWITCH);
        int color = ReadStyleManager.pickStyleValue(ReadStyleManager.dividerLineColors, readStyle);
        vPayLineTitle.setBackgroundColor(getActivity().getResources().getColor(color));
        vPayLine.setBackgroundColor(getActivity().getResources().getColor(color));
    }

    /**
     * Chapter events ignore bookBows; whole-book events pass the book id in it. logid carries the
     * auto-buy state or, for EXP_BUY, a source code.
     */
    private void trackEvent(BuyAction action, String bookBows, String logid) {
        switch (action) {
            case CLICK_CHOICE_VOUCHER:
                LogReporter.recordLogWithDid("3785", "1-1", "");
                break;
            case CLICK_AUTO_BUY:
                LogReporter.recordLogWithMsg("3785", "1-2", "", logid);
                break;
            case CLICK_BUY:
                LogReporter.recordLogWithDid("3785", "1-3", "");
                break;
            case CLICK_CHOICE_VOUCHER_ALL:
                LogReporter.recordLogWithDid("3781", "1-1", bookBows);
                break;
            case CLICK_TOP_UP_ALL:
                LogReporter.recordLogWithDid("3781", "2-2", bookBows);
                break;
            case CLICK_BUY_ALL:
                LogReporter.recordLogWithDid("3781", "2-1", bookBows);
                break;
            case EXP_BUY:
                LogReporter.recordLogWithMsg("3780", "", bookBows, logid);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Request code 0 is the one used when opening the voucher chooser in onViewClicked.
            case 0:
                if (resultCode == Activity.RESULT_OK) {
                    voucherPrice = data.getIntExtra("result_vouchers_price", 0);
                    // The returned selection replaces the list, which is then passed back to the
                    // chooser next time and sent with the purchase.
                    vouchers = (List<SubCashInfo>) data.getSerializableExtra("result_vouchers_list");
                    refreshPrice();
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.rl_pay_vouchers, R.id.btn_pay})
    public void onViewClicked(View view) {
        // Taps that ClickFilter flags as fast repeats for the same view id are ignored entirely.
        if (!ClickFilter.isFastClick(view.getId())) {
            switch (view.getId()) {
                case R.id.rl_pay_vouchers:
                    if (buyType == 1) {
                        trackEvent(BuyAction.CLICK_CHOICE_VOUCHER_ALL, bookId, "");
                    } else {
                        trackEvent(BuyAction.CLICK_CHOICE_VOUCHER, "", "");
                    }
                    startActivityForResult(ChoiceVouchersActivity.newIntent(getActivity(), vouchers, "3601"), 0);
                    break;
                case R.id.btn_pay:
                    // buyPending makes the next successful balance load, after returning from
                    // top-up, send the purchase without another tap.
                    if (needTopUp) {
                        buyPending = true;
                        if (buyType == 1) {
                            trackEvent(BuyAction.CLICK_TOP_UP_ALL, bookId, "");
                        }
                        if (CommonParams.useH5) {
                            ActivityNavigator.openWebPage(getActivity(), UrlManager.webTopUp(0, RechargeEnum.Default_Recharge.getRechargeType()));
                        } else {
                            ActivityNavigator.startActivity(getActivity(), TopUpActivity.createIntent(getActivity(), 0, "3601"));
                        }
                    } else {
                        if (canBuy) {
                            LogUtils.logErrorTag("支付小王", "进来了%%%%%%%%%%%%%");
                            canBuy = false;
                            if (buyType == 1) {
                                trackEvent(BuyAction.CLICK_BUY_ALL, bookId, "");
                                trackEvent(BuyAction.EXP_BUY, bookId, "3601");
                                // batchType is 1 for a whole book and 0 for a chapter, while
                                // chargeType always carries buyType itself.
                                presenter.buy(1, buyType, bookId, amountToPay, chapterId, price, vouchers);
                            } else {
                                trackEvent(BuyAction.CLICK_BUY, "", "");
                                presenter.buy(0, buyType, bookId, amountToPay, chapterId, price, vouchers);
                            }
                        } else {
                            LogUtils.logErrorTag("支付小王", "外面呢%%%%%%%%%%%%%");
                            ToastUtils.showShort("正在支付...");
                        }
                    }
                    break;
            }
        }
    }

    /**
     * Set when the user goes to top up. It is cleared when the balance reload completes or fails,
     * so the automatic purchase is tried at most once.
     */
    private boolean buyPending = false;
    /**
     * Starts empty, so a purchase without a chosen voucher sends an empty list, not null.
     */
    private List<SubCashInfo> vouchers = new ArrayList<>();

    @Override
    public void onAllAmountLoaded(AllAmountInfo allAmountInfo) {
        balance = allAmountInfo.getAmount();
        voucherCount = allAmountInfo.getCouponNum();
        loadingLayout.showContent();
        refreshPrice();
        // refreshPrice runs first so amountToPay reflects the new balance and any chosen vouchers
        // before the comparison below.
        if (buyPending) {
            // 若不足，充值成功后自动进行购买
            buyPending = false;
            // If the top-up still falls short, nothing is sent and the button stays in its top-up
            // state.
            if (balance >= amountToPay) {
                if (buyType == 1) {
                    presenter.buy(1, buyType, bookId, amountToPay, chapterId, price, vouchers);
                } else {
                    presenter.buy(0, buyType, bookId, amountToPay, chapterId, price, vouchers);
                }
            }
        }
    }

    @Override
    public void onBuyStateLoaded(String result) {
        // Every failed balance load lands here, so a pending automatic purchase is dropped and the
        // user must tap pay again.
        buyPending = false;
        if (loadingLayout != null) {
            loadingLayout.showLoadState(R.drawable.common_state_no_net, "网络好像不给力啊~");
        }
    }

    @Override
    public void onBuySucceeded() {
        // canBuy stays false after success; it returns to true only through the ResultListener
        // callbacks or a later failure.
        if (buyListener != null) {
            buyListener.onBuySuccess();
        }
    }

    @Override
    public void onBuyFailed(String message) {
        // Re-enabled before notifying the listener so the user can retry straight away.
        canBuy = true;
        if (buyListener != null) {
            buyListener.onBuyError(message);
        }

    }

    @Override
    public void onBuyResult(int state) {
        // A state of 1 turns the switch on; every other value turns it off.
        updateAutoBuySwitch(state);
    }

    /**
     * Set by the host through setBuyListener; both callbacks are skipped when none is set.
     */
    public interface BuyListener {
        void onBuySuccess();

        void onBuyError(String error);
    }

    /**
     * Each value maps to one report call in trackEvent.
     */
    enum BuyAction {
        CLICK_CHOICE_VOUCHER, // 点击选择代金券点击
        CLICK_AUTO_BUY, // 自动购买点击
        CLICK_BUY, // 确认购买点击
        CLICK_CHOICE_VOUCHER_ALL, // 点击选择代金券点击
        CLICK_TOP_UP_ALL, // 前往充值点击
        CLICK_BUY_ALL, // 立即购买点击
        EXP_BUY,
    }

    /**
     * Implemented by the resultListener field, whose callbacks reset canBuy and decide whether the
     * dialog closes.
     */
    public interface ResultListener {
        void onPaySuccess();

        void onPayError();
    }
}
