/*
 * Lists one book's bookmarks and lets the user open or delete them. setBookInfo has to run before
 * initData, because initViews loads bookmarks using bookId and bookName, and item clicks reuse
 * those fields to build the book handed to the reader. BookmarkPresenter calls showBookmarks
 * inside loadBookmarks itself, which refills this fragment's list and switches between the empty
 * and content states. A long press asks for confirmation, then deletes the bookmark and drops it
 * from the list.
 */
package com.ixneren.bookdetail.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookdetail.adapter.BookmarkAdapter;
import com.ixneren.bookdetail.contract.BookmarkContract;
import com.ixneren.bookdetail.presenter.BookmarkPresenter;
import com.ixneren.reader.ui.ReadActivity;
import com.ixneren.reader.ui.widget.recycler.CommonAdapter;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.cysanor.common.base.BaseFragment;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.dialog.ConfirmDialog;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.view.CommonLoadingLayout;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.fbreader.book.Bookmark;

/**
 * 书签
 */
public class MarkFragment extends BaseFragment implements BookmarkContract.View2, CommonAdapter.OnItemClickListener, CommonAdapter.OnItemLongClickListener {
    @Bind(R.id.rv_mark)
    RecyclerView rvMark;
    @Bind(R.id.loading_layout)
    CommonLoadingLayout loadingLayout;

    /**
     * This is the fragment's own list, given to the adapter at creation; showBookmarks and
     * deletion modify it in place instead of replacing it.
     */
    private List<Bookmark> bookmarks;
    private BookmarkAdapter adapter;
    private String bookId;
    private String bookName;
    private String authorName;
    private String coverUrl;
    @Override
    protected BasePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.frag_mark_layout;
    }

    @Override
    protected void initData() {
        initViews();
    }

    public void setBookInfo(String bookId,String bookName,String authorName,String coverUrl){
        this.bookId = bookId;
        this.bookName = bookName;
        this.authorName = authorName;
        this.coverUrl = coverUrl;
    }

    private void initViews() {
        bookmarks = new ArrayList<>();
        adapter = new BookmarkAdapter(getActivity(), bookmarks);
        adapter.setOnItemClickListener((CommonAdapter.OnItemClickListener) this);
        adapter.setOnItemLongClickListener((CommonAdapter.OnItemLongClickListener) this);
        rvMark.setAdapter(adapter);
        // The adapter and list must exist before loadBookmarks runs, because the presenter calls
        // showBookmarks within that same call.
        rvMark.setLayoutManager(new LinearLayoutManager(getActivity()));
        ((BookmarkPresenter) mPresenter).loadBookmarks(bookId,bookName);
    }

    protected BookmarkPresenter createPresenter() {
        return new BookmarkPresenter(this);
    }

    @Override
    public void showBookmarks(List<Bookmark> bookmarks) {
        // The incoming list is copied into the fragment's own list rather than kept, so it must be
        // non-null because addAll reads from it.
        this.bookmarks.clear();
        this.bookmarks.addAll(bookmarks);
        adapter.replaceData(this.bookmarks,true);
        // An empty result shows the bookmark-specific empty state; anything else shows the list.
        if (this.bookmarks.size() == 0) {
            loadingLayout.showEmpty(R.drawable.common_state_no_data_book_mark, "暂无书签");
        } else {
            loadingLayout.showContent();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onItemClick(Object data, View view, int position) {
        ShelfItemBook shelfItemBook = new ShelfItemBook();
        shelfItemBook.setBookId(bookId);
        shelfItemBook.setName(bookName);
        shelfItemBook.setAuthorName(authorName);
        shelfItemBook.setCover(coverUrl);
        // The bookmark is taken from the adapter at the clicked position. The activity is started
        // and the visit is logged only when the reader returns a non-null intent.
        Intent intent = ReadActivity.buildBookmarkIntent(getActivity(),shelfItemBook,(Bookmark)adapter.getItem(position));
        if(intent!=null){
            getActivity().startActivity(intent);
            LogReporter.recordLogWithMsg("3601", "", bookId, "详情书签");
        }
    }

    @Override
    public void onItemLongClick(Object data, View view, final int position) {
        // Only the LEFT button carries out the deletion; any other button just closes the dialog
        // and leaves the bookmark as it is.
        ConfirmDialog.create(new ConfirmDialog.ClickListener(){
            @Override
            public void onClicked(ConfirmDialog.ConfirmDialogClickedBtn clickedBtn) {
                if(clickedBtn == ConfirmDialog.ConfirmDialogClickedBtn.LEFT){
                    // The bookmark is looked up by position when the button is pressed, not when
                    // the long press happened, and a null result skips the deletion.
                    Bookmark bookmark = (Bookmark)adapter.getItem(position);
                    if(bookmark!=null){
                        // delete is called on the bookmark itself. The bookmark is then removed
                        // from the local list by equality, and the adapter is refreshed from that
                        // list.
                        bookmark.delete();
                        bookmarks.remove(bookmark);
                        adapter.replaceData(bookmarks, true);
                    }
                }
            }
        },getActivity().getString(R.string.txt_delete_mark_title),null,null,getActivity().getString(R.string.txt_delete_mark_tip), ConfirmDialog.HopeBtn.NONE).showIfAlive(getActivity());
    }
}
