/*
 * Pages through a list of shelf books in a ViewPager backed by BookDetailPagerAdapter and keeps a
 * position-of-total counter in step. bindViews sets up the adapter and the counter for the first
 * page and logs the first book's id. Each onPageSelected logs the selected book's id and updates
 * the counter. onDestroy recycles the adapter and drops it.
 */
package com.ixneren.bookshelf.dialog;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookshelf.detail.BookDetailPagerAdapter;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.cysanor.common.dialog.BaseDialog;
import com.cysanor.common.report.LogReporter;

import java.util.List;

public class BookDetailDialog extends BaseDialog implements ViewPager.OnPageChangeListener {

    private ViewPager pager;
    private TextView countText;
    private BookDetailPagerAdapter adapter;
    /**
     * Set only through newInstance, before the views are bound. bindViews and onPageSelected read
     * it by index.
     */
    private List<ShelfItemBook> books;

    public static BookDetailDialog newInstance(List<ShelfItemBook> books) {
        BookDetailDialog dialog = new BookDetailDialog();
        dialog.setBooks(books);
        return dialog;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dialog_book_detail_layout;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        pager = (ViewPager) findView(R.id.book_detail_viewpager);
        countText = (TextView) findView(R.id.book_detail_count_tv);
        pager.setOnPageChangeListener(this);
        adapter = new BookDetailPagerAdapter(getActivity(), books);
        pager.setAdapter(adapter);
        // The counter is 1-based: the first page shows 1 against the list size, and the total is 0
        // when books is null.
        countText.setText(getString(R.string.txt_none_none, 1, books == null ? 0 : books.size()));

        LogReporter.recordLogWithDid("3424", "1-2", books.get(0).getBookId());
    }

    private void setBooks(List<ShelfItemBook> books) {
        this.books = books;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        LogReporter.recordLogWithDid("3424", "1-2", books.get(position).getBookId());
        // position is 0-based, so position 2 in a list of five shows 3 of 5.
        countText.setText(getString(R.string.txt_none_none, position + 1, books == null ? 0 : books.size()));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // adapter is still null if bindViews never ran. It is nulled after recycle, so a second
        // onDestroy does not recycle it again.
        if(adapter != null){
            adapter.recycle();
            adapter = null;
        }
    }

}
