package com.ixneren.reader.ui.widget.recycler;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;

public class EasyRecyclerView extends SwipeRefreshLayout {

    public interface RecyclerRefreshListener {
        void onRefresh();

        void onLoadMore();
    }

    private final RecyclerView mRv_recycler;
    private RecyclerRefreshListener listener;

    // pageNo: the last page shown; pageIndex: the page to ask for
    private int pageNo = 0;
    private int pageIndex = 1;
    private String total = "0";
    private boolean noMore = false;
    private boolean loading = false;
    private boolean refresh = true;

    public EasyRecyclerView(Context context) {
        this(context, null);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRv_recycler = new RecyclerView(context);
        mRv_recycler.setLayoutManager(new LinearLayoutManager(context));
        addView(mRv_recycler, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh = true;
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
        mRv_recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                checkLoadMore();
            }
        });
    }

    private void checkLoadMore() {
        RecyclerView.Adapter adapter = mRv_recycler.getAdapter();
        if (listener == null || adapter == null || loading || noMore || isRefreshing()) {
            return;
        }
        if (adapter instanceof BaseEasyAdapter && ((BaseEasyAdapter) adapter).isLoadFailed()) {
            return; // the footer is a retry button now
        }
        RecyclerView.LayoutManager lm = mRv_recycler.getLayoutManager();
        if (lm instanceof LinearLayoutManager
                && ((LinearLayoutManager) lm).findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
            loading = true;
            listener.onLoadMore();
        }
    }

    public RecyclerView getmRv_recycler() {
        return mRv_recycler;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        if (adapter instanceof BaseEasyAdapter) {
            ((BaseEasyAdapter) adapter).setRecyclerView(mRv_recycler);
        }
        mRv_recycler.setAdapter(adapter);
    }

    public void setOnRecyclerRefreshListener(RecyclerRefreshListener listener) {
        this.listener = listener;
    }

    public void scrollToItem(int position) {
        mRv_recycler.scrollToPosition(position);
    }

    // ---- pages ----

    /** The server's total (pages or records) and the number of the page just shown. */
    public void setPageInfo(String total, String pageNo) {
        this.total = total;
        this.pageNo = Integer.parseInt(pageNo);
        this.pageIndex = this.pageNo;
    }

    public String getPageIndex() {
        return String.valueOf(pageIndex);
    }

    public void increasePageIndex() {
        pageIndex++;
    }

    public boolean isFirstPage() {
        return pageIndex <= 1;
    }

    /** This load is the first page (refresh) rather than a next page. */
    public boolean isRefresh() {
        return refresh;
    }

    public void resetPage() {
        pageNo = 0;
        pageIndex = 1;
        noMore = false;
    }

    /** Back to the first page; the caller loads it. */
    public void startRefresh() {
        resetPage();
        refresh = true;
        setRefreshing(false);
    }

    /** The next page after the last one shown is about to be loaded. */
    public void startLoadMore() {
        loading = true;
        refresh = false;
        pageIndex = pageNo + 1;
    }

    // ---- end of a load ----

    /** A load ended: the list shows what its adapter now holds. */
    public void finishLoading() {
        loading = false;
        setRefreshing(false);
        if (mRv_recycler.getAdapter() != null) {
            mRv_recycler.getAdapter().notifyDataSetChanged();
        }
    }

    /** The page failed: the adapter's footer turns into "retry". */
    public void setLoadFailed() {
        finishLoading();
        RecyclerView.Adapter adapter = mRv_recycler.getAdapter();
        if (adapter instanceof BaseEasyAdapter) {
            ((BaseEasyAdapter) adapter).setLoadFailed();
            adapter.notifyDataSetChanged();
        }
    }

    // ---- no more pages ----

    /** The last page is shown: the adapter's footer turns into "no more". */
    public void setNoMore() {
        noMore = true;
        RecyclerView.Adapter adapter = mRv_recycler.getAdapter();
        if (adapter instanceof BaseEasyAdapter) {
            ((BaseEasyAdapter) adapter).setEndState();
            adapter.notifyDataSetChanged();
        }
    }

    public void resetNoMore() {
        noMore = false;
    }

    public boolean isNoMore() {
        return noMore;
    }

    public boolean hasMore() {
        return !noMore;
    }

}
