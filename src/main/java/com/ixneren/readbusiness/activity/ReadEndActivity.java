/*
 * Shows the end-of-book screen: whether the book named in the launching Intent is finished, plus a
 * short list of other books. initData reads the two extras, styles the title bar, builds the list,
 * starts the requests through a BookPresenter and then logs an exposure event. Results come back
 * through the BookView callbacks: the status swaps the loading layout to content, a failure shows
 * a no-network state that can be retried, and the book list refills the adapter. Tapping a row
 * opens that book's detail screen and logs a click.
 */
package com.ixneren.readbusiness.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookdetail.activity.BookDetailActivity;
import com.ixneren.bookdetail.entity.BookReadInfo;
import com.ixneren.readbusiness.adapter.BookListAdapter;
import com.ixneren.readbusiness.mvp.contract.BookContract;
import com.ixneren.readbusiness.buy.BookPresenter;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.widget.recycler.CommonAdapter;
import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.view.CommonLoadingLayout;

import java.util.ArrayList;
import java.util.List;

public class ReadEndActivity extends BaseActivity implements BookContract.BookView, CommonAdapter.OnItemClickListener {

    enum ReadAction {EXP_READ_END, CLICK_BOOK}

    @Bind(R.id.loading_layout)
    CommonLoadingLayout loadingLayout;
    @Bind(R.id.iv_read_end_state)
    ImageView ivState;
    @Bind(R.id.tv_read_end_state)
    TextView tvState;
    @Bind(R.id.rv_read_end)
    RecyclerView rvReadEnd;
    /**
     * Both come from the extras that newIntent sets, and bookIds is passed unchanged to every
     * presenter request and to the exposure log.
     */
    private String bookName, bookIds;
    private BookListAdapter adapter;
    /**
     * The same list instance the adapter was built with, refilled in place when books arrive.
     */
    private List<BookReadInfo> bookList;

    @Override
    public BasePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    public int getLayout() {
        return R.layout.act_read_end_layout;
    }

    @Override
    public void initData() {
        loadExtras();
        setupTitleBar();
        setupViews();
        trackEvent(ReadAction.EXP_READ_END, bookIds);
    }

    private void loadExtras() {
        // The keys must match those written in newIntent, and a missing extra leaves the field
        // null.
        bookName = getIntent().getStringExtra("action_to_read_end_book_name");
        bookIds = getIntent().getStringExtra("action_to_read_end_book_ids");
    }

    private void setupTitleBar() {
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.setLeftDrawable(R.drawable.ic_back_black);
        mTitleBar.setTitleTextColor(getResources().getColor(R.color.rv3_common_text_color));
        setTitle(bookName);
    }

    // State "03" marks a finished book; anything else is still being written.
    private void showEndState(String state) {
        if (!state.equals("03")) {
            ivState.setImageResource(R.drawable.ic_read_not_end_state);
            tvState.setText("本书尚未完结，作者正在疯狂码字中~");
        } else {
            ivState.setImageResource(R.drawable.ic_read_end_state);
            tvState.setText("亲，这本书已经读完了");
        }
    }

    private void setupViews() {
        bookList = new ArrayList<>();
        adapter = new BookListAdapter(this, bookList);
        adapter.setOnItemClickListener(this);
        rvReadEnd.setAdapter(adapter);
        rvReadEnd.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // A retry tap re-requests only the book status, the reply that moves the layout out of
        // loading or error, and it does not repeat the book list request.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadingLayout.showLoading();
                ((BookPresenter) mPresenter).loadBookStatus(bookIds);
            }
        });
        // The status and a list of 15 books are requested together, but only the status reply
        // clears the loading state, so the list may fill in behind it.
        loadingLayout.showLoading();
        ((BookPresenter) mPresenter).loadBookStatus(bookIds);
        ((BookPresenter) mPresenter).loadReadInfo(bookIds, 15);
    }

    /**
     * Both events share the same first code, which is also passed to BookDetailActivity on a
     * click. They differ only in the second code, and each carries the id string it is given.
     */
    private void trackEvent(ReadAction action, String bookid) {
        switch (action) {
            case EXP_READ_END:
                LogReporter.recordLogWithDid("3621", "1-1", bookid);
                break;
            case CLICK_BOOK:
                LogReporter.recordLogWithDid("3621", "1-2", bookid);
                break;
        }
    }

    public BookPresenter createPresenter() {
        return new BookPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    public void onStateLoaded(String state) {
        showEndState(state);
        loadingLayout.showContent();
    }

    @Override
    public void onLoadFailed(String msg) {
        // The message is ignored and a fixed no-network state is shown, and tapping it runs the
        // retry listener set in setupViews.
        loadingLayout.showLoadState(R.drawable.common_state_no_net, "网络好像不给力啊~");
    }

    @Override
    public void onBookListLoaded(List<BookReadInfo> list) {
        // Clearing before adding replaces the earlier rows instead of appending, and an empty
        // reply leaves the list empty.
        bookList.clear();
        bookList.addAll(list);
        adapter.replaceData(bookList, true);
    }

    @Override
    public void onMessage(String msg) {
        ToastUtils.showShort(msg);
    }

    @Override
    public void onItemClick(Object obj, View v, int position) {
        BookReadInfo info = (BookReadInfo) adapter.getItem(position);
        ActivityNavigator.startActivity(this, BookDetailActivity.newIntent(this, info.getBookid(), "3621"));
        trackEvent(ReadAction.CLICK_BOOK, info.getBookid());
    }

    public static Intent newIntent(Context context, String bookName, String bookIds) {
        Intent readEndIntent = new Intent(context, ReadEndActivity.class);
        // FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
        // Activity.
        readEndIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        readEndIntent.putExtra("action_to_read_end_book_name", bookName);
        readEndIntent.putExtra("action_to_read_end_book_ids", bookIds);
        return readEndIntent;
    }

}
