/*
 * Shows the expandable entries of one help topic. The title and the topic key come from the
 * intent, the presenter loads the entries, and the loading layout covers the list until they
 * arrive or an error appears. Tapping the error state retries, and tapping an entry toggles its
 * detail in place.
 */
package com.ixneren.mine.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.mine.adapter.HelpDetailAdapter;
import com.ixneren.mine.contract.HelpDetailContract;
import com.ixneren.mine.entity.HelpDetailInfo;
import com.ixneren.mine.presenter.HelpDetailPresenter;
import com.ixneren.reader.ui.widget.recycler.CommonAdapter;
import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.view.CommonLoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class HelpDetailActivity extends BaseActivity implements HelpDetailContract.View,
        CommonAdapter.OnItemClickListener<HelpDetailInfo> {

    /**
     * Passed to the adapter as its starting list.
     */
    private final List<HelpDetailInfo> details = new ArrayList<>();
    private HelpDetailAdapter adapter;
    private CommonLoadingLayout loadingLayout;
    private int itemKey;

    @Override
    public BasePresenter onCreatePresenter() {
        return new HelpDetailPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.act_help_detail_layout;
    }

    @Override
    public void initData() {
        setTitle(getIntent().getStringExtra("action_t0_help_detail_value"));
        // The key arrives as a string extra and is parsed here; a missing or non-numeric value
        // throws NumberFormatException and initData stops.
        itemKey = Integer.parseInt(getIntent().getStringExtra("action_to_help_detail_item_key"));
        RecyclerView rvDetail = (RecyclerView) findViewById(R.id.rv_help_detail);
        rvDetail.setLayoutManager(new LinearLayoutManager(this));
        adapter = new HelpDetailAdapter(this, details);
        adapter.setOnItemClickListener(this);
        rvDetail.setAdapter(adapter);
        loadingLayout = (CommonLoadingLayout) findViewById(R.id.loading_layout);
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The retry shows loading first, so a second failure replaces it with the error
                // state again.
                loadingLayout.showLoading();
                ((HelpDetailPresenter) mPresenter).loadHelpDetail(itemKey);
            }
        });
        loadingLayout.showLoading();
        ((HelpDetailPresenter) mPresenter).loadHelpDetail(itemKey);
    }

    @Override
    public void showHelpDetail(List<HelpDetailInfo> list) {
        loadingLayout.showContent();
        adapter.replaceData(list, true);
    }

    @Override
    public void showHelpDetailError(String msg) {
        // The no-network image is shown with the presenter's message, and the state stays tappable
        // for a retry.
        loadingLayout.showLoadState(R.drawable.common_state_no_net, msg);
    }

    @Override
    public void onItemClick(HelpDetailInfo item, View view, int position) {
        // Only the clicked row's flag flips and only that position is rebound, so other expanded
        // rows stay as they are.
        item.setShowDetail(!item.isShowDetail());
        adapter.notifyItemChanged(position);
    }
}
