/*
 * Shows book search results as a paged list whose last item is a footer carrying the loading
 * state. setKeyWord resets to page 1 and requests results through the presenter. Scrolling down to
 * the footer asks for the next page, and showBookResult or showError then update the shared
 * bookList and page counters. The loadingMore flag blocks further page requests until a result
 * arrives that leaves rows still to load. initData must create the adapter before setKeyWord runs,
 * since setKeyWord uses it.
 */
package com.ixneren.new_search.fragment;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixneren.bookdetail.activity.BookDetailActivity;
import com.ixneren.boutique.view.EmptyView;
import com.ixneren.new_search.adapter.SearchPagerTxtAdapter;
import com.ixneren.new_search.presenter.SearchPresenter;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.search.entity.BaseSearchBookInfo;
import com.ixneren.search.entity.BookInfo;
import com.ixneren.search.entity.SearchBookInfo;
import com.cysanor.common.report.LogReporter;

import java.util.ArrayList;
import java.util.List;

public class SearchTxtFragment extends SearchBaseFragment {


    private SearchPagerTxtAdapter adapter;
    /**
     * 1-based page index; incremented before a next-page request and then overwritten by the page
     * number the server returns.
     */
    private int pageNo = 1;
    private int pageSize = 20;
    private boolean loadingMore = false;
    /**
     * Holds the result rows followed by exactly one footer item once a result has been shown;
     * every use of size() - 1 on a later page relies on that footer.
     */
    private List<BookInfo> bookList = new ArrayList<>();
    /**
     * Returned by the server with each result and sent back on later page requests; reset to 0 for
     * a new keyword.
     */
    private int keyWordType = 0;

    /**
     * Stores the keyword under the argument key the base class reads in initData.
     */
    public static SearchTxtFragment newInstance(String keyWord) {
        SearchTxtFragment fragment = new SearchTxtFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyWord", keyWord);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void setKeyWord(String searchHistory) {
        // Clears the rows and requests page 1 with type 0; loadingMore is left as is and
        // recomputed by the next showBookResult.
        super.setKeyWord(searchHistory);
        bookList.clear();
        adapter.setKeyword(searchHistory);
        ((SearchPresenter) mPresenter).
                searchBooks(pageNo = 1, pageSize, keyWordType = 0, keyWord);
    }

    @Override
    public void onListScrolled(RecyclerView recyclerView, int lastVisibleItem, int dy) {
        // Loads the next page only when no request is pending, the footer at the last adapter
        // position is visible and the list moved downward; e.g. with 21 items, lastVisibleItem
        // must be 20.
        if (!loadingMore && lastVisibleItem == adapter.getItemCount() - 1 && dy > 0) {
            loadingMore = true;
            ((SearchPresenter) mPresenter).
                    searchBooks(++pageNo, pageSize, keyWordType, keyWord);

        }
    }

    @Override
    public void initData() {
        super.initData();
        adapter = new SearchPagerTxtAdapter(getContext());
        adapter.setActionListener(new SearchPagerTxtAdapter.OnBookActionListener() {
            @Override
            public void onItemAction(int actionType, String bookId) {
                // Action type 1 opens the book detail; any other type is handled as a retry tapped
                // on the footer.
                if (actionType == 1) {
                    ActivityNavigator.startActivity(getContext(), BookDetailActivity.newIntent(getContext(), bookId, ""));
                    onLogAction(LogEnum.CLICK_TO_BOOK_DETAIL, bookId, keyWord);
                } else {
                    // retry loading the current page from the footer item
                    bookList.get(bookList.size() - 1).setLoadingType(1);
                    // Only the footer row is redrawn; the request below reuses pageNo, which
                    // already points at the page that failed.
                    adapter.notifyItemChanged(bookList.size() - 1);
                    ((SearchPresenter) mPresenter).
                            searchBooks(pageNo, pageSize, keyWordType, keyWord);
                }
            }

            @Override
            public void onLogAction(LogEnum logEnum, String extra1, String extra2) {
                // Maps each log event to a report code; only the book-detail event also passes the
                // keyword as a second value.
                switch (logEnum) {
                    case EXP_SEARCH_END:
                        LogReporter.recordLogWithDid("3120", "", "");
                        break;
                    case CLICK_ADD_SHELF:
                        LogReporter.recordLogWithDid("3121", "", extra1);
                        break;
                    case CLICK_TO_BOOK_DETAIL:
                        LogReporter.recordLogWithMsg("3122", "", extra1, extra2);
                        break;
                }

            }
        });
        sepRecyclerView.setAdapter(adapter);
        setKeyWord(keyWord);
    }

    @Override
    public void showError(int errorType, String errorMessage) {
        super.showError(errorType, errorMessage);
        // With no rows on page 1, the empty view replaces the list: error type 2 shows the
        // no-search state, any other type the network state. Otherwise only the footer changes:
        // type 1 sets loading state 3, any other type state 2.
        if (pageNo == 1 && bookList.size() == 0) {
            if (emptyView != null)
                emptyView.showType(errorType == 2 ? EmptyView.EmptyViewType.NO_SEARCH : EmptyView.EmptyViewType.NET_ERR);
        } else {
            bookList.get(bookList.size() - 1).setLoadingType(errorType == 1 ? 3 : 2);
            adapter.notifyItemChanged(bookList.size() - 1);
        }
    }

    @Override
    public void showBookResult(BaseSearchBookInfo result) {
        sepSwipeRefreshLayout.setRefreshing(false);
        SearchBookInfo searchBookInfo = result.getResult();
        // An empty page 1 is reported as a no-results error; an empty later page only sets the
        // footer to state 2, the same state used once all rows are loaded.
        if (searchBookInfo == null || searchBookInfo.getDataList() == null || searchBookInfo.getDataList().size() <= 0) {
            if (pageNo == 1) {
                showError(2, "无图书记录！");
            } else {
                bookList.get(bookList.size() - 1)
                        .setLoadingType(2);
                adapter.notifyItemChanged(bookList.size() - 1);
            }
            return;
        }
        emptyView.setVisibility(View.GONE);
        keyWordType = searchBookInfo.getKeyWordType();
        pageNo = searchBookInfo.getPageNo();
        List<BookInfo> dataList = searchBookInfo.getDataList();
        // The total count is stored on the first row of each page.
        dataList.get(0).setTotalCount(searchBookInfo.getTotal());
        // Page 1 replaces the list; a later page first removes the old footer so the new rows
        // follow the previous ones directly.
        if (pageNo == 1) {
            bookList.clear();
        } else {
            bookList.remove(bookList.size() - 1);
        }
        bookList.addAll(dataList);
        // trailing footer item holding the load state
        bookList.add(new BookInfo(bookList.size() == searchBookInfo.getTotal() ? 2 : 1));
        adapter.setBooks(bookList);
        // The footer is left out when comparing with the total: e.g. total 45 after pages of 20,
        // 20 and 5 gives 46 items, footer state 2 and loadingMore true, so no further pages are
        // requested.
        loadingMore = (bookList.size() - 1 == searchBookInfo.getTotal());
    }


}
