/*
 * Shows a paged list of consume records loaded through VoiceConsumePresenter, plus two buttons
 * that open the top-up and VIP screens. Every load (first show, retry, pull-to-refresh,
 * scroll-to-end and footer tap) calls loadVoiceConsumeInfo with a page number and pageSize. The
 * presenter answers through showVoiceConsumeRecords or showVoiceConsumeError. EasyRecyclerView
 * keeps the page index, refresh and no-more state, while CommonLoadingLayout switches between the
 * loading, content, empty and error views. Fields are bound in onCreateView, so initData must run
 * after that binding.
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
import com.ixneren.mine.adapter.VoiceConsumeAdapter;
import com.ixneren.mine.entity.VoiceConsumeInfo;
import com.ixneren.mine.entity.VoiceConsumePageInfo;
import com.ixneren.mine.contract.VoiceConsumeContract;
import com.ixneren.mine.presenter.VoiceConsumePresenter;
import com.ixneren.pay.RechargeEnum;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.widget.recycler.BaseEasyAdapter;
import com.ixneren.reader.ui.widget.recycler.EasyRecyclerView;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.base.BaseFragment;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.network.CommonParams;
import com.cysanor.common.utils.ClickFilter;
import com.cysanor.common.view.CommonLoadingLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * @package: com.ixneren.mine.fragment
 * @class: VoiceConsumeFragment
 * @description: 充值记录
 */
public class VoiceConsumeFragment extends BaseFragment implements VoiceConsumeContract.View, BaseEasyAdapter.OnFooterClickListener, EasyRecyclerView.RecyclerRefreshListener {
    @Bind(R.id.rv_consume_record)
    EasyRecyclerView rvConsumeRecord;
    @Bind(R.id.loading_layout)
    CommonLoadingLayout loadingLayout;

    @Bind(R.id.tv_buy_copper)
    TextView tvBuyCopper;
    @Bind(R.id.tv_buy_vip)
    TextView tvBuyVip;

    /**
     * Holds only the rows of the latest page received, since each successful load clears it first.
     * Its size decides between content and the empty view, and whether an error shows inline or
     * full-screen.
     */
    private List<VoiceConsumeInfo> items;
    private VoiceConsumeAdapter adapter;

    /**
     * Sent with every request. Page 1 is always requested with it on first show, retry and
     * refresh.
     */
    private int pageSize = 20;

    @Override
    protected BasePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.frag_voice_consume_layout;
    }

    @Override
    protected void initData() {
        initViews();
    }

    private void initViews() {
        items = new ArrayList<>();
        adapter = new VoiceConsumeAdapter(getActivity(), items);
        adapter.setOnItemClickListener(this);
        rvConsumeRecord.setOnRecyclerRefreshListener(this);
        rvConsumeRecord.setAdapter(adapter);
        // Tapping the empty or error state view restarts from page 1, the same as the first load
        // below.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                ((VoiceConsumePresenter) mPresenter).loadVoiceConsumeInfo(1, pageSize);
            }
        });
        loadingLayout.showLoading();
        ((VoiceConsumePresenter) mPresenter).loadVoiceConsumeInfo(1, pageSize);
    }

    protected VoiceConsumePresenter createPresenter() {
        return new VoiceConsumePresenter(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binds the @Bind fields to the inflated view. initViews uses them, so this must come
        // first.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view references, which the destroyed view no longer needs.
        ButterKnife.unbind(this);
    }

    @Override
    public void showVoiceConsumeRecords(VoiceConsumePageInfo pageInfo) {
        // Stores the total and current page as strings. getPageIndex later gives the next
        // request's page, which is parsed back with Integer.parseInt.
        rvConsumeRecord.setPageInfo(String.valueOf(pageInfo.getTotal()), String.valueOf(pageInfo.getPageNo()));
        items.clear();
        items.addAll(pageInfo.getDataList());
        // For example, pageNo 3 with pages 3 marks the list as having no more pages.
        if (pageInfo.getPageNo() == pageInfo.getPages()) {
            rvConsumeRecord.setNoMore();
        }
        // The refresh flag tells the adapter whether this page came from a pull-to-refresh.
        adapter.setData(items, rvConsumeRecord.isRefresh());
        rvConsumeRecord.finishLoading();

        if (items.size() > 0) {
            loadingLayout.showContent();
        } else {
            loadingLayout.showEmpty(R.drawable.common_state_no_data_bill, "无充值记录");
        }
    }

    @Override
    public void showVoiceConsumeError(String msg) {
        // With rows already shown, the failure goes to the list footer through setLoadFailed and
        // setData(null, false). With none, the whole screen shows the network error state, whose
        // click listener retries page 1.
        if (items.size() > 0) {
            rvConsumeRecord.setLoadFailed();
            adapter.setData(null, false);
            rvConsumeRecord.finishLoading();
        } else {
            loadingLayout.showLoadState(R.drawable.common_state_no_net, "网络好像不给力啊~");
        }

    }

    @Override
    public void onRefresh() {
        rvConsumeRecord.startRefresh();
        ((VoiceConsumePresenter) mPresenter).loadVoiceConsumeInfo(1, pageSize);
    }

    @Override
    public void onLoadMore() {
        rvConsumeRecord.startLoadMore();
        // After a failed page, reaching the end of the list sends no request. The retry goes
        // through onFooterClick instead.
        if (adapter.isLoadFailed())
            return;

        ((VoiceConsumePresenter) mPresenter).loadVoiceConsumeInfo(Integer.parseInt(rvConsumeRecord.getPageIndex()), pageSize);
    }

    @Override
    public void onItemClick(View view, int position) {


    }

    @Override
    public void onFooterClick(View view, int position) {
        // A footer tap shows the footer spinner and asks again for the page index stored in the
        // list.
        adapter.showFooterLoading();
        rvConsumeRecord.finishLoading();
        ((VoiceConsumePresenter) mPresenter).loadVoiceConsumeInfo(Integer.parseInt(rvConsumeRecord.getPageIndex()), pageSize);
    }

    @OnClick({R.id.tv_buy_copper, R.id.tv_buy_vip})
    public void onViewClicked(View view) {
        // Repeated fast taps on the same button id are ignored.
        if (ClickFilter.isFastClick(view.getId()))
            return;
        switch (view.getId()) {
            case R.id.tv_buy_copper:
                // CommonParams.useH5 chooses the web top-up page over the native TopUpActivity.
                if (CommonParams.useH5) {
                    ActivityNavigator.openWebPage(getActivity(), UrlManager.webTopUp(0, RechargeEnum.Default_Recharge.getRechargeType()));
                } else {
                    ActivityNavigator.startActivity(getActivity(), TopUpActivity.createIntent(getActivity(), 0, "3733"));
                }
                break;
            case R.id.tv_buy_vip:
                ActivityNavigator.startActivity(getActivity(),
                        MyVipActivity.createIntent(getActivity(), 0, ""));
                break;
        }
    }
}
