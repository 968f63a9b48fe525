/*
 * Recharge screen: it asks the presenter for the recharge options, lists the amounts for the
 * chosen payment method, and starts a payment when an amount is tapped. initData reads the
 * caller's extras, builds the list with a footer of clickable contact links, and fires the load.
 * showPayRechargeList stores the options and selects the WX type, and each radio click re-selects.
 * onRechargeClick hands the amount and current payType to PayLauncher, whose PayUiCallback methods
 * drive the loading indicator and, on finish, either return a result or reload the data.
 */
package com.ixneren.mine.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.mine.adapter.RechargeAdapter;
import com.ixneren.mine.contract.PayRechargeListContract;
import com.ixneren.mine.entity.AccountInfo;
import com.ixneren.mine.entity.ResPayRechargeListInfo;
import com.ixneren.mine.presenter.PayRechargePresenter;
import com.ixneren.pay.PayLauncher;
import com.ixneren.pay.PayService;
import com.ixneren.pay.PayType;
import com.ixneren.pay.RechargeEnum;
import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.ClickFilter;
import com.cysanor.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用户充值
 */

public class TopUpActivity extends BaseActivity implements PayRechargeListContract.View, RechargeAdapter
        .OnRechargeClickListener, PayService.PayUiCallback {

    enum ReportEvent {
        EXP_TOP_UP,                     // 曝光充值
        CLICK_PAY_TYPE,                 // 点击选择支付方式
        CLICK_PAY_MONEY,                // 点击充值项
        EXP_PAY_SUCCESS                 // 曝光充值成功
    }

    /**
     * Matched against getRechargeType in selectAmountList, where 7 selects PayType.WX_PAY and 4
     * selects PayType.ALI_PAY.
     */
    private static int wxPayTypeCode = 7;
    private static int aliPayTypeCode = 4;

    /**
     * 1 means the caller expects a result: payment uses the SignUp_Recharge variant and onFinish
     * returns RESULT_OK and closes; any other value, including the default 0, keeps the screen
     * open and reloads.
     */
    private int hasResult;
    /**
     * Caller-supplied tag sent with the exposure event; unlike getPft it is null when the extra is
     * absent.
     */
    private String pft;

    @Bind(R.id.rv_top_up)
    RecyclerView rvTopUp;
    @Bind(R.id.rb_top_up_wx)
    RadioButton rbTopUpWx;
    @Bind(R.id.rb_top_up_zfb)
    RadioButton rbTopUpZfb;

    /**
     * Same list the adapter shows, so onRechargeClick can index it by adapter position;
     * selectAmountList swaps in a server list by reference.
     */
    private List<ResPayRechargeListInfo.RechargeAmountListBean> amountList = new ArrayList<>();
    private RechargeAdapter rechargeAdapter;
    private List<ResPayRechargeListInfo> rechargeInfoList = new ArrayList<>();
    /**
     * Null until selectAmountList finds a matching entry, then keeps the last matched type.
     */
    private PayType payType;
    /**
     * getAmountTB value of the last tapped item, reported in onFinish.
     */
    private int payAmount;

    @Override
    public BasePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    public int getLayout() {
        return R.layout.act_top_up_layout;
    }

    public static Intent createIntent(Context from, int hasResult, String pft) {
        Intent intent = new Intent(from, TopUpActivity.class);
        intent.putExtra("action_to_top_up_is_has_result", hasResult);
        intent.putExtra("action_to_top_up_pft", pft);
        return intent;
    }

    @Override
    public void initData() {
        readIntentExtras();
        initTitleBar();
        initRecyclerView();
        report(ReportEvent.EXP_TOP_UP, pft);
    }

    @Override
    public String getPft() {
        return "3788";
    }

    private void readIntentExtras() {
        hasResult = getIntent().getIntExtra("action_to_top_up_is_has_result", 0);
        pft = getIntent().getStringExtra("action_to_top_up_pft");
    }

    public PayRechargePresenter createPresenter() {
        return new PayRechargePresenter(this);
    }

    private void initTitleBar() {
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.setLeftDrawable(R.drawable.ic_back_black);
        mTitleBar.setTitle(R.string.txt_top_up);
        mTitleBar.setTitleTextColor(Color.parseColor("#333333"));
    }

    private void initRecyclerView() {
        ((PayRechargePresenter) mPresenter).loadRechargeList();
        rechargeAdapter = new RechargeAdapter(this, amountList);
        View footerView = LayoutInflater.from(this).inflate(R.layout.item_footer_top_up, null);
        TextView explainView = (TextView) footerView.findViewById(R.id.top_up_explain);
        SpannableString spannableString = new SpannableString(getResources().getString(R.string
                .pay_top_up_explain));
        // Spans cover fixed character ranges of the explain string, [68,80) for the dialer and
        // [89,99) for the chat link; if the string's text changes these offsets must move with it,
        // and a string shorter than 99 characters makes setSpan throw.
        spannableString.setSpan(new ContactSpan("tel"), 68, 80, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ContactSpan("qq"), 89, 99, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        explainView.setText(spannableString);
        // Without LinkMovementMethod the TextView would not deliver touches to the ClickableSpans.
        explainView.setMovementMethod(LinkMovementMethod.getInstance());
        rechargeAdapter.setFooter(footerView);
        rechargeAdapter.setListener(TopUpActivity.this);
        rvTopUp.setAdapter(rechargeAdapter);
        rvTopUp.setNestedScrollingEnabled(false);
        rvTopUp.setLayoutManager(new LinearLayoutManager(this));
    }

    /**
     * Both click events share log id 3789 and differ only by the second argument, 1-1 for payment
     * type and 2-1 for amount.
     */
    private void report(ReportEvent event, String msg) {
        switch (event) {
            case EXP_TOP_UP:
                LogReporter.recordLogWithMsg("3788", "", "", msg);
                break;
            case CLICK_PAY_TYPE:
                LogReporter.recordLogWithMsg("3789", "1-1", "", msg);
                break;
            case CLICK_PAY_MONEY:
                LogReporter.recordLogWithMsg("3789", "2-1", "", msg);
                break;
            case EXP_PAY_SUCCESS:
                LogReporter.recordLogWithMsg("3790", "", "", msg);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void showPayRechargeList(List<ResPayRechargeListInfo> infoList) {
        // A null list is ignored and the previous options stay on screen; reverse works in place
        // on the presenter's list before it is kept.
        if (infoList != null) {
            Collections.reverse(infoList);
            rechargeInfoList = infoList;
            // RadioButton.toggle only checks an unchecked button and does not run the click
            // listener, so a reload after payment keeps the WX button checked and reports no
            // CLICK_PAY_TYPE event.
            rbTopUpWx.toggle();
            selectAmountList(wxPayTypeCode);
        }
    }

    @Override
    public void showPayRechargeError(String err) {

    }

    @Override
    public void showPayAccount(AccountInfo accountInfo) {

    }

    @Override
    public void showRechargeError(String err) {

    }

    @OnClick({R.id.rb_top_up_wx, R.id.rb_top_up_zfb})
    public void onViewClicked(View view) {
        // A second click on the same view within ClickFilter's interval is dropped before it is
        // reported.
        if (ClickFilter.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.rb_top_up_wx:
                report(ReportEvent.CLICK_PAY_TYPE, "微信");
                selectAmountList(wxPayTypeCode);
                break;
            case R.id.rb_top_up_zfb:
                report(ReportEvent.CLICK_PAY_TYPE, "支付宝");
                selectAmountList(aliPayTypeCode);
                break;
        }
    }

    /**
     * Takes the first entry whose type equals rechargeType and whose amount list is non-null; with
     * reversed entries of types [7, 4] and rechargeType 4 the loop skips the first, adopts the
     * second's list and sets ALI_PAY. With no match, amountList and payType keep their previous
     * values and the adapter is refreshed with them anyway.
     */
    private void selectAmountList(int rechargeType) {
        if (rechargeInfoList != null && rechargeInfoList.size() > 0) {
            for (ResPayRechargeListInfo bean : rechargeInfoList) {
                List<ResPayRechargeListInfo.RechargeAmountListBean> rechargeAmountList = bean.getRechargeAmountList();
                if (rechargeAmountList != null && rechargeType == bean.getRechargeType()) {
                    amountList = bean.getRechargeAmountList();
                    switch (bean.getRechargeType()) {
                        case 4:
                            payType = PayType.ALI_PAY;
                            break;
                        case 7:
                            payType = PayType.WX_PAY;
                            break;
                    }
                    break;
                }
            }
        }
        rechargeAdapter.setItems(amountList);
    }

    @Override
    public void onRechargeClick(int pos) {
        // pos indexes amountList, which must still be the list the adapter displayed.
        ResPayRechargeListInfo.RechargeAmountListBean rechargeAmountListBean = amountList.get(pos);
        // The RMB amount is what gets charged; the TB amount is only stored and reported.
        if (hasResult == 1) {
            PayLauncher.pay(TopUpActivity.this, rechargeAmountListBean
                    .getAmountRMB(), payType, RechargeEnum.SignUp_Recharge, this);
        } else {
            PayLauncher.pay(TopUpActivity.this, rechargeAmountListBean
                    .getAmountRMB(), payType, this);
        }
        payAmount = rechargeAmountListBean.getAmountTB();
        report(ReportEvent.CLICK_PAY_MONEY, rechargeAmountListBean.getAmountTB() + "");
    }

    /**
     * Click handler for the footer links; the type string picks the action and any other value
     * does nothing.
     */
    class ContactSpan extends ClickableSpan {
        private final String type;

        public ContactSpan(String type) {
            this.type = type;
        }

        @Override
        public void onClick(View v) {
            switch (type) {
                case "tel":
                    // ACTION_DIAL only opens the dialer with the number filled in; it does not
                    // place the call.
                    startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:400-000-0000")));
                    break;
                case "qq":
                    try {
                        ToastUtils.showShort("跳转添加qq");
                        startActivity(new Intent("android.intent.action.VIEW", Uri.parse
                                ("mqqwpa://im/chat?chat_type=wpa&uin=1234567890")));
                    } catch (Exception e) {
                        // startActivity throws when no installed app handles the chat URI, so the
                        // failure becomes a toast instead of a crash.
                        e.printStackTrace();
                        ToastUtils.showShort("请检查是否安装QQ");
                    }
                    break;
            }
        }
    }

    @Override
    public void onPayStart() {
        showLoading();
    }

    @Override
    public void onPaySuccess() {
        dismissLoading();
    }

    /**
     * Reports EXP_PAY_SUCCESS with payAmount, then either hands result_top_up_status 1 back with
     * RESULT_OK and closes, or reloads the account and recharge list, which runs
     * showPayRechargeList again on fresh data.
     */
    @Override
    public void onFinish() {
        report(ReportEvent.EXP_PAY_SUCCESS, payAmount + "");
        ToastUtils.showShort("充值成功");
        dismissLoading();
        if (hasResult == 1) {
            Intent data = new Intent();
            data.putExtra("result_top_up_status", 1);
            setResult(Activity.RESULT_OK, data);
            finish();
        } else {
            ((PayRechargePresenter) mPresenter).loadAccountInfo();
            ((PayRechargePresenter) mPresenter).loadRechargeList();
        }
    }

    @Override
    public void onCancel() {
        ToastUtils.showShort("充值失败");
        dismissLoading();
    }
}
