/*
 * Shows the user's vouchers in a list, with a loading layout that switches between loading,
 * content, empty and error states. initData styles the title bar and builds the list. It then
 * shows loading and asks the VouchersPresenter from onCreatePresenter to load. The presenter
 * answers through showVouchers or showVouchersError. The button opens TaskActivity.
 */
package com.ixneren.mine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.mine.adapter.VoucherAdapter;
import com.ixneren.mine.entity.VouchersInfo;
import com.ixneren.mine.contract.VouchersContract;
import com.ixneren.mine.presenter.VouchersPresenter;
import com.ixneren.reader.ui.ActivityNavigator;
import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.ClickFilter;
import com.cysanor.common.view.CommonLoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class MyVoucherActivity extends BaseActivity implements VouchersContract.View{
    @Bind(R.id.rv_my_voucher)
    RecyclerView rvMyVoucher;
    @Bind(R.id.btn_my_voucher)
    Button btnMyVoucher;
    @Bind(R.id.loading_layout)
    CommonLoadingLayout loadingLayout;

    /**
     * The adapter is given this same list instance, so showVouchers refills it in place instead of
     * replacing it.
     */
    private List<VouchersInfo> vouchers;
    private VoucherAdapter voucherAdapter;

    @Override
    public BasePresenter onCreatePresenter() {
        return createVoucherPresenter();
    }

    @Override
    public int getLayout() {
        return R.layout.act_my_voucher_layout;
    }

    @Override
    public void initData() {
        initTitleBar();
        initVoucherList();
    }

    private void initTitleBar() {
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.setLeftDrawable(R.drawable.ic_back_black);
        mTitleBar.setTitleTextColor(getResources().getColor(R.color.rv3_common_text_color));
        setTitle(R.string.txt_my_voucher);
    }

    private void initVoucherList() {
        vouchers = new ArrayList<>();
        // Inflated with no parent and attached to the adapter as its footer.
        View footerView = LayoutInflater.from(MyVoucherActivity.this).inflate(R.layout.item_footer_top_up, null);
        voucherAdapter = new VoucherAdapter(MyVoucherActivity.this, vouchers);
        voucherAdapter.setFooter(footerView);
        rvMyVoucher.setAdapter(voucherAdapter);
        rvMyVoucher.setLayoutManager(new LinearLayoutManager(MyVoucherActivity.this));
        // A click on the loading layout's state view retries the load: it shows loading again and
        // calls loadVouchers. The cast relies on onCreatePresenter returning a VouchersPresenter.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                ((VouchersPresenter) mPresenter).loadVouchers();
            }
        });
        loadingLayout.showLoading();
        ((VouchersPresenter) mPresenter).loadVouchers();
    }

    public VouchersPresenter createVoucherPresenter() {
        return new VouchersPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The @Bind fields stay null until this call binds them to views.
        ButterKnife.bind(this);
    }



    @OnClick(R.id.btn_my_voucher)
    public void onViewClicked(View view) {
        // A repeat click that ClickFilter reports as too fast for this view id is dropped, so
        // rapid taps do not open TaskActivity twice.
        if(ClickFilter.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_my_voucher:
                // Logs the button tap before going to TaskActivity.
                LogReporter.recordLogWithDid("3731", "1-1", "");
                ActivityNavigator.startActivity(this,new Intent(this, TaskActivity.class));
                break;
        }
    }

    @Override
    public void showVouchers(List<VouchersInfo> reponse) {
        vouchers.clear();
        vouchers.addAll(reponse);
        voucherAdapter.notifyDataSetChanged();
        if(vouchers.size()==0){
            loadingLayout.showEmpty(R.drawable.common_state_no_data_voucher,"目前还没有代金券哦~");
        }else{
            loadingLayout.showContent();
        }
    }

    @Override
    public void showVouchersError(String message) {
        // The message is not shown. Any failure displays the no-network image with fixed text.
        loadingLayout.showLoadState(R.drawable.common_state_no_net,"网络好像不给力啊~");
    }
}
