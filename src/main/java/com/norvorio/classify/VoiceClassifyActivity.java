/*
 * Shows a two-column grid of voice classification entries that ClassifyPresenter loads. initData
 * sets up the refresh gesture, the empty-view tap and the grid, then starts the first load.
 * Results come back through the ClassifyView callbacks: showClassifies caches the list in
 * classifyList and hands it to the adapter, while showError stops the spinner and shows the empty
 * view only when nothing has loaded yet. A tapped item serializes the whole cached list to JSON
 * and opens the details screen at that position.
 */
package com.norvorio.classify;

import android.graphics.Color;
import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookshelf.view.VpSwipeRefreshLayout;
import com.ixneren.boutique.view.EmptyView;
import com.google.gson.Gson;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.view.TitleBarView;
import com.cysanor.common.voice.EventReporter;
import com.norvorio.classify.adapter.VoiceClassifyAdapter;
import com.norvorio.classify.bean.VoiceClassifyDetailsInfo;
import com.norvorio.classify.bean.VoiceClassifyInfo;
import com.norvorio.classify.popup.ClassifyView;
import com.norvorio.classify.presenter.ClassifyPresenter;

import java.util.List;

public class VoiceClassifyActivity extends BaseActivity implements ClassifyView {
    @Bind(R.id.vc_title_bar)
    TitleBarView vcTitleBar;
    @Bind(R.id.vc_recyclerView)
    RecyclerView vcRecyclerView;
    @Bind(R.id.vc_swipeRefreshLayout)
    VpSwipeRefreshLayout vcSwipeRefreshLayout;
    @Bind(R.id.vc_empty_view)
    EmptyView vcEmptyView;


    /**
     * Latest list delivered by showClassifies. It is null until the first success and is set back
     * to null in onDestroy, so the click and error paths check it before use.
     */
    private List<VoiceClassifyInfo.ResultBean> classifyList;
    private VoiceClassifyAdapter adapter;

    @Override
    public BasePresenter onCreatePresenter() {
        // Delegates to createPresenter so the base class holds a ClassifyPresenter, which initData
        // and the listeners cast mPresenter back to.
        return createPresenter();
    }


    @Override
    protected void onDestroy() {
        // Only a non-empty list is cleared and dropped; a null or empty list is left as it is.
        if(classifyList != null && classifyList.size() > 0){
            classifyList.clear();
            classifyList = null;
        }
        super.onDestroy();
    }

    @Override
    public String getPft() {
        return "3910";
    }

    @Override
    public int getLayout() {
        return R.layout.activity_voice_classify;
    }

    @Override
    public void initData() {

        setupTitleBar();

        vcSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((ClassifyPresenter) mPresenter).loadClassifies();
            }
        });

        vcEmptyView.setOnClickListener(new EmptyView.EmptyViewListener() {
            @Override
            public void onEmptyViewClick(EmptyView.EmptyViewType type) {
                // Turns the spinner on before retrying; showClassifies or showError turns it off
                // again.
                vcSwipeRefreshLayout.setRefreshing(true);
                ((ClassifyPresenter) mPresenter).loadClassifies();
            }
        });

        // The refresh layout is measured before the spinner is switched on for the initial load
        // started at the end of this method.
        vcSwipeRefreshLayout.measure(0, 0);
        vcSwipeRefreshLayout.setRefreshing(true);

        vcRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        vcRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int pos = parent.getChildAdapterPosition(view);
                // Adapter positions 0 and 1 are the first row of the two-column grid, so only they
                // get a 15dp top gap. Every later row gets none.
                if (pos < 2){
                    outRect.top = (int) NetworkUtils.dpToPx(VoiceClassifyActivity.this, 15.0F);
                } else {
                    outRect.top = 0;
                }

            }
        });
        vcRecyclerView.setHasFixedSize(true);
        adapter = new VoiceClassifyAdapter(this);
        adapter.setOnItemClickListener(new VoiceClassifyAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // Ignores taps that arrive before any data has loaded or after the list has been
                // cleared.
                if(classifyList == null || classifyList.size() <= 0){
                    return;
                }
                // The full list is passed as JSON along with pos, not just the tapped entry, so
                // the details screen gets every classification plus the index to open.
                String json = new Gson().toJson(classifyList);
                VoiceClassifyDetailsActivity.start(VoiceClassifyActivity.this, json, pos);
                EventReporter.reportCampaign(21, classifyList.get(pos).getId(), classifyList.get(pos).getName(), "");
            }
        });
        vcRecyclerView.setAdapter(adapter);

        ((ClassifyPresenter) mPresenter).loadClassifies();

        EventReporter.reportCampaign(20, "", "", "");

    }

    private void setupTitleBar() {

        vcTitleBar.setLeftDrawable(R.drawable.ic_back_black);
        vcTitleBar.setTitleTextColor(Color.parseColor("#333333"));
        vcTitleBar.setTitle("有声书分类");
        vcTitleBar.setOnTitleBarClickListener(new TitleBarView.SimpleOnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }
        });

    }

    public ClassifyPresenter createPresenter() {
        return new ClassifyPresenter(this);
    }

    @Override
    public void showClassifies(List<VoiceClassifyInfo.ResultBean> classifies) {
        // Every completed load ends the refresh indicator, whether it was started by the pull
        // gesture, the empty view or initData.
        vcSwipeRefreshLayout.setRefreshing(false);
        classifyList = classifies;
        adapter.setItems(classifies);
    }

    @Override
    public void showError(int type, String msg) {
        vcSwipeRefreshLayout.setRefreshing(false);
        // An error after a successful load keeps the existing grid. Only with no data does the
        // empty view appear: type 2 selects the no-data state, and any other type selects the
        // network-error state.
        if(classifyList == null || classifyList.size() == 0){
            vcEmptyView.showType(type == 2 ? EmptyView.EmptyViewType.NO_DATA : EmptyView.EmptyViewType.NET_ERR);
        }
    }

    @Override
    public void showDetails(VoiceClassifyDetailsInfo.ResultBean details) {

    }
}
