/*
 * Shows book search results for a keyword taken from the launching intent, and lets the user
 * change the query from the title bar, where a suggestion list appears while typing. Each
 * keystroke asks the presenter for associative words, which fill rvSearchEnd. Submitting, pressing
 * the search button or tapping a suggestion goes through doSearch, which saves history, requests
 * page one and returns the keyword as the activity result. Presenter callbacks fill bookList: the
 * first book of page one becomes a header, the rest are rows, and later pages are appended with
 * the keyWordType that page one reported.
 */
package com.ixneren.search.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageButton;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookdetail.activity.BookDetailActivity;
import com.ixneren.booklibrary.ui.activity.ClassifyRankActivity;
import com.ixneren.booklibrary.ui.bean.SKLMainList;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.widget.recycler.BaseEasyAdapter;
import com.ixneren.reader.ui.widget.recycler.CommonAdapter;
import com.ixneren.reader.ui.widget.recycler.EasyRecyclerView;
import com.ixneren.search.adapter.AssociativeWordAdapter;
import com.ixneren.search.adapter.SearchEndAdapter;
import com.ixneren.search.contract.SearchResultContract;
import com.ixneren.search.entity.AssociativeWordInfo;
import com.ixneren.search.entity.BookInfo;
import com.ixneren.search.entity.SearchBookInfo;
import com.ixneren.search.presenter.SearchPresenter;
import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.view.CommonLoadingLayout;
import com.cysanor.common.view.SearchInputListener;
import com.cysanor.common.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc : 搜索结束后的界面
 */
public class SearchEndActivity extends BaseActivity implements BaseEasyAdapter.OnFooterClickListener, EasyRecyclerView.RecyclerRefreshListener,
        SearchEndAdapter.SearchEndListener, SearchResultContract.SearchResultView {
    /**
     * Events passed to onLogEvent, each mapped to its own report code.
     */
    public enum LogEnum {
        EXP_SEARCH_END, CLICK_ADD_SHELF, CLICK_TO_BOOK_DETAIL
    }

    @Bind(R.id.erv_search_end)
    EasyRecyclerView ervSearchEnd;
    /**
     * Suggestion list laid over the results; hidden whenever a search starts or the input is
     * empty.
     */
    @Bind(R.id.rv_search_end)
    RecyclerView rvSearchEnd;
    @Bind(R.id.loading_layout)
    CommonLoadingLayout loadingLayout;
    @Bind(R.id.image_button_back)
    ImageButton imageButtonBack;

    // 头部View：单本推荐书籍的头部View
    private View headerView;

    // 根据关联性显示搜索项列表
    private AssociativeWordAdapter associativeAdapter;
    /**
     * The same list instance given to AssociativeWordAdapter; showAssociativeWords refills it in
     * place and item clicks index into it by adapter position.
     */
    private List<AssociativeWordInfo> associativeWords;
    // 搜索类型的书籍列表
    private List<BookInfo> bookList;
    /**
     * Shares bookList; once a header view is set, adapter position 0 is the header, so row
     * positions are one ahead of bookList indexes.
     */
    private SearchEndAdapter bookAdapter;

    // 当前的搜索词语
    private String searchWord;
    // 返回顶部按钮呈现阈值
    private int scrollThreshold = 6;
    // 每次加载更多的条数
    private int pageSize = 20;
    // 搜索关键词类型
    private int keyWordType = 0;
    // 是否忽略下次输入变化
    private boolean ignoreNextInput = false;

    /**
     * Every request below casts mPresenter to SearchPresenter, so the presenter created here must
     * stay of that type.
     */
    public SearchPresenter newPresenter() {
        return new SearchPresenter(this);
    }

    @Override
    public BasePresenter onCreatePresenter() {
        return newPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Bind view fields and wires the @OnClick back-to-top handler from this
        // activity's views.
        ButterKnife.bind(this);
    }

    @Override
    public int getLayout() {
        return R.layout.act_search_end_layout;
    }

    @Override
    public void initData() {
        // searchWord must be read first, because initTitleBar shows it and initBookList runs the
        // first search with it.
        initArguments();
        initTitleBar();

        initAssociativeList();

        setupScrollListener();
        initBookList();

        onLogEvent(LogEnum.EXP_SEARCH_END, "", "");
    }

    /**
     * 列表滚动监听
     */
    private void setupScrollListener() {
        ervSearchEnd.getmRv_recycler().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // With scrollThreshold 6, the button fades in once the item at position 6 or later
                // is first visible and results exist; otherwise it fades out. This runs on every
                // scroll event.
                int position = ((LinearLayoutManager) ervSearchEnd.getmRv_recycler().getLayoutManager()).findFirstVisibleItemPosition();
                if (bookList != null && bookList.size() > 0 && position >= scrollThreshold) {
                    ((SearchPresenter) mPresenter).animateVisibility(imageButtonBack, View.VISIBLE, 0, 1f);
                } else {
                    ((SearchPresenter) mPresenter).animateVisibility(imageButtonBack, View.GONE, 1f, 0f);
                }
            }
        });
    }

    private void initArguments() {
        searchWord = getIntent().getStringExtra("action_to_search_end_search_word");
    }

    private void initTitleBar() {
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.setLeftDrawable(R.drawable.ic_back_black);
        mTitleBar.setRight2TextWithStyle(R.string.txt_search, Typeface.BOLD);
        mTitleBar.showEditableSearch(searchWord, true, false);

        mTitleBar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
            }

            @Override
            public void onRightSecondClick() {
                // Hides suggestions and searches whatever the box holds; an empty box ends in
                // doSearch's toast.
                rvSearchEnd.setVisibility(View.GONE);
                doSearch(mTitleBar.getSearchKeyword());
            }

            @Override
            public void onTitleClicked() {

            }
        });

        mTitleBar.setInputListener(new SearchInputListener() {
            @Override
            public void onQueryChanged(String text) {
                String keyword = text.trim();
                // A suggestion click sets ignoreNextInput before writing its word into the box, so
                // the change that writing causes is skipped here instead of reopening the list;
                // the flag is cleared so only that one change is skipped.
                if (TextUtils.isEmpty(keyword) || ignoreNextInput) {
                    ignoreNextInput = false;
                    rvSearchEnd.setVisibility(View.GONE);
                } else {
                    // The adapter gets the keyword before the request; results come back through
                    // showAssociativeWords.
                    associativeAdapter.setKeyword(keyword);
                    ((SearchPresenter) mPresenter).searchAssociativeWords(keyword);
                }
            }

            @Override
            public void onSearchSubmit(String text) {
                // Whitespace-only submits are dropped without a message; the untrimmed text is
                // what gets searched.
                if (!text.trim().equals("")) {
                    rvSearchEnd.setVisibility(View.GONE);
                    doSearch(text);
                }
            }
        });
    }

    private void initAssociativeList() {
        associativeWords = new ArrayList<>();
        associativeAdapter = new AssociativeWordAdapter(this, associativeWords);
        rvSearchEnd.setLayoutManager(new LinearLayoutManager(this));
        rvSearchEnd.setAdapter(associativeAdapter);

        associativeAdapter.setOnItemClickListener(new CommonAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(Object obj, View view, int position) {
                // Set before showEditableSearch so the input listener ignores the text change it
                // triggers.
                ignoreNextInput = true;
                rvSearchEnd.setVisibility(View.GONE);

                AssociativeWordInfo associativeWord = associativeWords.get(position);
                mTitleBar.showEditableSearch(associativeWord.getName(), true, false);
                // 1：书籍，2：作者，3：分类
                switch (associativeWord.getType()) {
                    case 1:
                        ((SearchPresenter) mPresenter).saveHistoryWord(associativeWord.getName());
                        ActivityNavigator.startActivity(SearchEndActivity.this, BookDetailActivity.newIntent(SearchEndActivity.this, associativeWord.getId(), ""));
                        break;
                    case 2:
                        ((SearchPresenter) mPresenter).saveHistoryWord(associativeWord.getName());
                        ActivityNavigator.startActivity(SearchEndActivity.this, AuthorBookActivity.getStartIntent(SearchEndActivity.this, associativeWord.getName()));
                        break;
                    case 3:
                        ((SearchPresenter) mPresenter).saveHistoryWord(associativeWord.getName());
                        openAssociativeWord(associativeWord);
                        break;
                    default:
                        break;
                }
                // Runs for every suggestion type, so the results here are replaced with the chosen
                // word even while another screen opens.
                doSearch(associativeWord.getName());
            }

        });
    }


    /**
     * Page one is requested right away; tapping the loading layout's state view repeats that
     * request.
     */
    private void initBookList() {
        bookList = new ArrayList<>();
        bookAdapter = new SearchEndAdapter(this, bookList);
        bookAdapter.setOnItemClickListener(this);
        bookAdapter.setListener(this);

        ervSearchEnd.setAdapter(bookAdapter);
        ervSearchEnd.setOnRecyclerRefreshListener(this);

        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((SearchPresenter) mPresenter).searchBooks(1, pageSize, searchWord);
            }
        });

        ((SearchPresenter) mPresenter).searchBooks(1, pageSize, searchWord);

    }

    /**
     * 搜索结果
     */
    private void doSearch(String keyWord) {
        // Only null or "" is rejected here. Callers trim before their own checks, but pass the
        // untrimmed text.
        if (TextUtils.isEmpty(keyWord)) {
            ToastUtils.showShort("请输入要搜索的内容");
        } else {
            searchWord = keyWord;
            ((SearchPresenter) mPresenter).saveHistoryWord(keyWord);
            ((SearchPresenter) mPresenter).searchBooks(1, pageSize, this.searchWord);
            hideKeyboard();
            setSearchResult();
        }
    }

    /**
     * 返回界面
     */
    private void setSearchResult() {
        // Called on every successful search, so the caller receives the last keyword searched.
        Intent data = new Intent();
        data.putExtra("result_search_history_word", searchWord);
        setResult(RESULT_OK, data);
    }

    /**
     * 打开点击的关联词分类
     */
    private void openAssociativeWord(AssociativeWordInfo associative) {
        ArrayList headerLabels = new ArrayList<>();

        SKLMainList labels = new SKLMainList();
        // The category id must parse as an int or Integer.parseInt throws; the one label uses it
        // for both index and attachTo.
        labels.setIndex(Integer.parseInt(associative.getId()));
        labels.setAttachTo(Integer.parseInt(associative.getId()));
        labels.setIndexName(associative.getName());
        headerLabels.add(labels);

        Intent intent = new Intent(this, ClassifyRankActivity.class);
        intent.putExtra("book_rank_frag_type_list", headerLabels);
        intent.putExtra("book_rank_frag_title_name", associative.getName());
        intent.putExtra("book_rank_frag_classify_id", Integer.parseInt(associative.getId()));
        ActivityNavigator.startActivity(this, intent);
    }

    /**
     * 显示头部推荐的书籍
     */
    private void showHeaderBook(BookInfo book) {
        if (headerView == null) {
            // Inflated once on the first result; later searches reuse the same header and only
            // swap its book.
            headerView = LayoutInflater.from(this).inflate(R.layout.item_search_end_header_layout, null);
            bookAdapter.setHeaderView(headerView);
        }
        bookAdapter.setBook(book);
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        // peekDecorView returns null before the window's decor view exists, in which case nothing
        // is hidden.
        View view = getWindow().peekDecorView();
        if (null != view) {
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @OnClick(R.id.image_button_back)
    public void onViewClicked() {
        // Jumps to the top without scrolling through the rows in between.
        ervSearchEnd.getmRv_recycler().scrollToPosition(0);
    }

    /**
     * 日志记录
     *
     * @param event 事件类型
     * @param oid   书籍ID
     * @param ext   搜索关键词
     */
    @Override
    public void onLogEvent(LogEnum event, String oid, String ext) {
        // The exposure event sends no ids, the shelf event sends the book id, and the detail event
        // sends the book id plus the search keyword.
        switch (event) {
            case EXP_SEARCH_END:
                LogReporter.recordLogWithDid("3120", "", "");
                break;
            case CLICK_ADD_SHELF:
                LogReporter.recordLogWithDid("3121", "", oid);
                break;
            case CLICK_TO_BOOK_DETAIL:
                LogReporter.recordLogWithMsg("3122", "", oid, ext);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBookClick(String bookId) {
        // Opens detail with an empty source code, unlike row clicks, which pass "3101".
        ActivityNavigator.startActivity(this, BookDetailActivity.newIntent(this, bookId, ""));
        onLogEvent(LogEnum.CLICK_TO_BOOK_DETAIL, bookId, searchWord);
    }

    @Override
    public void showAssociativeWords(List<AssociativeWordInfo> words) {
        // A null list is treated as empty; the suggestion list is shown only when at least one
        // word came back.
        associativeWords.clear();
        if (words != null) {
            associativeWords.addAll(words);
        }
        associativeAdapter.replaceData(associativeWords, true);

        if (words == null || words.size() == 0) {
            rvSearchEnd.setVisibility(View.GONE);
        } else {
            rvSearchEnd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showEmpty(String msg) {
        // Only hides suggestions; book results and the loading layout are left as they are.
        rvSearchEnd.setVisibility(View.GONE);
    }

    @Override
    public void showSearchBooks(SearchBookInfo searchBooks) {
        // Page info is stored as strings; onLoadMore parses the page index back to an int. Page 3
        // of 3 marks the list as ending.
        ervSearchEnd.setPageInfo(String.valueOf(searchBooks.getTotal()), String.valueOf(searchBooks.getPageNo()));
        if (searchBooks.getPageNo() == searchBooks.getPages()) {
            ervSearchEnd.setNoMore();
        }
        // Page one replaces all rows. With no data the empty state shows, yet the adapter is still
        // updated with the empty list.
        bookList.clear();
        if (searchBooks.getDataList() == null || searchBooks.getDataList().size() <= 0) {
            loadingLayout.showEmpty(R.drawable.common_state_no_data_search, "抱歉，未能找到您想要的图书！");
        } else {
            bookList.addAll(searchBooks.getDataList());
            // 第一本书作为头部推荐显示
            BookInfo headerBook = bookList.remove(0);
            headerBook.setTotalCount(searchBooks.getTotal());
            showHeaderBook(headerBook);
            loadingLayout.showContent();
        }
        // Remembered so that load-more asks for the same keyword type through searchBooksByType.
        keyWordType = searchBooks.getKeyWordType();
        bookAdapter.updateData(bookList, ervSearchEnd.hasMore());
        ervSearchEnd.finishLoading();
    }

    @Override
    public void showMoreBooks(SearchBookInfo searchBooks) {
        // A null page means loading failed: the footer shows failure, and no rows are added.
        if (searchBooks == null) {
            ervSearchEnd.setLoadFailed();
            bookAdapter.updateData(null, false);
            ervSearchEnd.finishLoading();
        } else {
            ervSearchEnd.setPageInfo(String.valueOf(searchBooks.getTotal()), String.valueOf(searchBooks.getPageNo()));
            if (searchBooks.getPageNo() == searchBooks.getPages()) {
                ervSearchEnd.setNoMore();
            }
            // bookList gets the new page appended, while updateData receives only this page's
            // items, unlike showSearchBooks, which passes the whole list.
            bookList.addAll(searchBooks.getDataList());
            bookAdapter.updateData(searchBooks.getDataList(), ervSearchEnd.hasMore());
            ervSearchEnd.finishLoading();
        }
    }

    @Override
    public void showKeyword(String message) {
        // Stops the pull-to-refresh spinner. With no rows loaded it shows a no-network state,
        // whose click retries page one.
        if (ervSearchEnd.isRefreshing()) {
            ervSearchEnd.finishLoading();
        }
        if (bookList.size() <= 0) {
            loadingLayout.showLoadState(R.drawable.common_state_no_net, "请检查网络");
        }
    }

    /**
     * Pull-to-refresh always restarts at page one with the plain search, not the typed one.
     */
    @Override
    public void onRefresh() {
        ((SearchPresenter) mPresenter).searchBooks(1, pageSize, searchWord);
    }

    @Override
    public void onLoadMore() {
        // The footer enters loading first; the request is skipped when the adapter already reports
        // its end state.
        ervSearchEnd.startLoadMore();
        if (!bookAdapter.isEndState()) {
            ((SearchPresenter) mPresenter).searchBooksByType(Integer.parseInt(ervSearchEnd.getPageIndex()), pageSize, keyWordType, searchWord);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // 列表第一项为头部View
        BookInfo book = bookList.get(position - 1);
        ActivityNavigator.startActivity(this, BookDetailActivity.newIntent(this, book.getBookId(), "3101"));
        onLogEvent(LogEnum.CLICK_TO_BOOK_DETAIL, book.getBookId(), searchWord);

    }

    @Override
    public void onFooterClick(View view, int position) {
        // Retries the same typed page request as onLoadMore, but without checking the adapter's
        // end state.
        bookAdapter.showFooterLoading();
        ervSearchEnd.finishLoading();
        ((SearchPresenter) mPresenter).searchBooksByType(Integer.parseInt(ervSearchEnd.getPageIndex()), pageSize, keyWordType, searchWord);
    }
}
