/*
 * Lists a wish-well header above free book lists, fetched one after the other through the
 * presenter. loadAll cancels the adapter's timers, empties it and asks for the header;
 * showWashBook and showError both go on to request the lists, so the header is always added first.
 * onTimerFinish reruns loadAll, and item clicks open the book detail, the reader or the next-wish
 * screen.
 */
package com.ixneren.limitfree.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.utils.ToastUtils;
import com.ixneren.bookdetail.activity.BookDetailActivity;
import com.ixneren.limitfree.adapter.LimitFreeAdapter;
import com.ixneren.limitfree.contract.LimitFreeContract;
import com.ixneren.limitfree.entity.FreeBookListInfo;
import com.ixneren.limitfree.entity.WashBookInfo;
import com.ixneren.limitfree.presenter.LimitFreePresenter;
import com.ixneren.reader.ui.util.ChapterReaderHelper;
import com.ixneren.readerapi.beans.IBookbase;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.entity.Chapter;

import java.util.ArrayList;
import java.util.List;

public class LimitFreeActivity extends BaseActivity<LimitFreePresenter> implements LimitFreeContract.View,
        LimitFreeAdapter.BookClickListener {

    private LimitFreeAdapter adapter;

    @Override
    public LimitFreePresenter onCreatePresenter() {
        return new LimitFreePresenter(this);
    }

    @Override
    public String getPft() {
        return "3501";
    }

    @Override
    public int getLayout() {
        return R.layout.act_limit_free_layout;
    }

    @Override
    public void initData() {
        mTitleBar.setTitle("限时免费");
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_limit_free);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LimitFreeAdapter(this, new ArrayList<Object>());
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);
        loadAll();
    }

    // the wish-well header first, then the book lists
    private void loadAll() {
        // Old timers are cancelled before their items go away, since a finished timer triggers
        // loadAll through onTimerFinish.
        adapter.cancelAllTimers();
        adapter.clearItems();
        mPresenter.loadWashBook();
    }

    @Override
    public void showWashBook(WashBookInfo washBook) {
        // A null header is skipped, but the book lists are still requested.
        if (washBook != null) {
            adapter.addItem(washBook);
        }
        mPresenter.loadFreeBooks();
    }

    @Override
    public void showError(String strMessage) {
        ToastUtils.showShort(strMessage);
        // The lists load even when the header fails, so one failed call doesn't leave the screen
        // empty.
        mPresenter.loadFreeBooks();
    }

    @Override
    public void showFreeBooks(List<FreeBookListInfo> freeBookLists) {
        adapter.addItems(freeBookLists);
    }

    @Override
    public void showFreeError(String message) {
        // No retry here; the screen keeps whatever items were already added.
        ToastUtils.showShort(message);
    }

    @Override
    public void onBookClick(String bookId, String bdName) {
        // getPft's value goes along as the third argument to the detail screen.
        startActivity(BookDetailActivity.newIntent(this, bookId, getPft()));
    }

    @Override
    public void onReadClick(String bookId, String bookName, String author, String cover) {
        ShelfItemBook book = new ShelfItemBook(IBookbase.BookType.Type_IxneRen);
        book.setBookId(bookId);
        book.setName(bookName);
        book.setAuthorName(author);
        book.setCover(cover);
        Chapter chapter = new Chapter();
        // The reader opens at chapter id "0" of a shelf book built only from the clicked item's
        // fields.
        chapter.setId("0");
        ChapterReaderHelper.getInstance().openChapter(this, book, chapter, false, null);
    }

    @Override
    public void onActClick(int period) {
        startActivity(WashNextActivity.newIntent(this, period));
    }

    @Override
    public void onTimerFinish() {
        loadAll();
    }

    @Override
    protected void onDestroy() {
        if (adapter != null) {
            adapter.cancelAllTimers();
        }
        super.onDestroy();
    }
}
