/*
 * Shows the book read most recently, with its cover, name, author and either reading progress or a
 * listening icon, and hands taps on the cover or button to a listener. The book is resolved from
 * the saved recent-book record, then from the bookshelf, and only when that yields nothing is
 * HeaderPresenter asked to load header data, which returns through showHeader. While attached, a
 * handler registered with MessageCenter reloads the book when certain message codes arrive.
 * refresh runs the same lookup.
 */
package com.ixneren.bookshelf.view.header;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookdetail.entity.BookHeaderInfo;
import com.ixneren.bookshelf.manager.BookshelfManager;
import com.ixneren.bookshelf.contract.HeaderContract;
import com.ixneren.bookshelf.presenter.HeaderPresenter;
import com.ixneren.bookshelf.util.SoftReferenceHandler;
import com.ixneren.reader.ui.util.StringUtils;
import com.ixneren.reader.ui.util.ReadingUtils;
import com.ixneren.reader.ui.util.TextViewUtils;
import com.ixneren.readerapi.beans.IBookbase;
import com.ixneren.readerapi.beans.ShelfItem;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.cysanor.common.imgutils.ImageLoader2;
import com.cysanor.common.utils.ClickFilter;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.MessageCenter;
import com.cysanor.common.utils.ToastUtils;

import java.util.List;

public class HeaderRecentView extends RelativeLayout implements View.OnClickListener, HeaderContract.HeaderView, Refreshable {


    private ImageView coverView;
    private ImageView voiceIcon;
    private TextView nameView;
    private TextView authorView;
    private TextView progressView;
    private Context context;
    private Button readButton;

    private ShelfItemBook currentBook;
    /**
     * Progress parsed from the saved record; shown only when the book's own read percent is zero.
     */
    private int recentProgress;
    //数据接口
    private HeaderPresenter presenter;

    private OnItemClickListener itemClickListener;
    /**
     * Created once per view and added to MessageCenter only between attach and detach.
     */
    private final RecentMessageHandler messageHandler = new RecentMessageHandler(this);

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public HeaderRecentView(Context context) {
        this(context, null);
    }

    public HeaderRecentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // initViews creates the presenter, so it has to run before loadRecentBook, which may call
        // it.
        initViews();
        loadRecentBook();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        MessageCenter.addHandler(messageHandler);
    }

    @Override
    protected void onDetachedFromWindow() {
        MessageCenter.removeHandler(messageHandler);
        super.onDetachedFromWindow();
    }

    private void initViews() {
        LayoutInflater.from(context).inflate(R.layout.act_header_recent_book_layout, this);
        initLayout();
        coverView = (ImageView) findViewById(R.id.iv_book_recent);
        coverView.setImageResource(R.drawable.ic_default_cover);
        voiceIcon = (ImageView) findViewById(R.id.iv_book_voice);
        nameView = (TextView) findViewById(R.id.tv_book_recent_name);
        authorView = (TextView) findViewById(R.id.tv_book_recent_author);
        progressView = (TextView) findViewById(R.id.tv_book_recent_recent);

        readButton = (Button) findViewById(R.id.btn_book_recent);
        readButton.setOnClickListener(this);
        coverView.setOnClickListener(this);
        presenter = new HeaderPresenter(this);
    }

    private void initLayout() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * With a saved id the shelf is searched by that id; without one the first book item on the
     * shelf is used. If neither gives a book, the presenter loads by the saved id, which is null
     * when no record exists.
     */
    private void loadRecentBook() {
        String bookId = getBookId();
        ShelfItemBook shelfItemBook = null;
        if (TextUtils.isEmpty(bookId)) {
            shelfItemBook = getShelfItemBook();
        } else {
            shelfItemBook = BookshelfManager.getInstance().getBookById(bookId);
        }
        if (shelfItemBook == null) {
            presenter.loadHeader(bookId);
        } else {
            showBook(shelfItemBook);
        }
    }

    /**
     * The record is split on "#recent_bookid#", so "123#recent_bookid#45" gives id "123" and
     * progress parsed from "45". An empty record, one without the separator, or one with nothing
     * after it (Java's split drops trailing empty parts) leaves the id null and recentProgress
     * unchanged.
     */
    private String getBookId() {
        String lastBookInfo = ReadingUtils.getRecentBook();
        String bookId = null;
        if (!TextUtils.isEmpty(lastBookInfo)) {
            String[] info = lastBookInfo.split("#recent_bookid#");
            if (info.length > 1) {
                bookId = info[0];
                recentProgress = StringUtils.parseIntOrDefault(info[1]);
            }
        }
        return bookId;
    }

    /**
     * Returns the first ShelfItemBook in shelf order, skipping other item kinds, or null for a
     * missing or empty list.
     */
    private ShelfItemBook getShelfItemBook() {
        List<ShelfItem> list = BookshelfManager.getInstance().getEntries();
        if (list != null && !list.isEmpty()) {
            for (ShelfItem item : list) {
                if (item instanceof ShelfItemBook) {
                    return (ShelfItemBook) item;
                }
            }
        }
        return null;
    }

    private void showBook(ShelfItemBook shelfItemBook) {
        // currentBook is stored even when it is null or the activity is finishing, so a later tap
        // passes exactly what was last given here.
        currentBook = shelfItemBook;
        // Casts context to Activity; nothing is drawn once that activity is finishing.
        if (shelfItemBook != null && !((Activity) context).isFinishing()) {
            // An exception from the image loader is only logged, and the text fields are still
            // filled.
            try {
                ImageLoader2.getInstance().loadWithPlaceholder(context, shelfItemBook.getCover(), coverView, R.drawable.ic_default_cover, R.drawable.ic_default_cover);
            } catch (Exception e) {
                LogUtils.logErrorTag("HEADDER RECENT ", "RECENT view ERROR");
            }
            TextViewUtils.setTextOrHide(nameView, "", "", shelfItemBook.getName());
            TextViewUtils.setTextOrHide(authorView, "", "", shelfItemBook.getAuthorName());

            // Voice books get the listening label and icon with progress hidden; INVISIBLE keeps
            // the layout space so the views do not shift.
            if (shelfItemBook.getBookType() == IBookbase.BookType.Type_Voice) {
                readButton.setText("继续收听");
                voiceIcon.setVisibility(VISIBLE);
                progressView.setVisibility(INVISIBLE);
            } else {
                readButton.setText("继续阅读");
                voiceIcon.setVisibility(INVISIBLE);
                progressView.setVisibility(VISIBLE);
                // The book's own read percent wins; when it is 0 the saved recentProgress is used,
                // so percent 0 with a saved 45 shows the text for 45.
                TextViewUtils.setTextOrHide(progressView, "", "", ReadingUtils.getReadProgressText(shelfItemBook.getReadPercent() != 0 ? shelfItemBook.getReadPercent() : recentProgress));
            }
        }
    }

    @Override
    public void refresh() {
        loadRecentBook();
    }

    @Override
    public void showHeader(BookHeaderInfo headerInfo) {
        // Without header data it falls back to the first shelf book, which may itself be null.
        if (headerInfo == null) {
            ShelfItemBook itemBook = getShelfItemBook();
            showBook(itemBook);
        } else {
            // Builds a book used only for display; the cover URL is the domain and image path
            // joined directly, so any separator has to come from the data.
            ShelfItemBook itemBook = new ShelfItemBook(IBookbase.BookType.Type_IxneRen);
            itemBook.setBookId(headerInfo.getBookID());
            itemBook.setName(headerInfo.getBookName());
            itemBook.setAuthorName(headerInfo.getAuthor());
            itemBook.setCover(headerInfo.getDomainUrl() + headerInfo.getImgUrl());
            showBook(itemBook);
        }
    }

    @Override
    public void showError(String message) {
        ToastUtils.showShort(message);
    }

    @Override
    public void onClick(View v) {
        // The filter is keyed by the tapped view's id.
        if (ClickFilter.isFastClick(v.getId())) {
            return;
        }
        if (itemClickListener != null) {
            // currentBook may be null when no recent book was found.
            itemClickListener.onItemClick(currentBook);
        }
    }


    public ImageView getmBookImage() {
        return coverView;
    }


    /**
     * Receives MessageCenter messages and passes them to onTargetMessage together with the
     * referenced view.
     */
    static class RecentMessageHandler extends SoftReferenceHandler<HeaderRecentView> {

        public RecentMessageHandler(HeaderRecentView ref) {
            super(ref);
        }

        @Override
        protected void onTargetMessage(HeaderRecentView ref, Message msg) {
            // reload the recent book on these messages
            switch (msg.what) {
                // Codes not listed here are ignored.
                case 4128:
                case 4129:
                case 4197:
                case 4199:
                case 4202:
                case 4203:
                case 4204:
                case 4210:
                case 4215:
                case 4217:
                case 4228:
                    ref.loadRecentBook();
                    break;
            }
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ShelfItemBook book);
    }
}
