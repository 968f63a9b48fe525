/*
 * Drives the search result list. Position 0 is a header showing the single book passed to setBook,
 * the total hit count, and read and add-to-shelf buttons. Positions from 1 show the list data
 * shifted back by one. setBook must be called before the header binds, since onBindHeader reads
 * that field without a null check. Header clicks go to an optional SearchEndListener, while
 * reading goes to ChapterReaderHelper and shelf changes to BookshelfManager.
 */
package com.ixneren.search.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookshelf.manager.BookshelfManager;
import com.ixneren.reader.ui.util.ChapterReaderHelper;
import com.ixneren.reader.ui.widget.recycler.BaseEasyAdapter;
import com.ixneren.reader.ui.widget.recycler.RecyclerViewHolder;
import com.ixneren.readerapi.beans.IBookbase;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.entity.Chapter;
import com.ixneren.search.activity.SearchEndActivity;
import com.ixneren.search.entity.BookInfo;
import com.cysanor.common.imgutils.ImageLoader2;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.NetworkUtils;

import java.util.List;

public class SearchEndAdapter extends BaseEasyAdapter<BookInfo> {

    /**
     * Book shown in the header, kept apart from the list data. The click handlers read this field
     * when the click happens, not when they are created.
     */
    private BookInfo book;
    /**
     * Optional callback. Every use is null-checked, so leaving it unset drops those events.
     */
    private SearchEndListener listener;

    public SearchEndAdapter(Context context, List<BookInfo> dataList) {
        super(context, dataList);
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_book_list_layout;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, int position) {
        ImageView cover = (ImageView) holder.findViewById(R.id.iv_item_book_list_cover);
        TextView name = (TextView) holder.findViewById(R.id.tv_item_book_list_name);
        TextView des = (TextView) holder.findViewById(R.id.tv_item_book_list_des);
        TextView author = (TextView) holder.findViewById(R.id.tv_item_book_list_author);
        TextView type = (TextView) holder.findViewById(R.id.tv_item_book_list_type);
        TextView count = (TextView) holder.findViewById(R.id.tv_item_book_list_count);

        // position 0 is taken by the header
        BookInfo data = (BookInfo) getItem(position - 1);
        ImageLoader2.getInstance().loadWithPlaceholder(context, data.getCover(), cover, R.drawable.ic_default_cover, R.drawable.ic_default_cover);
        name.setText(data.getBookName());
        des.setText(data.getSummary());
        author.setText(data.getAuthor());
        type.setVisibility(View.VISIBLE);
        type.setText(data.getCategoryName());
        count.setVisibility(View.VISIBLE);
        // Same word-count fallback as the header: a string that Integer.parseInt rejects is shown
        // as it is.
        try {
            String words = NetworkUtils.formatNumber(Integer.parseInt(data.getWords()));
            count.setText(words);
        } catch (Exception e) {
            e.printStackTrace();
            count.setText(data.getWords());
        }
    }

    @Override
    protected void onBindHeader(RecyclerViewHolder holder, int position) {
        TextView count = (TextView) holder.findViewById(R.id.tv_item_search_end_count);
        ImageView cover = (ImageView) holder.findViewById(R.id.iv_item_book_list_cover);
        TextView name = (TextView) holder.findViewById(R.id.tv_item_book_list_name);
        TextView des = (TextView) holder.findViewById(R.id.tv_item_book_list_des);
        TextView author = (TextView) holder.findViewById(R.id.tv_item_book_list_author);
        TextView type = (TextView) holder.findViewById(R.id.tv_item_book_list_type);
        TextView words = (TextView) holder.findViewById(R.id.tv_item_book_list_count);
        Button read = (Button) holder.findViewById(R.id.btn_item_search_end_read);
        RelativeLayout group = (RelativeLayout) holder.findViewById(R.id.rl_item_book_list_group);
        final Button addShelf = (Button) holder.findViewById(R.id.btn_item_search_end_add_bookshelf);

        // Counts above 999 are capped as text: 1200 becomes "999+", while 42 stays "42".
        String bookCount = book.getTotalCount() > 999 ? "999+" : String.valueOf(book.getTotalCount());
        // The count sits inside a font tag, so Html.fromHtml colors only the number within the
        // sentence.
        count.setText(Html.fromHtml(String.format("为您找到<font color=\"#2775FD\">" + "%1$s" + "</font>相关作品", bookCount)));
        ImageLoader2.getInstance().loadWithPlaceholder(context, book.getCover(), cover, R.drawable.ic_default_cover, R.drawable.ic_default_cover);
        name.setText(book.getBookName());
        des.setText(book.getSummary());
        author.setText(book.getAuthor());
        type.setVisibility(View.VISIBLE);
        type.setText(book.getCategoryName());
        words.setVisibility(View.VISIBLE);
        try {
            String wordCount = NetworkUtils.formatNumber(Integer.parseInt(book.getWords()));
            words.setText(wordCount);
        } catch (Exception e) {
            e.printStackTrace();
            words.setText(book.getWords());
        }

        // The membership probe is built from only the book type and id. The button is disabled and
        // relabeled when containsBook reports the book already on the shelf.
        ShelfItemBook bookItem = new ShelfItemBook(IBookbase.BookType.Type_IxneRen);
        bookItem.setBookId(book.getBookId());
        if (BookshelfManager.getInstance().containsBook(bookItem)) {
            addShelf.setEnabled(false);
            addShelf.setText("已在书架");
        } else {
            addShelf.setEnabled(true);
            addShelf.setText("加入书架");
        }

        // Opens the reader at a chapter whose id is "0", using a shelf item filled from the header
        // book. It then records a log entry with fixed codes and the book id.
        read.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShelfItemBook bookItem = new ShelfItemBook(IBookbase.BookType.Type_IxneRen);
                bookItem.setBookId(book.getBookId());
                bookItem.setName(book.getBookName());
                bookItem.setAuthorName(book.getAuthor());
                bookItem.setCover(book.getCover());

                Chapter chapter = new Chapter();
                chapter.setId("0");
                ChapterReaderHelper.getInstance().openChapter(context, bookItem, chapter, false, null);
                LogReporter.recordLogWithMsg("3601", "", book.getBookId(), "3120");
            }
        });

        // Adds the book with the current time as its last read date, then disables and relabels
        // the button at once rather than waiting for a rebind. If a listener is set, it gets a
        // CLICK_ADD_SHELF event with the book id.
        addShelf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShelfItemBook bookItem = new ShelfItemBook(IBookbase.BookType.Type_IxneRen);
                bookItem.setBookId(book.getBookId());
                bookItem.setName(book.getBookName());
                bookItem.setAuthorName(book.getAuthor());
                bookItem.setCover(book.getCover());
                bookItem.setLastReadDate(System.currentTimeMillis());
                BookshelfManager.getInstance().addBook(bookItem);
                addShelf.setEnabled(false);
                addShelf.setText("已在书架");
                if (listener != null) {
                    listener.onLogEvent(SearchEndActivity.LogEnum.CLICK_ADD_SHELF, bookItem.getBookId(), "");
                }
            }
        });

        // Tapping the header book area hands its id to the listener; without a listener the tap
        // does nothing.
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onBookClick(book.getBookId());
                }
            }
        });
    }

    /**
     * Only stores the book and triggers no refresh, so the header shows it on its next bind.
     */
    public void setBook(BookInfo book) {
        this.book = book;
    }

    public void setListener(SearchEndListener listener) {
        this.listener = listener;
    }

    /**
     * Callbacks from the header: onLogEvent reports actions with an extra string, and onBookClick
     * receives the header book's id.
     */
    public interface SearchEndListener {
        void onLogEvent(SearchEndActivity.LogEnum event, String bookId, String extra);

        void onBookClick(String bookId);
    }

}
