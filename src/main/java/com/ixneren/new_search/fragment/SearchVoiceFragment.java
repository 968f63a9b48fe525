/*
 * Shows the audiobook results of a search as a paged list and lets the user play, pause or open
 * each book. setKeyWord starts page 1, onListScrolled and the footer's load-more action ask the
 * presenter for further pages, and showVoiceResult or showError handle the answer. bookList always
 * ends with one footer item whose loading type drives the load-more row. Play flags on the list
 * entries are kept in step with the remote playback service, through playBook on taps and through
 * the public refresh, clear and stop methods called from outside.
 */
package com.ixneren.new_search.fragment;

import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.ixneren.boutique.view.EmptyView;
import com.ixneren.new_search.adapter.SearchPagerVoiceAdapter;
import com.ixneren.new_search.presenter.SearchPresenter;
import com.ixneren.new_search.bean.BaseSearchVoiceInfo;
import com.ixneren.new_search.bean.SearchNorvoRioInfo;
import com.ixneren.new_search.bean.SearchVoicePageInfo;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.voice.EventReporter;
import com.cysanor.norvorio.NorvoRioService2;
import com.norvorio.voicedetail.activity.VoiceDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索页有声书
 */
public class SearchVoiceFragment extends SearchBaseFragment {

    /**
     * The keyword is stored in the arguments under "keyWord".
     */
    public static SearchVoiceFragment newInstance(String keyword) {
        SearchVoiceFragment fragment = new SearchVoiceFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyWord", keyword);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * pageNo and keyWordType are replaced by the values the server returns in showVoiceResult, so
     * later page requests reuse the server's keyword type.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private int keyWordType = 0;
    private List<SearchNorvoRioInfo> bookList = new ArrayList<>();
    /**
     * Guards against repeated page requests while scrolling; it stays true once every result is
     * loaded, which stops further paging.
     */
    private boolean loadingMore = false;

    private SearchPagerVoiceAdapter adapter;
    private NorvoRioService2 payService;
    public void setPayService(NorvoRioService2 service) {
        payService = service;
    }

    /**
     * The list entry last marked as playing by playBook; stopPlay and clearLoading act on it
     * alone.
     */
    private SearchNorvoRioInfo playingBook;

    @Override
    public void onDestroy() {
        if (payService != null) {
            payService = null;
        }
        if (bookList != null) {
            bookList.clear();
            bookList = null;
        }
        super.onDestroy();
    }

    @Override
    protected void initData() {
        super.initData();

        adapter = new SearchPagerVoiceAdapter(getContext());
        adapter.setListener(new SearchPagerVoiceAdapter.BookActionListener() {
            @Override
            public void onBookAction(int action, SearchNorvoRioInfo bookInfo) {
                switch (action) {
                    case 1:
                        // 播放
                        playBook(bookInfo);
                        // 客户端打点
                        EventReporter.reportPlayStage(2, bookInfo.getBookId());
                        break;
                    case 2:
                        // 跳转书籍详情
                        startActivity(VoiceDetailActivity.newIntent(getActivity(), bookInfo.getBookId(), "3130"));
                        LogReporter.recordLogWithMsg("3133", "", bookInfo.getBookId(), keyWord);
                        break;
                    case 3:
                        // 加载更多
                        bookList.get(bookList.size() - 1).setLoadingType(1);
                        adapter.notifyItemChanged(bookList.size() - 1);
                        ((SearchPresenter)mPresenter).searchVoiceBooks(pageNo, pageSize, keyWordType, keyWord);
                        break;
                }
            }
        });
        // The adapter must exist before setKeyWord runs, because setKeyWord calls
        // adapter.setKeyword.
        sepRecyclerView.setAdapter(adapter);
        // 搜索
        setKeyWord(keyWord);
        // 客户端打点
        EventReporter.reportPlayStage(1, "");
    }

    /**
     * 播放
     */
    private void playBook(SearchNorvoRioInfo bookInfo) {
        boolean toPlay = true; // 是否播放
        if (payService != null) {
            try {
                // A tapped book that is already playing while the service is idle only gets a
                // toast and leaves every flag unchanged.
                if (bookInfo.isPlay()) {
                    // 正在播放
                    if (!payService.isPlaying()) {
                        ToastUtils.showShort("正在准备播放中...");
                        return;
                    } else {
                        if (payService.getBookId().equals(bookInfo.getBookId())) {
                            // 点击的书籍就是正在播放的书籍 设置暂停
                            payService.pause();
                            // Pausing clears the flags on every entry, because the loop below sees
                            // toPlay as false.
                            toPlay = false;
                        } else {
                            // 刷新页面后 缓存中的书籍和页面的书籍出现错乱
                            toPlay = false;
                            ToastUtils.showShort("请刷新后操作...");
                        }
                    }
                } else {
                    // 缓存书籍
                    payService.play(bookInfo.getBookId(), bookInfo.getBookName(),
                            bookInfo.getImgUrl(), bookInfo.getBookStatus());
                }
                // 页面设置播放、暂停
                for (SearchNorvoRioInfo book : bookList) {
                    if (toPlay) {
                        if (bookInfo.getBookId().equals(book.getBookId())) {
                            playingBook = book;
                            book.setPlay(true);
                            book.setLoading(true);
                        } else {
                            book.setPlay(false);
                            book.setLoading(false);
                        }
                    } else {
                        book.setPlay(false);
                        book.setLoading(false);
                    }
                }
                adapter.notifyDataSetChanged();
            } catch (RemoteException e) {
                e.printStackTrace();
                ToastUtils.showShort("请稍后操作...");
            }
        } else {
            ToastUtils.showShort("请稍后操作...");
        }
    }

    /**
     * 声音书籍搜索
     */
    @Override
    public void setKeyWord(String keyWord) {
        super.setKeyWord(keyWord);

        // A new keyword drops all old rows and restarts at page 1 with keyword type 0.
        bookList.clear();
        adapter.setKeyword(keyWord);
        pageNo = 1;
        keyWordType = 0;
        ((SearchPresenter)mPresenter).searchVoiceBooks(pageNo, pageSize, keyWordType, keyWord);
    }

    /**
     * 页面监听 加载更多
     */
    @Override
    public void onListScrolled(RecyclerView recyclerView, int lastVisiblePosition, int dy) {
        // Loads the next page only on a downward scroll that shows the last adapter item, which is
        // the footer. pageNo is incremented before the request.
        if (!loadingMore && lastVisiblePosition == adapter.getItemCount() - 1 && dy > 0) {
            loadingMore = true;
            ((SearchPresenter)mPresenter).searchVoiceBooks(++pageNo, pageSize, keyWordType, keyWord);
        }
    }

    /**
     * 错误信息
     */
    @Override
    public void showError(int type, String msg) {
        super.showError(type, msg);
        if (bookList != null) {
            // An empty list on page 1 shows a full-page empty view: type 2 gives NO_SEARCH and any
            // other type gives NET_ERR.
            if (pageNo == 1 && bookList.size() == 0) {
                // 无数据或网络错误空页面
                emptyView.showType(type == 2 ? EmptyView.EmptyViewType.NO_SEARCH : EmptyView.EmptyViewType.NET_ERR);
            } else {
                // 分页加载错误
                bookList.get(bookList.size() - 1).setLoadingType(
                        type == 1 ? 3 : 2);
                adapter.notifyItemChanged(bookList.size() - 1);
            }
        }
    }

    @Override
    public void showVoiceResult(BaseSearchVoiceInfo data) {
        sepSwipeRefreshLayout.setRefreshing(false);
        SearchVoicePageInfo pageInfo = data.getResult();
        if (pageInfo != null && pageInfo.getDataList() != null && pageInfo.getDataList().size() > 0) {
            emptyView.setVisibility(View.GONE);

            keyWordType = pageInfo.getKeyWordType();
            pageNo = pageInfo.getPageNo();
            List<SearchNorvoRioInfo> bookList = pageInfo.getDataList();

            // 数量校验 显示加载更多
            bookList.get(0).setTotal(pageInfo.getTotal());

            if (pageNo == 1) {
                this.bookList.clear();
            } else {
                // On later pages the old footer is removed before the new books are appended, so
                // only one footer remains.
                this.bookList.remove(this.bookList.size() - 1);
            }
            this.bookList.addAll(bookList);
            // Example with a total of 45 and a page size of 20: after page 1 there are 20 books
            // plus a footer of type 1. After page 3 there are 45 books, so the footer gets type 2.
            this.bookList.add(new SearchNorvoRioInfo(this.bookList.size() == pageInfo.getTotal() ? 2
                    : 1));

            // 从缓存获取正在播放的书籍 对比并设置播放状态
            if (payService != null) {
                try {
                    if (payService.isPlaying()) {
                        ((SearchPresenter)mPresenter).updatePlayState(this.bookList, payService.getBookId());
                    }
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }

            adapter.setBooks(this.bookList);
            // Subtracts one to leave out the footer. In the example, 21 - 1 = 20 is not 45, so
            // loadingMore becomes false; at 46 - 1 = 45 it stays true.
            loadingMore = this.bookList.size() - 1 != pageInfo.getTotal() ? false : true;
        } else {
            // An empty page after page 1 reaches the footer branch of showError and marks the list
            // fully loaded.
            showError(2, "无图书记录！");
        }
    }

    // 刷新播放状态
    public void refreshPlayState() {
        try {
            // Marks whichever book the service currently reports as playing.
            updatePlayState(payService.getBookId());
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    public void clearPlayState() {
        updatePlayState("");
    }

    private void updatePlayState(String playingId) {
        for (SearchNorvoRioInfo book : bookList) {
            if (book != null) {
                // An empty id clears every flag. Otherwise only the entry whose non-empty id
                // matches is marked as playing, with its loading flag off. Null entries are
                // skipped.
                if (TextUtils.isEmpty(playingId)) {
                    // 移除缓存和播放的书籍
                    book.setPlay(false);
                    book.setLoading(false);
                } else {
                    if (!TextUtils.isEmpty(book.getBookId()) && book.getBookId().equals(playingId)) {
                        // 当前书籍正在播放
                        book.setPlay(true);
                        book.setLoading(false);
                    } else {
                        // 非播放书籍设置非播放状态
                        book.setPlay(false);
                        book.setLoading(false);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
    }

    public void stopPlay() {
        // Only the remembered entry is reset. Without one, the method falls back to clearing every
        // entry.
        if (playingBook != null) {
            playingBook.setPlay(false);
            playingBook.setLoading(false);
            adapter.notifyDataSetChanged();
        } else {
            // 移除缓存和播放的书籍
            updatePlayState("");
        }
    }

    public void clearLoading() {
        if (playingBook != null) {
            // Drops only the loading indicator and keeps the play flag, so the book still shows as
            // playing.
            playingBook.setLoading(false);
            adapter.notifyDataSetChanged();
        }
    }
}
