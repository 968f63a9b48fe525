// Stand-in for FBReader's FBReaderApp (FBReader core, not available): the reading application: the book text view, the open book model and reader, colours, bookmarks and the reader's actions.
package org.geometerplus.fbreader.fbreader;

import com.ixneren.readerapi.beans.IBookbase;

import org.geometerplus.android.fbreader.SQLiteBooksDatabase;
import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.formats.BasicChapterReader;
import org.geometerplus.fbreader.formats.BookReader;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.options.ZLBooleanOption;
import org.geometerplus.zlibrary.core.options.ZLStringOption;
import org.geometerplus.zlibrary.core.util.SystemInfo;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;

public final class FBReaderApp extends ZLApplication {
    public final ZLBooleanOption IsAutoPayVIPChapter = new ZLBooleanOption("Options", "IsAutoPayVIPChapter", false);
    public final ZLStringOption TextSearchPatternOption = new ZLStringOption("TextSearch", "Pattern", "");

    public final FBView BookTextView;
    public volatile BookModel Model;
    public final SystemInfo SystemInfo;

    private final ColorProfile myColorProfile = new ColorProfile();
    private BookReader myBookReader;

    public FBReaderApp(SystemInfo systemInfo) {
        SystemInfo = systemInfo;
        BookTextView = new FBView(this);
        setView(BookTextView);
        addAction("showMenu", new ShowOrHideReadMenuAction(this));
        addAction("nextPage", new TurnPageAction(this, true));
        addAction("previousPage", new TurnPageAction(this, false));
        // the pay page's zones, under the names DrawBuy gives them
        addAction(DrawBuy.DRAW_BUY.name(), new ReadBuyAction(this));
        addAction(DrawBuy.DRAW_BATCH_BUY.name(), new ReadPreAction(this));
        addAction(DrawBuy.DRAW_OPEN_VIP.name(), new ReadOpenVIPAction(this));
        addAction(DrawBuy.NO_NET_WORK_REFRESH.name(), new ReadRefreshReadAction(this));
        addAction(DrawBuy.NOT_NET_WORK_SETTING.name(), new ReadOpenSettingsAction(this));
    }

    public void setBookReader(BookReader reader) {
        myBookReader = reader;
    }

    public BookReader getBookReader() {
        return myBookReader;
    }

    public FBView getTextView() {
        return BookTextView;
    }

    public void setBookModel(BookModel model) {
        Model = model;
    }

    public void showBookTextView() {
        setView(BookTextView);
    }

    public ColorProfile getColorProfile() {
        return myColorProfile;
    }

    /** Drops painted pages so they are laid out again (after a font or colour change). */
    public void clearTextCaches() {
        ZLViewWidget widget = getViewWidget();
        if (widget != null) {
            widget.reset();
        }
    }

    /** Bookmarks the page start in the chapter, titled with the chapter name, and saves it (the user's bookmark). */
    public Bookmark addBookmark(String chapterId, String chapterName) {
        return save(createBookmark(chapterId, chapterName, 50));
    }

    public Bookmark addBookmark() {
        return save(addBookmark(50, true, ""));
    }

    /** A bookmark of the page start in the chapter read, with at most maxLength chars of its text; not saved. */
    public Bookmark addBookmark(int maxLength, boolean visible, String unused) {
        if (Model == null || BookTextView.myReadingFile == null) {
            return null;
        }
        return createBookmark(BookTextView.myReadingFile.getChapterId(), Model.Book.getTitle(), maxLength);
    }

    private Bookmark createBookmark(String chapterId, String chapterName, int maxLength) {
        if (Model == null || BookTextView.getModel() == null || BookTextView.getContextHeight() == 0) {
            return null;
        }
        String text = BookTextView.getReadingTTSContent();
        Bookmark bookmark = new Bookmark(Model.Book.getId(), chapterName,
                text.length() > maxLength ? text.substring(0, maxLength) : text, BookTextView.getStartCursor());
        bookmark.setTag(chapterId);
        return bookmark;
    }

    private Bookmark save(Bookmark bookmark) {
        if (bookmark != null) {
            SQLiteBooksDatabase.Instance().saveBookmark(Model.Book.getId(), bookmark);
        }
        return bookmark;
    }

    /** Read progress of the book in hundredths of a percent (0..10000, as ReadingUtils reads it: the chapter read out
     * of all), from the chapter reader. */
    public int getReadPercent(IBookbase.BookType type) {
        return myBookReader instanceof BasicChapterReader ? ((BasicChapterReader) myBookReader).getReadPercent() * 100 : 0;
    }

    private static final class TurnPageAction extends FBAction {
        private final boolean myForward;

        TurnPageAction(FBReaderApp reader, boolean forward) {
            super(reader);
            myForward = forward;
        }

        @Override
        protected void run(Object... params) {
            if (Reader.myBookReader != null && Reader.myBookReader.getAnimationManager() != null) {
                Reader.myBookReader.getAnimationManager().turnPage(myForward);
            }
        }
    }
}
