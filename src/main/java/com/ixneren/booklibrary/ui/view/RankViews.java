/*
 * Shows a two-pane ranking screen: a left list of ranking entries and a right, paged list of books
 * fetched for the selected entry. setLeftItems fills the left list. loadRankType then stores the
 * ranking key and type, selects the first entry and reloads the right side from page one, and left
 * taps do the same for the tapped entry. Pages are requested with size 20 and the selected id as
 * the member parameter. Further pages come from the recycler's load-more callback or a footer tap.
 * needReport, pendingReload and selectedId are shared across these paths, and a selection event is
 * logged after a successful load while needReport is set.
 */
package com.ixneren.booklibrary.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookdetail.activity.BookDetailActivity;
import com.ixneren.booklibrary.ui.adapter.RankLeftAdapter;
import com.ixneren.booklibrary.ui.adapter.RankContentAdapter;
import com.ixneren.booklibrary.ui.activity.RankActivity;
import com.ixneren.booklibrary.ui.bean.RankingBean;
import com.ixneren.booklibrary.ui.bean.RankingList;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.IndexActivity;
import com.ixneren.reader.ui.widget.recycler.BaseEasyAdapter;
import com.ixneren.reader.ui.widget.recycler.CommonAdapter;
import com.ixneren.reader.ui.widget.recycler.EasyRecyclerView;
import com.ixneren.readerapi.beans.entity.RankLeftItem;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.JsonResponseCallback;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.view.CommonLoadingLayout;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class RankViews extends LinearLayout implements BaseEasyAdapter.OnFooterClickListener {
    private RecyclerView leftRecycler;
    private EasyRecyclerView rightRecycler;
    private RankLeftAdapter leftAdapter;
    private RankContentAdapter rightAdapter;
    /**
     * Owned list of left entries. The adapter is built on this same list, so setLeftItems refills
     * it in place.
     */
    private List<RankLeftItem> leftItems = new ArrayList<>();
    private CommonLoadingLayout loadingLayout;
    /**
     * Passed to the content adapter only when that adapter is first created; a later loadRankType
     * does not change an existing adapter's type.
     */
    private RankActivity.RankType rankType;
    /**
     * Set by a new ranking key or a new selection, so loadRankList still runs after the adapter
     * reached its end state for the previous list.
     */
    private boolean pendingReload = false;
    /**
     * Id of the selected left entry, sent as the member parameter of every page request.
     */
    private String selectedId;

    public RankViews(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // indexActivity is set only when the context is an IndexActivity; otherwise it stays null.
        if (context instanceof IndexActivity) {
            indexActivity = (IndexActivity) context;
        }
        initViews();
    }

    public RankViews(Context context) {
        this(context, null);
    }

    private void initViews() {
        // Inflates into this view itself, so the ids below are found among its own children.
        LayoutInflater.from(context).inflate(R.layout.frag_rank_pager_layout, this);
        loadingLayout = (CommonLoadingLayout) findViewById(R.id.loading_layout);
        leftRecycler = (RecyclerView) findViewById(R.id.rv_left_title);
        rightRecycler = (EasyRecyclerView) findViewById(R.id.rv_right_content);
        rightRecycler.setOnRecyclerRefreshListener(refreshListener);
        leftRecycler.setLayoutManager(new LinearLayoutManager(context));
    }

    /**
     * A null or empty list leaves the left pane empty. The adapter is created on the first call
     * and receives the same list afterwards. No check flags are set here, and loadRankType picks a
     * first entry only if this method has already run.
     */
    public void setLeftItems(List<RankLeftItem> leftItems) {
        if (this.leftItems.size() > 0) {
            this.leftItems.clear();
        }

        if (leftItems != null && leftItems.size() > 0) {
            this.leftItems.addAll(leftItems);
        }

        if (leftAdapter == null) {
            leftAdapter = new RankLeftAdapter(context, this.leftItems);
            leftAdapter.setOnItemClickListener(leftClickListener);
            leftRecycler.setAdapter(leftAdapter);
        } else {
            leftAdapter.replaceData(this.leftItems, true);
        }
    }

    private RankLeftItem selectedItem;

    /**
     * Stores the entry and logs event 3311 with the page code for the current rankKey. It does not
     * change selectedId or trigger a reload.
     */
    public void selectItem(RankLeftItem item) {
        this.selectedItem = item;
        reportItem("3311", item, false);
    }

    /**
     * Called when the page becomes visible. It defaults the selection to the first left entry when
     * none was chosen and logs it. Because needReport is set here, reportSelection then logs the
     * selection event straight away.
     */
    public void onShow() {
        needReport = true;
        if (selectedItem != null || leftItems.size() != 0) {
            if (selectedItem == null) {
                selectedItem = leftItems.get(0);
            }
            selectItem(selectedItem);
        }
        reportSelection();
    }

    /**
     * Logs at most once each time needReport is raised, using rankKey, the selected name and
     * selectedId, then clears the flag. It also runs after each successful load.
     */
    private void reportSelection() {
        if (needReport) {
            reportItem("3312", new RankLeftItem(rankKey, selectedName, selectedId), true);
            needReport = false;
        }
    }


    /**
     * The page code comes from rankKey: 1001, 2001 and 3001 map to 1-1, 2-1 and 3-1, and any other
     * key maps to 1-1. Selection events (isSelected true) log an empty page code. Switching on a
     * null String throws, so rankKey must be set through loadRankType before any report.
     */
    private void reportItem(String eventType, RankLeftItem item, boolean isSelected) {
        String pageCode = "";
        switch (rankKey) {
            case "1001":
                pageCode = "1-1";
                break;
            case "2001":
                pageCode = "2-1";
                break;
            case "3001":
                pageCode = "3-1";
                break;
            default:
                pageCode = "1-1";
                break;
        }
        LogReporter.recordLogWithMsg(eventType, isSelected ? "" : pageCode, item.id, item.name);
    }


    private CommonAdapter.OnItemClickListener<RankLeftItem> leftClickListener = new CommonAdapter.OnItemClickListener<RankLeftItem>() {
        @Override
        public void onItemClick(RankLeftItem t, View view, int position) {
            clearLeftChecks(leftItems);
            t.isCheck = true;
            selectItem(t);
            selectedName = t.name;
            setSelectedId(t.id);
            needReport = true;
        }
    };
    private boolean needReport = false;
    private String rankKey;

    /**
     * Entry point for switching rankings. needReport decides whether the first-entry selection is
     * logged now and whether a selection event follows the next successful load.
     */
    public void loadRankType(String rankKey, RankActivity.RankType rankType, boolean needReport) {
        this.rankType = rankType;
        this.needReport = needReport;
        setRankKey(rankKey, needReport);
    }

    private EasyRecyclerView.RecyclerRefreshListener refreshListener = new EasyRecyclerView.RecyclerRefreshListener() {
        @Override
        public void onRefresh() {
            // Pull-to-refresh does not refetch anything; it only ends the refresh indicator.
            rightRecycler.finishLoading();
        }

        @Override
        public void onLoadMore() {
            // Reads rightAdapter, so this relies on a first page having been bound. It requests
            // the next page with an empty tag, which means no full-screen loader, and only while
            // the adapter is not in its end state.
            rightRecycler.startLoadMore();
            if (!rightAdapter.isEndState()) {
                loadRankList("", selectedId);
            }
        }
    };

    private void loadRankList(final String tag, final String rankId) {
        // Skips the request when the list has reached its end, unless a new selection set
        // pendingReload. A non-empty tag, as passed on reloads, shows the full-screen loader;
        // load-more and footer retries pass an empty tag.
        if (!pendingReload && rightAdapter != null && rightAdapter.isEndState()) {
            pendingReload = false;
            return;
        }
        if (!TextUtils.isEmpty(tag)) {
            loadingLayout.showLoading();
        }

        // The page number is read from the recycler; reloadRight calls resetPage just before this.
        requestRankList(rightRecycler.getPageIndex(), "20", rankId).enqueue(new JsonResponseCallback<RankingBean>() {
            @Override
            protected void onError(String error) {
                showState(1);
            }

            @Override
            protected void onSuccess(RankingBean rankingBean) {
                if (rankingBean != null) {
                    bindRankingData(rankingBean);
                    // Content is shown if the page has rows, or on any load-more request even when
                    // the page is empty. An empty load that has a tag shows the no-data state
                    // instead.
                    if ((rankingBean.getResult() != null && rankingBean.getResult().getRankingList().size() != 0) || TextUtils.isEmpty(tag)) {
                        reportSelection();
                        loadingLayout.showContent();
                    } else {
                        showState(2);
                    }
                } else {
                    showState(2);
                }
            }

            @Override
            protected Class<RankingBean> getType() {
                return RankingBean.class;
            }
        });
    }

    /**
     * stateType 1 is a network failure and 2 is no data. On the first page, the full-screen state
     * replaces the list. On later pages, a failure marks the load-more as failed, and both types
     * pass the adapter null data and stop the loading indicator.
     */
    private void showState(int stateType) {
        int stateImg = R.drawable.common_state_no_net;
        String info = "网络好像不给力啊~";
        if (stateType == 2) {
            stateImg = R.drawable.common_state_no_data;
            info = "暂无数据";
        }
        if (rightRecycler.isFirstPage()) {
            loadingLayout.showLoadState(stateImg, info);
        } else {
            if (stateType == 1) {
                rightRecycler.setLoadFailed();
            }
            rightAdapter.setData(null, false);
            rightRecycler.finishLoading();
        }

    }

    /**
     * Builds a POST to the ranking-list URL with pageNo, pageSize and member form fields. The
     * returned Call has not been executed; the caller enqueues it.
     */
    public Call requestRankList(String pageNo, String pageSize, String rankId) {
        RequestParams params = new RequestParams();
        params.put("pageNo", pageNo);
        params.put("pageSize", pageSize);
        params.put("member", rankId);
        return HttpClient2.newCall2(RequestFactory.createPostRequest(UrlManager.getRankingList(), params));
    }

    /**
     * Ignores a response without a result. The first bound result creates the adapter with the
     * rank type. Later results go through setData, with a flag telling whether this is the first
     * page.
     */
    private void bindRankingData(RankingBean rankingBean) {
        if (rankingBean.getResult() == null) return;
        rightRecycler.setPageInfo("1000", "" + rankingBean.getResult().getPageNo());
        if (rightAdapter == null) {
            rightAdapter = new RankContentAdapter(context, rankingBean.getResult().getRankingList(), rankType);
            rightAdapter.setOnItemClickListener(this);
            rightRecycler.setAdapter(rightAdapter);
        } else {
            rightAdapter.setData(rankingBean.getResult().getRankingList(), rightRecycler.isFirstPage());
        }
        rightRecycler.finishLoading();
    }

    private void reloadData(String rankKey, String rankId) {
        loadRankList(rankKey, rankId);
    }

    /**
     * Starts over from page one for the current key and selection. rankKey doubles as the tag, so
     * the full-screen loader appears whenever it is non-empty.
     */
    private void reloadRight() {
        rightRecycler.resetPage();
        reloadData(this.rankKey, this.selectedId);
    }

    /**
     * Marks every left entry whose id equals selectedId (two nulls compare equal) and refreshes
     * the left pane.
     */
    private void updateLeftChecked() {
        List<RankLeftItem> list = clearLeftChecks(leftItems);
        for (int i = 0; i < list.size(); i++) {
            RankLeftItem item = list.get(i);
            if (TextUtils.equals(item.id, selectedId)) {
                item.isCheck = true;
            }
        }
        if (leftAdapter != null) {
            leftAdapter.notifyDataSetChanged();
        }
    }

    private List<RankLeftItem> clearLeftChecks(List<RankLeftItem> list) {
        for (int i = 0; i < list.size(); i++) {
            RankLeftItem item = list.get(i);
            item.isCheck = false;
        }
        return list;
    }

    /**
     * Selects the first left entry when any exist, marks it in the left list, then forces a reload
     * from page one. With no left entries, selectedId keeps its previous value.
     */
    private void setRankKey(String rankKey, boolean needReport) {
        this.rankKey = rankKey;
        if (leftItems.size() > 0) {
            selectedId = leftItems.get(0).id;
            selectedName = leftItems.get(0).name;
            if (needReport) {
                selectItem(leftItems.get(0));
            }
        }
        updateLeftChecked();
        pendingReload = true;
        reloadRight();
    }

    /**
     * Forces a reload from page one for the new id, bypassing the end-state check.
     */
    private void setSelectedId(String id) {
        selectedId = id;
        pendingReload = true;
        reloadRight();
    }

    private Context context;
    private IndexActivity indexActivity;
    private String selectedName;

    @Override
    public void onItemClick(View itemView, int position) {
        // position indexes the adapter's data list directly. The book id is opened in the detail
        // screen together with code 3310.
        RankingList rankingList = rightAdapter.getData().get(position);
        ActivityNavigator.startActivity(context, BookDetailActivity.newIntent(context, "" + rankingList.getBookId(), "3310"));
    }

    @Override
    public void onFooterClick(View view, int position) {
        // Footer retry: shows the footer spinner and requests the next page for the current
        // selection without the full-screen loader.
        rightAdapter.showFooterLoading();
        rightRecycler.finishLoading();
        loadRankList("", selectedId);
    }
}
