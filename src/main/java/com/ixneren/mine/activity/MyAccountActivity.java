/*
 * Account screen that shows coin and voucher balances and routes taps to the voucher, top-up,
 * top-up record and consume record pages. initData sets up the title bar, then asks
 * AmountPresenter for the balances. The presenter answers through showAllAmountInfo, which formats
 * both numbers, or through showAllAmountError. Each handled tap first reports a tracking event
 * through trackAction and then navigates.
 */
package com.ixneren.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.mine.contract.AllAmountContract;
import com.ixneren.mine.entity.AllAmountInfo;
import com.ixneren.mine.presenter.AmountPresenter;
import com.ixneren.pay.RechargeEnum;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.network.CommonParams;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.ClickUtils;
import com.cysanor.common.utils.ToastUtils;

public class MyAccountActivity extends BaseActivity implements AllAmountContract.View {

    @Bind(R.id.tv_my_account_coin_count)
    TextView tvMyAccountCoinCount;

    @Bind(R.id.tv_my_voucher_count)
    TextView tvMyVoucherCount;

    @Bind(R.id.voucher_use_life)
    TextView voucherUseLife;

    @Bind(R.id.ll_my_charge_record)
    LinearLayout llMyChargeRecord;

    @Bind(R.id.ll_my_account_consume)
    LinearLayout llMyAccountConsume;


    @Override
    public BasePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayout() {
        return R.layout.act_my_acctount_layout;
    }

    @Override
    public void initData() {
        initTitleBar();
        loadAccount();
    }

    private void initTitleBar(){
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.setLeftDrawable(R.drawable.ic_back_black);
        mTitleBar.setTitleTextColor(getResources().getColor(R.color.rv3_common_text_color));
        setTitle(R.string.txt_my_acctount);
    }

    /**
     * The cast relies on mPresenter being the AmountPresenter that onCreatePresenter returns.
     */
    private void loadAccount(){
        ((AmountPresenter)mPresenter).loadAllAmount();
    }

    public AmountPresenter createPresenter() {
        return new AmountPresenter(this);
    }

    @OnClick({R.id.voucher_use_life, R.id.tv_my_account_charge, R.id.ll_my_charge_record, R.id.ll_my_account_consume,R.id.voucher_des
            ,R.id.iv_pad_voucher_arrow,R.id.tv_my_account_coin_count,R.id.tv_my_voucher_count})
    public void onViewClicked(View view) {
        // Repeated taps on the same id are ignored before any tracking or navigation runs.
        if(ClickUtils.isFastClick(view.getId())){
            return;
        }
        // Of the eight ids that reach here, only four have a case; taps on voucher_des,
        // iv_pad_voucher_arrow or either balance text end after the fast-click check.
        switch (view.getId()) {
            case R.id.voucher_use_life:
                // Tracking is recorded before navigation, so the event is logged even if the next
                // page fails to open.
                trackAction(AccountAction.CLICK_VOUCHER);
                Intent intent = new Intent(this,MyVoucherActivity.class);
                ActivityNavigator.startActivity(this,intent);
                break;
            case R.id.tv_my_account_charge:
                trackAction(AccountAction.CLICK_TOP_UP);
                // H5 充值页或原生充值页
                if (CommonParams.useH5){
                    ActivityNavigator.openWebPage(this, UrlManager.webTopUp(0, RechargeEnum.Default_Recharge.getRechargeType()));
                } else {
                    // Passes the same 0 that the H5 URL gets, plus the "3730" string that
                    // trackAction also reports under.
                    ActivityNavigator.startActivity(this, TopUpActivity.createIntent(this, 0, "3730"));
                }
                break;
            case R.id.ll_my_charge_record: // 充值记录
                trackAction(AccountAction.CLICK_TOP_UP_RECORD);
                intent = new Intent(this, RechargeRecordActivity.class);
                // The record pages use plain startActivity, while the voucher and top-up pages go
                // through ActivityNavigator.
                startActivity(intent);
                break;
            case R.id.ll_my_account_consume: // 消费记录
                trackAction(AccountAction.CLICK_CONSUME_RECORD);
                intent = new Intent(this, ConsumeRecordActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void showAllAmountInfo(AllAmountInfo info) {
        // Both values are turned into strings and then passed through the presenter's formatAmount
        // before display.
        tvMyAccountCoinCount.setText(((AmountPresenter)mPresenter).formatAmount(String.valueOf(info.getAmount())));
        tvMyVoucherCount.setText(((AmountPresenter)mPresenter).formatAmount(String.valueOf(info.getCoupon())));
    }

    @Override
    public void showAllAmountError(String error) {
        ToastUtils.showToast(error);
    }

    // 统计行为
    enum  AccountAction{
        /**
         * In trackAction, each constant maps to one event code under "3730", from "1-1" to "1-4"
         * in declaration order.
         */
        CLICK_VOUCHER,CLICK_TOP_UP,CLICK_TOP_UP_RECORD,CLICK_CONSUME_RECORD
    }

    /**
     * Sends "3730", a per-action code and an empty third argument; for example, CLICK_TOP_UP
     * becomes recordLogWithDid("3730", "1-2", "").
     */
    private void trackAction(AccountAction action){
        switch (action){
            case CLICK_VOUCHER:
                LogReporter.recordLogWithDid("3730", "1-1", "");
                break;
            case CLICK_TOP_UP:
                LogReporter.recordLogWithDid("3730", "1-2", "");
                break;
            case CLICK_TOP_UP_RECORD:
                LogReporter.recordLogWithDid("3730", "1-3", "");
                break;
            case CLICK_CONSUME_RECORD:
                LogReporter.recordLogWithDid("3730", "1-4", "");
                break;
        }
    }
}
