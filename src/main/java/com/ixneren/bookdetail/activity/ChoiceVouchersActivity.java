/*
 * Lets the user pick vouchers from a list and returns the chosen ones, with their summed amount,
 * to the calling screen. Vouchers already chosen arrive as an intent extra, and when the list
 * comes back through showVouchers, matching entries are marked checked. Every path that changes a
 * flag keeps the checked flag on each VouchersInfo and the running totalPrice in step: single
 * toggles from the adapter, and select all or deselect all from the title bar. Confirming rebuilds
 * the chosen list from the flags, sets it as the result and closes the screen.
 */
package com.ixneren.bookdetail.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookdetail.adapter.VouchersAdapter;
import com.ixneren.bookdetail.contract.VouchersContract;
import com.ixneren.bookdetail.entity.SubCashInfo;
import com.ixneren.bookdetail.presenter.VouchersPresenter;
import com.ixneren.mine.entity.VouchersInfo;
import com.google.gson.Gson;
import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.ClickFilter;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.view.TitleBarView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChoiceVouchersActivity extends BaseActivity implements
        VouchersAdapter.VoucherSelectListener,VouchersContract.View2 {

    @Bind(R.id.rv_choice_vouchers)
    RecyclerView rvChoiceVouchers;
    @Bind(R.id.btn_choice_vouchers)
    Button btnChoiceVouchers;
    @Bind(R.id.tv_choice_vouchers_price)
    TextView tvPrice;

    private List<VouchersInfo> vouchers;
    private VouchersAdapter adapter;
    private String pft;
    /**
     * Holds the vouchers passed in. On confirm it is cleared and refilled with the checked ones,
     * so the same list object goes back in the result.
     */
    private ArrayList<SubCashInfo> selectedCash;
    /**
     * Sum of the amounts of checked vouchers; each change to a checked flag must adjust it by that
     * voucher's amount.
     */
    private int totalPrice = 0;

    public VouchersPresenter createPresenter(){
        return new VouchersPresenter(this);
    }

    @Override
    public BasePresenter onCreatePresenter() {
        return createPresenter();
    }

    /**
     * 返回本页面的Intent
     */
    public static Intent newIntent(Context context, List<SubCashInfo> cashList, String pft) {
        // The list is cast to ArrayList so it can travel as a serializable extra; passing another
        // List type throws ClassCastException here.
        Intent intent = new Intent(context, ChoiceVouchersActivity.class);
        intent.putExtra("action_to_choice_voucher_cash_list", (ArrayList<SubCashInfo>) cashList);
        intent.putExtra("action_to_choice_voucher_pft", pft);
        return intent;
    }

    @Override
    public int getLayout() {
        return R.layout.act_choice_vouchers_layout;
    }

    @Override
    public void initData() {
        readIntentExtras();
        setupTitleBar();
        setupRecyclerView();
        reportEvent(Action.EXP_CHOICE_VOUCHER, pft);
    }

    private void readIntentExtras() {
        pft = getIntent().getStringExtra("action_to_choice_voucher_pft");
        selectedCash = (ArrayList<SubCashInfo>) getIntent().getSerializableExtra("action_to_choice_voucher_cash_list");
    }

    private void setupTitleBar() {
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.setLeftDrawable(R.drawable.ic_back_black);
        mTitleBar.setRightText(R.string.txt_choice_all);
        mTitleBar.setTitle(R.string.txt_choice_vouchers);
        mTitleBar.setTitleTextColor(getResources().getColor(R.color.rv3_common_text_color));
        mTitleBar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                // The right button toggles: when every voucher is checked it clears them all,
                // otherwise it checks the rest. Only the select-all path is reported.
                if(isAllSelected()){
                    deselectAll();
                }else {
                    reportEvent(Action.CLICK_CHOICE_ALL,"");
                    selectAll();
                }
            }

            @Override
            public void onRightSecondClick() {

            }

            @Override
            public void onTitleClicked() {

            }
        });
    }

    private void setupRecyclerView() {
        vouchers = new ArrayList<>();
        adapter = new VouchersAdapter(this, vouchers);
        adapter.setListener(this);
        rvChoiceVouchers.setAdapter(adapter);
        rvChoiceVouchers.setLayoutManager(new LinearLayoutManager(this));
        ((VouchersPresenter)mPresenter).loadVouchers();
        // loadVouchers was just requested but the list is still empty, so the label shows the
        // current total and the select-all text until showVouchers fills the list.
        refreshPriceUi();
    }

    private void refreshPriceUi() {
        if(isAllSelected()){
            mTitleBar.setRightText(R.string.txt_cancel);
        }else {
            mTitleBar.setRightText(R.string.txt_choice_all);
        }
        tvPrice.setText(String.format(getString(R.string.txt_choice_voucher_count), totalPrice));
    }

    private void selectAll(){
        Iterator<VouchersInfo> iterator = vouchers.iterator();
        while (iterator.hasNext()){
            VouchersInfo next = iterator.next();
            // Only unchecked vouchers add to the total, so those already checked are not counted
            // twice. With a checked 5, an unchecked 10 and a total of 5, the total becomes 15.
            if(next.getIsChecked() == 0){
                totalPrice += next.getAmount();
                next.setIsChecked(1);
            }
        }
        adapter.notifyDataSetChanged();
        refreshPriceUi();
    }

    private void deselectAll() {
        Iterator<VouchersInfo> iterator = vouchers.iterator();
        while (iterator.hasNext()){
            VouchersInfo next = iterator.next();
            // Every amount is subtracted without testing the flag because this is only called when
            // isAllSelected is true, so each voucher is checked and already counted.
            totalPrice -= next.getAmount();
            next.setIsChecked(0);
        }
        adapter.notifyDataSetChanged();
        refreshPriceUi();
    }

    /**
     * Returns false on the first unchecked voucher, and also for an empty list, because the flag
     * only turns true after a checked voucher is seen. An empty list therefore shows the
     * select-all text.
     */
    private boolean isAllSelected(){
        Iterator<VouchersInfo> iterator = vouchers.iterator();
        boolean isAllSelected = false;
        while (iterator.hasNext()){
            VouchersInfo info = iterator.next();
            if(info.getIsChecked() == 0){
                return false;
            }
            isAllSelected = true;
        }
        return isAllSelected;
    }

    private void reportEvent(Action action, String msg) {
        switch (action) {
            case EXP_CHOICE_VOUCHER:
                LogReporter.recordLogWithMsg("3786", "", "", msg);
                break;
            case CLICK_CHOICE_ALL:
                LogReporter.recordLogWithDid("3787", "1-1", "");
                break;
            case CLICK_CONFIRM:
                LogReporter.recordLogWithMsg("3787", "1-2", "", msg);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.btn_choice_vouchers})
    public void onViewClicked(View view) {
        // Repeat fast clicks on the same view are dropped before any result is set.
        if (ClickFilter.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_choice_vouchers:
                collectSelectedVouchers();
                Intent i = new Intent();
                i.putExtra("result_vouchers_price",totalPrice);
                i.putExtra("result_vouchers_list", selectedCash);
                // The result is set before finish so the caller receives the price under
                // result_vouchers_price and the list under result_vouchers_list.
                setResult(RESULT_OK, i);
                String json = new Gson().toJson(selectedCash);
                reportEvent(Action.CLICK_CONFIRM, json);
                finish();
                break;
        }
    }

    /**
     * Rebuilds selectedCash from the checked flags, keeping each voucher's cash id and amount, so
     * vouchers deselected here drop out of the result.
     */
    private void collectSelectedVouchers() {
        selectedCash.clear();
        for (VouchersInfo voucher : vouchers) {
            if(voucher.getIsChecked() == 1){
                selectedCash.add(new SubCashInfo(voucher.getCashId(), voucher.getAmount()));
            }
        }
    }

    @Override
    public void showVouchers(List<VouchersInfo> vouchersInfoList) {
        vouchers.clear();
        vouchers.addAll(vouchersInfoList);
        for (int i = 0; i < vouchers.size(); i++) {
            VouchersInfo info = vouchers.get(i);
            // A voucher is checked and counted at most once even if several passed-in entries
            // share its id, because the inner loop breaks on the first match.
            for (SubCashInfo selected : selectedCash) {
                if(info.getCashId() == selected.getId()){
                    info.setIsChecked(1);
                    totalPrice += info.getAmount();
                    break;
                }
            }
        }
        adapter.replaceData(vouchers, true);
        adapter.notifyDataSetChanged();
        refreshPriceUi();
    }

    @Override
    public void showError(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onSelected(VouchersInfo selectedVoucher) {
        selectedVoucher.setIsChecked(1);
        totalPrice += selectedVoucher.getAmount();
        adapter.notifyDataSetChanged();
        refreshPriceUi();
    }

    @Override
    public void onDeselected(VouchersInfo selectedVoucher) {
        selectedVoucher.setIsChecked(0);
        totalPrice -= selectedVoucher.getAmount();
        adapter.notifyDataSetChanged();
        refreshPriceUi();
    }

    /**
     * Chooses which log record reportEvent writes: exposure with the page's pft, a select-all
     * click, or a confirm click with the chosen list as JSON.
     */
    enum Action{
        EXP_CHOICE_VOUCHER,
        CLICK_CHOICE_ALL,
        CLICK_CONFIRM,
    }
}
