/*
 * Shows a category ranking screen whose content can come from a local cache or from the presenter.
 * On start, a background thread reads the cached SKResult and hands it to a main-thread Handler as
 * message 2. A cached result is shown at once; a missing one makes the presenter load from the
 * network. Each result that gets shown is written back to the cache on another thread. The retry
 * click on the loading layout and pull-to-refresh both ask the presenter to load again.
 */
package com.ixneren.booklibrary.ui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.booklibrary.contract.SkListContract;
import com.ixneren.booklibrary.presenter.SkListPresenter;
import com.ixneren.booklibrary.ui.bean.SKResult;
import com.ixneren.booklibrary.ui.view.BookRankScroll;
import com.ixneren.bookshelf.view.VpSwipeRefreshLayout;
import com.ixneren.reader.ui.util.GlobalApp;
import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.utils.ObjectCache;
import com.cysanor.common.view.CommonLoadingLayout;

import java.lang.ref.WeakReference;
import java.util.LinkedHashMap;

public class ClassifyActivity extends BaseActivity implements SkListContract.View2 {
    @Bind(R.id.book_content_scroll)
    BookRankScroll mBookRankScroll;
    @Bind(R.id.loading)
    CommonLoadingLayout loading;
    @Bind(R.id.swipeRefreshLayout)
    VpSwipeRefreshLayout swipeRefreshLayout;
    private LinkedHashMap<Integer, String> classifyNames = new LinkedHashMap<>();
    /**
     * Set in initViews before any LoadClassifyRunnable starts, because both runnable types read it
     * through the activity.
     */
    private ObjectCache cache;
    /**
     * Created with the activity, so its messages are handled on the main thread, where the views
     * can be touched after the background cache read.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            SKResult result = (SKResult) msg.obj;
            switch (msg.what) {
                // cached list has been read
                case 2:
                    // A null object means the cache had nothing under the key, so the list is
                    // fetched instead. Showing a cached result also writes it back to the cache,
                    // through showSkList.
                    if (result == null) {
                        ((SkListPresenter) mPresenter).loadSkListWithVoice();
                    } else {
                        showSkList(result);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public BasePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    public int getLayout() {
        return R.layout.act_classify_layout;
    }

    @Override
    public void initData() {
        initToolbar();
        initViews();
    }


    private void initToolbar() {
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.setLeftDrawable(R.drawable.ic_back_black);
        mTitleBar.setTitle(R.string.txt_classify);
        mTitleBar.setTitleTextColor(getResources().getColor(R.color.rv3_common_text_color));
    }

    private void initViews() {
        loading.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading.showLoading();
                ((SkListPresenter) mPresenter).loadSkListWithVoice();
            }
        });
        swipeRefreshLayout.initRefresh();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((SkListPresenter) mPresenter).loadSkListWithVoice();
            }
        });
        swipeRefreshLayout.setScrollUpChild(mBookRankScroll);

        // Uses the application context so the cache does not hold this activity. It must be
        // assigned before the thread on the next line reads it.
        cache = ObjectCache.getInstance(GlobalApp.getInstance().getApplicationContext());
        // Type 2 reads the cache off the main thread and answers through the handler with what =
        // 2.
        new Thread(new LoadClassifyRunnable(this, 2)).start();
    }

    public SkListPresenter createPresenter() {
        return new SkListPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void showLoadingState() {
        loading.showLoading();
    }

    @Override
    public void showContent() {
        // Null checks guard calls that arrive before the views are bound.
        if (loading != null) {
            loading.showContent();
        }
        if (null != swipeRefreshLayout && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showError(String errorMsg) {
        if (null != swipeRefreshLayout && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        // The full-screen error replaces the list only when the scroll view holds no entries. If
        // cached or earlier data is already on screen, a failed refresh just stops the spinner.
        if (mBookRankScroll != null && mBookRankScroll.getHashMap().size() == 0) {
            loading.showLoadState(R.drawable.common_state_no_net, "网络好像不给力啊~");
        }
    }

    @Override
    public void showSkList(final SKResult result) {
        if (result == null) {
            loading.showEmpty(R.drawable.common_state_no_data, "暂无数据");
        } else {
            loading.showContent();
            // Saves the fresh result in the background (type 1) while the view is filled on the
            // main thread.
            new Thread(new LoadClassifyRunnable(this, result, 1)).start();
            mBookRankScroll.setData(result);
        }
    }

    /**
     * Type 1 writes the result to the cache, type 2 reads the cache and posts it to the handler.
     */
    public class LoadClassifyRunnable implements Runnable {
        private int type;
        private SKResult result;
        /**
         * Weak reference, so a pending read or write does not keep a finished activity alive; run
         * returns at once once it is gone.
         */
        private WeakReference<ClassifyActivity> activityRef;

        public LoadClassifyRunnable(ClassifyActivity activity, SKResult result, int type) {
            this.activityRef = new WeakReference<>(activity);
            this.result = result;
            this.type = type;
        }

        /**
         * Used for type 2 reads, which need no result; the result field keeps its default null.
         */
        public LoadClassifyRunnable(ClassifyActivity activity, int type) {
            this.activityRef = new WeakReference<>(activity);
            this.result = result;
            this.type = type;
        }

        @Override
        public void run() {
            ClassifyActivity activity;
            if (activityRef.get() != null) {
                activity = activityRef.get();
            } else {
                return;
            }
            Message msg;
            switch (type) {
                case 1:
                    activity.cache.put("book_rank_cache", result);
                    break;
                case 2:
                    SKResult list = (SKResult) activity.cache.get("book_rank_cache");
                    msg = new Message();
                    msg.obj = list;
                    msg.what = 2;
                    // The message carries the possibly-null cached list to handleMessage case 2.
                    activity.handler.sendMessage(msg);
                    break;
                default:
                    break;
            }
        }
    }
}
