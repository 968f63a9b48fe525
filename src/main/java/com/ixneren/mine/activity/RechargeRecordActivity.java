/*
 * Paged list of recharge records, 20 per page. The first load and pull-to-refresh ask for page 1,
 * while load-more and the footer retry ask for the page index the list holds. Each result updates
 * the paging info, the end state and the loading layout, which covers the list until there is data
 * or shows an empty or error state.
 */
package com.ixneren.mine.activity;

import android.view.View;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.mine.adapter.RechargeRecordAdapter;
import com.ixneren.mine.contract.RechargeRecordContract;
import com.ixneren.mine.entity.ResRechargeRecordInfo;
import com.ixneren.mine.presenter.RechargePresenter;
import com.ixneren.reader.ui.widget.recycler.BaseEasyAdapter;
import com.ixneren.reader.ui.widget.recycler.EasyRecyclerView;
import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.view.CommonLoadingLayout;


public class RechargeRecordActivity extends BaseActivity implements RechargeRecordContract.View,
        EasyRecyclerView.RecyclerRefreshListener, BaseEasyAdapter.OnFooterClickListener {

    private static final int PAGE_SIZE = 20;

    private EasyRecyclerView rvRecords;
    private CommonLoadingLayout loadingLayout;
    private RechargeRecordAdapter adapter;

    @Override
    public BasePresenter onCreatePresenter() {
        return new RechargePresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.act_recharge_record_layout;
    }

    @Override
    public void initData() {
        setTitle("充值记录");
        rvRecords = (EasyRecyclerView) findViewById(R.id.rv_recharge_record);
        loadingLayout = (CommonLoadingLayout) findViewById(R.id.loading_layout);
        adapter = new RechargeRecordAdapter(this, null);
        adapter.setOnItemClickListener(this);
        rvRecords.setOnRecyclerRefreshListener(this);
        rvRecords.setAdapter(adapter);
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                ((RechargePresenter) mPresenter).loadRechargeRecords(1, PAGE_SIZE);
            }
        });
        loadingLayout.showLoading();
        ((RechargePresenter) mPresenter).loadRechargeRecords(1, PAGE_SIZE);
    }

    @Override
    public void showRechargeRecords(ResRechargeRecordInfo info) {
        // Stores the total and the current page on the list as strings; onLoadMore reads the page
        // index back from it.
        rvRecords.setPageInfo(String.valueOf(info.getTotal()), String.valueOf(info.getPageNo()));
        // If the server reports 3 pages, receiving page 3 or beyond marks the list as having no
        // more.
        if (info.getPageNo() >= info.getPages()) {
            rvRecords.setNoMore();
        }
        // The flag is true only for page 1, letting the adapter tell a fresh first page from a
        // later one.
        adapter.setData(info.getDataList(), info.getPageNo() == 1);
        if (rvRecords.isNoMore()) {
            adapter.setEndState();
        }
        rvRecords.finishLoading();
        // The empty state shows only when no records exist at all after this page is applied.
        if (adapter.getDataCount() > 0) {
            loadingLayout.showContent();
        } else {
            loadingLayout.showEmpty(R.drawable.common_state_no_data_bill, "无充值记录");
        }
    }

    @Override
    public void showRechargeRecordsError(String message) {
        // Once rows are shown, a failure marks only the footer, which onFooterClick can retry;
        // with no rows the whole layout shows the network error.
        if (adapter.getDataCount() > 0) {
            rvRecords.setLoadFailed();
        } else {
            loadingLayout.showLoadState(R.drawable.common_state_no_net, "网络好像不给力啊~");
        }
    }

    @Override
    public void onRefresh() {
        rvRecords.startRefresh();
        ((RechargePresenter) mPresenter).loadRechargeRecords(1, PAGE_SIZE);
    }

    @Override
    public void onLoadMore() {
        rvRecords.startLoadMore();
        ((RechargePresenter) mPresenter).loadRechargeRecords(Integer.parseInt(rvRecords.getPageIndex()), PAGE_SIZE);
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onFooterClick(View footerView, int position) {
        // Footer taps do nothing unless the last load failed.
        if (adapter.isLoadFailed()) {
            adapter.showFooterLoading();
            ((RechargePresenter) mPresenter).loadRechargeRecords(Integer.parseInt(rvRecords.getPageIndex()), PAGE_SIZE);
        }
    }
}
