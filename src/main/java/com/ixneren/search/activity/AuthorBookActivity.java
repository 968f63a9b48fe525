/*
 * Shows the books written by one author, whose name arrives as an extra in the start intent. After
 * views are bound in onCreate, initData reads the name, styles the title bar, builds the list
 * adapter and asks the AuthorBookPresenter to search. The presenter answers through
 * showAuthorBooks or showMessage. These switch the loading layout between content, empty and
 * network-error states. Tapping a state view repeats the search, and tapping a book opens its
 * detail screen.
 */
package com.ixneren.search.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookdetail.activity.BookDetailActivity;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.widget.recycler.CommonAdapter;
import com.ixneren.search.adapter.AuthorBookAdapter;
import com.ixneren.search.contract.AuthorBookContract;
import com.ixneren.search.entity.AuthorBookInfo;
import com.ixneren.search.presenter.AuthorBookPresenter;
import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.view.CommonLoadingLayout;
import com.cysanor.common.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class AuthorBookActivity extends BaseActivity implements CommonAdapter.OnItemClickListener, AuthorBookContract.AuthorBookView {

    @Bind(R.id.rv_author_book)
    RecyclerView rvAuthorBook;
    @Bind(R.id.loading_layout)
    CommonLoadingLayout loadingLayout;

    /**
     * The same list instance is handed to the adapter, so results are cleared and refilled in
     * place rather than replaced, and onItemClick indexes it by adapter position.
     */
    private List<AuthorBookInfo> authorBooks;

    private AuthorBookAdapter bookAdapter;

    /**
     * Extra key shared by getStartIntent, which writes it, and loadAuthorName, which reads it
     * back.
     */
    private final static String BUNDLE_AUTHOR_NAME = "action_to_author_name";

    private String authorName;

    @Override
    public BasePresenter onCreatePresenter() {
        return newPresenter();
    }

    @Override
    public int getLayout() {
        return R.layout.act_author_book_layout;
    }

    public static Intent getStartIntent(Context context, String authorName) {
        Intent intent = new Intent(context, AuthorBookActivity.class);
        intent.putExtra(BUNDLE_AUTHOR_NAME, authorName);
        return intent;
    }

    /**
     * Order matters: authorName must be read before the title is formatted with it and before
     * initViews sends it to the presenter.
     */
    @Override
    public void initData() {
        loadAuthorName();
        initTitleBar();
        initViews();
    }

    private void loadAuthorName() {
        authorName = getIntent().getStringExtra(BUNDLE_AUTHOR_NAME);
    }

    private void initTitleBar() {
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.setLeftDrawable(R.drawable.ic_back_black);
        mTitleBar.setRightDrawable(R.drawable.ic_to_home);
        mTitleBar.setTitleTextColor(getResources().getColor(R.color.rv3_common_text_color));
        mTitleBar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                ActivityNavigator.returnToIndex(AuthorBookActivity.this);
            }

            @Override
            public void onRightSecondClick() {

            }

            @Override
            public void onTitleClicked() {

            }
        });
        // Inserts the author name into the format string resource, so a null extra would show up
        // literally in the title.
        setTitle(String.format(getString(R.string.txt_author_book), authorName));
    }

    private void initViews() {
        authorBooks = new ArrayList<>();
        // The adapter is bound to authorBooks here, so showAuthorBooks must mutate this list
        // rather than assign a new one.
        bookAdapter = new AuthorBookAdapter(this, authorBooks);
        bookAdapter.setOnItemClickListener(this);
        rvAuthorBook.setLayoutManager(new LinearLayoutManager(this));
        rvAuthorBook.setAdapter(bookAdapter);
        // Acts as the retry action for the empty or error state: it shows the spinner again and
        // resends the same author search.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                ((AuthorBookPresenter) mPresenter).searchAuthorBooks(authorName);
            }
        });
        // The first search starts as soon as the views exist, with the spinner shown until the
        // presenter calls back.
        loadingLayout.showLoading();
        ((AuthorBookPresenter) mPresenter).searchAuthorBooks(authorName);
    }

    public AuthorBookPresenter newPresenter() {
        return new AuthorBookPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void showAuthorBooks(List<AuthorBookInfo> books) {
        // The list is refilled before the adapter is told to replace its data, so the adapter and
        // onItemClick see the new results.
        authorBooks.clear();
        authorBooks.addAll(books);
        bookAdapter.replaceData(authorBooks, true);
        // A result with no books shows the no-data image and message instead of an empty list, for
        // example a search that returns zero books.
        if (books == null || books.size() == 0) {
            loadingLayout.showEmpty(R.drawable.common_state_no_data_book_mark, "作者没有作品哦~");
        } else {
            loadingLayout.showContent();
        }
    }

    /**
     * Any presenter message is treated as a failed load: a short toast plus the no-network state,
     * whose tap re-runs the search through the listener set in initViews.
     */
    @Override
    public void showMessage(String msg) {
        ToastUtils.showShort(msg);
        loadingLayout.showLoadState(R.drawable.common_state_no_net, "请检查网络");
    }

    @Override
    public void onItemClick(Object obj, View view, int position) {
        // The position maps straight into authorBooks because that list backs the adapter; the
        // book id and the fixed code "3101" go to the detail intent.
        ActivityNavigator.startActivity(this, BookDetailActivity.newIntent(this, authorBooks.get(position).getBookid(), "3101"));
    }
}
