/*
 * Shows the book ranking list, using a disk cache to fill the screen before the presenter's
 * network load. On startup, initData reads the cache on a worker thread through CacheTask, which
 * posts the result back through the handler. If the cache has nothing, the handler asks the
 * presenter to load the list; otherwise it calls showSkList. Each list shown through showSkList is
 * written back to the cache on another worker thread.
 */
package com.ixneren.booklibrary.ui.fragment;

import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import butterknife.Bind;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.booklibrary.contract.SkListContract;
import com.ixneren.booklibrary.presenter.SkListPresenter;
import com.ixneren.booklibrary.ui.bean.SKLMainList;
import com.ixneren.booklibrary.ui.bean.SKResult;
import com.ixneren.booklibrary.ui.view.BookRankScroll;
import com.ixneren.bookshelf.view.VpSwipeRefreshLayout;
import com.ixneren.reader.ui.util.GlobalApp;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseFragment;
import com.cysanor.common.utils.DiskCache;
import com.cysanor.common.view.CommonLoadingLayout;
import com.cysanor.common.view.TitleInputView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 书库--好书排行榜
 */
public class BookRankFragment extends BaseFragment implements SkListContract.View2 {
    @Bind(R.id.book_content_scroll)
    BookRankScroll mBookRankScroll;
    @Bind(R.id.loading)
    CommonLoadingLayout loading;
    @Bind(R.id.swipeRefreshLayout)
    VpSwipeRefreshLayout swipeRefreshLayout;
    @Bind(R.id.title_input)
    TitleInputView title_input;

    private LinkedHashMap<Integer, String> labelMap = new LinkedHashMap<>();
    /**
     * Assigned in initData before the cache-reading thread starts. CacheTask uses it from
     * background threads.
     */
    private DiskCache cacheHelper;
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the fragment. Cache
     * results posted from CacheTask therefore reach the views on that thread, not on the worker
     * thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            SKResult result = (SKResult) msg.obj;
            switch (msg.what) {
                case 2:
                    // A null object from the cache means nothing was stored, so the list is
                    // fetched through the presenter instead.
                    if (result == null) {
                        ((SkListPresenter) mPresenter).loadSkList();
                    } else {
                        showSkList(result);
                    }
                    break;
            }
        }
    };

    @Override
    protected BasePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.frag_book_rank_layout;
    }

    @Override
    protected void initData() {
        loading.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading.showLoading();
                ((SkListPresenter) mPresenter).loadSkList();
            }
        });

        swipeRefreshLayout.setup();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((SkListPresenter) mPresenter).loadSkList();
            }
        });

        swipeRefreshLayout.setScrollUpChild(mBookRankScroll);

        // The cache must be set here before the read task starts on the next line, because the
        // task uses cacheHelper directly.
        cacheHelper = DiskCache.get(GlobalApp.getAppContext().getApplicationContext());
        new Thread(new CacheTask(this, 2)).start();
    }

    protected SkListPresenter createPresenter() {
        return new SkListPresenter(this);
    }

    @Override
    public void showLoadingState() {
        loading.showLoading();
    }

    @Override
    public void showContent() {
        if (loading != null) {
            loading.showContent();
        }
        // The pull-to-refresh spinner is stopped only when a refresh is running, so an initial
        // load leaves the layout untouched.
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void showError(String errorMsg) {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
            swipeRefreshLayout.setRefreshing(false);
        }
        if (mBookRankScroll != null) {
            // The no-network state is shown only when the scroll view holds no data. A failed
            // refresh over cached or earlier content keeps that content visible.
            if (mBookRankScroll.getHashMap().size() == 0) {
                loading.showLoadState(R.drawable.common_state_no_net, "网络好像不给力啊~");
            }
        }
    }

    /**
     * 显示数据
     */
    @Override
    public synchronized void showSkList(SKResult result) {
        if (result == null) {
            loading.showEmpty(R.drawable.common_state_no_data, "暂无数据");
            return;
        }
        ArrayList<SKLMainList> mainLists = new ArrayList<>();
        // Eight empty SKLMainList entries are set on the result. The same object is then cached
        // and displayed, so the stored copy carries them too.
        for (int i = 0; i < 8; i++) {
            mainLists.add(new SKLMainList());
        }
        result.setVoiceList(mainLists);
        loading.showContent();
        // The cache write shares this result object with setData on the next line, while running
        // on its own thread.
        new Thread(new CacheTask(this, result, 1)).start();
        mBookRankScroll.setData(result);
    }

    /**
     * taskType 1: 写入缓存；2: 读取缓存并发回主线程
     */
    public class CacheTask implements Runnable {
        /**
         * A weak reference lets the fragment be collected while a task is pending. run then finds
         * null and does nothing.
         */
        private WeakReference<BookRankFragment> fragmentRef;
        private SKResult result;
        private int taskType;

        public CacheTask(BookRankFragment fragment, SKResult result, int taskType) {
            fragmentRef = new WeakReference<BookRankFragment>(fragment);
            this.result = result;
            this.taskType = taskType;
        }

        public CacheTask(BookRankFragment fragment, int taskType) {
            fragmentRef = new WeakReference<BookRankFragment>(fragment);
            this.result = result;
            this.taskType = taskType;
        }

        @Override
        public void run() {
            if (fragmentRef.get() != null) {
                BookRankFragment fragment = fragmentRef.get();
                switch (taskType) {
                    case 1:
                        // This key must match the one read in case 2.
                        fragment.cacheHelper.put("book_rank_cache", result);
                        break;
                    case 2:
                        SKResult result = (SKResult) fragment.cacheHelper.getObject("book_rank_cache");
                        Message message = new Message();
                        message.obj = result;
                        // The value 2 selects the matching case in the fragment's handler.
                        message.what = 2;
                        fragment.handler.sendMessage(message);
                        break;
                }
            }
        }
    }
}
