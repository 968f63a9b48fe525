/*
 * Shows a paged list of consume records, with two buttons that lead to top-up and VIP purchase
 * screens. initData builds the adapter and asks the presenter for page 1. The presenter answers
 * through showConsumeRecords or showConsumeRecordsError, which update the recycler's paging state,
 * the adapter and the loading layout. Refresh restarts at page 1, while load-more and footer
 * retries use the page index stored on the recycler view. Views are bound in onCreateView and
 * unbound in onDestroyView, so view fields are valid only between those calls.
 */
package com.ixneren.mine.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.mine.activity.MyVipActivity;
import com.ixneren.mine.activity.TopUpActivity;
import com.ixneren.mine.adapter.ConsumeRecordAdapter;
import com.ixneren.mine.contract.ConsumeRecordContract;
import com.ixneren.mine.entity.ConsumeRecordInfo;
import com.ixneren.mine.entity.ResConsumeRecordInfo;
import com.ixneren.mine.presenter.ConsumeRecordPresenter;
import com.ixneren.pay.RechargeEnum;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.widget.recycler.BaseEasyAdapter;
import com.ixneren.reader.ui.widget.recycler.EasyRecyclerView;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.base.BaseFragment;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.network.CommonParams;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.ClickFilter;
import com.cysanor.common.view.CommonLoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class BookConsumeFragment extends BaseFragment implements ConsumeRecordContract.View,
        BaseEasyAdapter.OnFooterClickListener, EasyRecyclerView.RecyclerRefreshListener {
    @Bind(R.id.rv_consume_record)
    EasyRecyclerView rvConsumeRecord;
    @Bind(R.id.loading_layout)
    CommonLoadingLayout loadingLayout;
    @Bind(R.id.tv_buy_copper)
    TextView tvBuyCopper;
    @Bind(R.id.tv_buy_vip)
    TextView tvBuyVip;

    private ConsumeRecordAdapter mAdapter;

    /**
     * Page size sent with every request; numbering starts at 1, as the first load and refresh
     * show.
     */
    private int pageSize = 20;

    /**
     * Handed to the adapter at construction; showConsumeRecords refills it, and both result
     * callbacks check its size to choose between inline and full-screen states.
     */
    private List<ConsumeRecordInfo> consumeRecords;

    enum ClickAction {
        CLICK_COPPER,
        CLICK_VIP
    }

    @Override
    protected BasePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.frag_book_consume_layout;
    }

    @Override
    protected void initData() {
        initView();
    }

    /**
     * The list and adapter must exist before the recycler receives them, and the request comes
     * last so results have an adapter to fill. The state-click listener repeats the same page-1
     * request.
     */
    private void initView() {
        consumeRecords = new ArrayList<>();
        mAdapter = new ConsumeRecordAdapter(getActivity(), consumeRecords);
        mAdapter.setOnItemClickListener(this);
        rvConsumeRecord.setOnRecyclerRefreshListener(this);
        rvConsumeRecord.setAdapter(mAdapter);

        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                ((ConsumeRecordPresenter) mPresenter).loadConsumeRecords(1, pageSize);
            }
        });
        loadingLayout.showLoading();
        ((ConsumeRecordPresenter) mPresenter).loadConsumeRecords(1, pageSize);
    }

    private void trackClick(ClickAction action) {
        switch (action) {
            case CLICK_COPPER:
                LogReporter.recordLogWithDid("3733", "1-1", "");
                break;
            case CLICK_VIP:
                LogReporter.recordLogWithDid("3733", "1-2", "");
                break;
        }
    }

    protected ConsumeRecordPresenter createPresenter() {
        return new ConsumeRecordPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @OnClick({R.id.tv_buy_copper, R.id.tv_buy_vip})
    public void onViewClicked(View view) {
        // A repeat tap on the same id inside the filter's window is dropped, so one tap opens one
        // screen.
        if (ClickFilter.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_buy_copper:
                trackClick(ClickAction.CLICK_COPPER);
                // CommonParams.useH5 chooses between a web top-up page and the native
                // TopUpActivity.
                if (CommonParams.useH5) {
                    // 使用H5充值页面
                    String url = UrlManager.webTopUp(0, RechargeEnum.Default_Recharge.getRechargeType());
                    ActivityNavigator.openWebPage(getActivity(), url);
                } else {
                    ActivityNavigator.startActivity(getActivity(), TopUpActivity.createIntent(getActivity(), 0, "3733"));
                }
                break;
            case R.id.tv_buy_vip:
                trackClick(ClickAction.CLICK_VIP);
                ActivityNavigator.startActivity(getActivity(), MyVipActivity.createIntent(getActivity(), 0, "3733"));
                break;
        }
    }

    @Override
    public void showConsumeRecords(ResConsumeRecordInfo resConsumeRecordInfo) {
        // Paging info is stored on the recycler as strings; onLoadMore and onFooterClick read the
        // page index back and parse it.
        rvConsumeRecord.setPageInfo(String.valueOf(resConsumeRecordInfo.getTotal()), String.valueOf(resConsumeRecordInfo.getPageNo()));
        // Clearing first leaves only this page's items, e.g. a second page of 20 after a first of
        // 20 leaves 20, not 40; isRefresh tells the adapter how to treat them.
        consumeRecords.clear();
        consumeRecords.addAll(resConsumeRecordInfo.getDataList());

        // On the last page, e.g. pageNo 3 of 3 pages, further loading is turned off.
        if (resConsumeRecordInfo.getPageNo() == resConsumeRecordInfo.getPages()) {
            rvConsumeRecord.setNoMore();
        }
        mAdapter.setData(consumeRecords, rvConsumeRecord.isRefresh());
        rvConsumeRecord.finishLoading();
        // Emptiness is judged on this page alone.
        if (consumeRecords.size() > 0) {
            loadingLayout.showContent();
        } else {
            loadingLayout.showEmpty(R.drawable.common_state_no_data_bill, "无充值记录");
        }

    }

    @Override
    public void showConsumeRecordsError(String msg) {
        // With records already loaded, the failure stays inline: the recycler is marked failed and
        // the footer path in onFooterClick can retry. With none, the whole layout shows a network
        // error whose state click reloads page 1.
        if (consumeRecords.size() > 0) {
            rvConsumeRecord.setLoadFailed();
            mAdapter.setData(null, false);
            rvConsumeRecord.finishLoading();
        } else {
            loadingLayout.showLoadState(R.drawable.common_state_no_net, "网络好像不给力啊~");
        }
    }

    @Override
    public void onRefresh() {
        rvConsumeRecord.startRefresh();
        ((ConsumeRecordPresenter) mPresenter).loadConsumeRecords(1, pageSize);
    }

    @Override
    public void onLoadMore() {
        rvConsumeRecord.startLoadMore();
        // No request is sent once the adapter is in its end state.
        if (!mAdapter.isEndState()) {
            ((ConsumeRecordPresenter) mPresenter).loadConsumeRecords(
                    Integer.parseInt(rvConsumeRecord.getPageIndex()), pageSize);
        }
    }


    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onFooterClick(View view, int position) {
        // The footer shows loading, and the request reuses the recycler's current page index, as
        // onLoadMore does.
        mAdapter.showFooterLoading();
        rvConsumeRecord.finishLoading();
        ((ConsumeRecordPresenter) mPresenter).loadConsumeRecords(
                Integer.parseInt(rvConsumeRecord.getPageIndex()), pageSize);
    }
}
