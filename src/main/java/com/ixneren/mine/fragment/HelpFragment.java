/*
 * Shows help topics in a three-column grid and opens a detail screen for the tapped one. initData
 * needs the views that ButterKnife binds in onCreateView, since it builds the adapter over a
 * fragment-owned list and asks the HelpPresenter to load. The presenter answers through
 * showHelpList or showHelpError, which switch the loading layout between content, empty and retry
 * states. onDestroyView unbinds the views.
 */
package com.ixneren.mine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.mine.activity.HelpDetailActivity;
import com.ixneren.mine.adapter.HelpCenterAdapter;
import com.ixneren.mine.contract.HelpContract;
import com.ixneren.mine.entity.HelpInfo;
import com.ixneren.mine.presenter.HelpPresenter;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.widget.recycler.CommonAdapter;
import com.cysanor.common.base.BaseFragment;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.view.CommonLoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class HelpFragment extends BaseFragment implements HelpContract.View,
        CommonAdapter.OnItemClickListener {

    @Bind(R.id.rv_help_problem)
    RecyclerView rvProblem;
    @Bind(R.id.loading_layout)
    CommonLoadingLayout loadingLayout;

    private List<HelpInfo> helpList;
    private HelpCenterAdapter adapter;

    @Override
    protected BasePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.frag_help_layout;
    }

    @Override
    protected void initData() {
        initView();
    }

    private void initView() {
        // showHelpList refills this list in place and onItemClick reads positions from it, so tap
        // positions match the adapter only while both use this one list.
        helpList = new ArrayList<>();
        adapter = new HelpCenterAdapter(getActivity(), helpList);
        rvProblem.setAdapter(adapter);
        rvProblem.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        adapter.setOnItemClickListener(this);
        // Clicking the layout's state view shows loading again and reloads, giving a retry path
        // after showHelpError.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                ((HelpPresenter) mPresenter).loadHelpList();
            }
        });
        loadingLayout.showLoading();
        ((HelpPresenter) mPresenter).loadHelpList();
    }

    protected HelpPresenter createPresenter() {
        return new HelpPresenter(this);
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

    @Override
    public void showHelpList(List<HelpInfo> helpList) {
        // Clearing then copying keeps the fragment's own list instance, so later changes to the
        // caller's list do not reach the adapter.
        this.helpList.clear();
        this.helpList.addAll(helpList);
        adapter.replaceData(this.helpList, true);
        // A result with zero topics shows the no-data state; any other size shows the content.
        if (this.helpList.size() == 0) {
            loadingLayout.showEmpty(R.drawable.common_state_no_data, "暂无数据");
        } else {
            loadingLayout.showContent();
        }
    }

    @Override
    public void showHelpError(String error) {
        loadingLayout.showLoadState(R.drawable.common_state_no_net, "网络好像不给力啊~");
        ToastUtils.showShort(error);
    }

    @Override
    public void onItemClick(Object o, View view, int index) {
        // The tapped item's key and value go to HelpDetailActivity under the two extra keys.
        HelpInfo info = helpList.get(index);
        Intent intent = new Intent(getActivity(), HelpDetailActivity.class);
        intent.putExtra("action_to_help_detail_item_key", info.getItemKey());
        intent.putExtra("action_t0_help_detail_value", info.getValue());
        ActivityNavigator.startActivity(getActivity(), intent);
    }
}
