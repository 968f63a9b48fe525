// Stand-in for FBReader's FBView (FBReader core, not available): the book's text view: pages through the current chapter's model (its reading file carries the book), moves to the next or previous chapter at its ends, keeps the error text and bookmarks of the page, draws an unpaid chapter's pay page through the app's DrawBuyView, hands the book's notes to NotesData, which marks them on the pages; for an EPUB (one model for the book) finds the table-of-contents entry read and hands the table of contents to the catalogue.
package org.geometerplus.fbreader.fbreader;

import com.cysanor.common.CommonApp;
import com.cysanor.common.utils.ToastUtils;
import com.ixneren.reader.ui.ReadActivity;
import com.ixneren.reader.ui.util.BookVolumeStore;
import com.ixneren.readerapi.beans.BookReadNote;
import com.ixneren.readerapi.beans.ReadNote;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.entity.Chapter;

import org.geometerplus.fbreader.book.Bookmark;
import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.formats.BasicChapterReader;
import org.geometerplus.fbreader.formats.BookReader;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.core.view.ZLPaintContext;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;
import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.geometerplus.zlibrary.text.view.NotesData;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;
import org.geometerplus.zlibrary.text.view.style.ZLTextStyleCollection;

import org.geometerplus.zlibrary.ui.android.view.ZLAndroidPaintContext;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class FBView extends ZLTextView {
    public interface OnPageChangedListener {
        void onPageChange();
    }

    private final FBReaderApp myReader;
    public ZLFile myReadingFile;
    private ChapterTips myChapterTips;
    private String myErrorInfo;
    private boolean myPendingLoadPageData;
    private boolean myForceHideBookMark;
    private OnPageChangedListener myOnPageChangedListener;
    private final HashMap<DrawBuy, TapZoneMap.RectangleZone> myPayZones = new HashMap<DrawBuy, TapZoneMap.RectangleZone>();

    FBView(FBReaderApp reader) {
        myReader = reader;
        for (DrawBuy zone : DrawBuy.values()) {
            myPayZones.put(zone, new TapZoneMap.RectangleZone());
        }
    }

    public void setOnPageChangedListener(OnPageChangedListener listener) {
        myOnPageChangedListener = listener;
    }

    /** Tells the reading screen that the page changed (it starts speech there when listening), unless the speech
     * reader turned it: that goes on from the turned page itself. */
    private void pageChanged() {
        ZLViewWidget widget = myReader.getViewWidget();
        if (widget instanceof ZLAndroidWidget && ((ZLAndroidWidget) widget).pageTurned()) {
            return;
        }
        if (myOnPageChangedListener != null) {
            myOnPageChangedListener.onPageChange();
        }
    }

    private void repaintForcely() {
        ZLViewWidget widget = myReader.getViewWidget();
        if (widget != null) {
            widget.repaintForcely();
        }
    }

    /** The chapter model to show, at the position (or its start); the position's tag is the chapter id. No model (an
     * unpaid chapter): the reading file stays and the chapter tips paint the page. */
    public void setModel(ZLTextModel model, ZLTextPosition position) {
        myErrorInfo = null;
        super.setModel(model);
        if (model == null) {
            repaintForcely();
            pageChanged();
            return;
        }
        myReadingFile = chapterFile(model);
        if (position != null && String.valueOf(myReadingFile.getChapterId()).equals(position.getTag())) {
            gotoPosition(position.getParagraphIndex(), position.getElementIndex(), position.getCharIndex());
        }
        repaintForcely();
        pageChanged();
    }

    /** The file of the chapter model read, carrying the shelf book of the book's own file. */
    private ZLFile chapterFile(ZLTextModel model) {
        ZLFile file = ZLFile.createFileByUri(model.getId());
        if (file != null && myReader.Model != null && myReader.Model.Book != null && myReader.Model.Book.File != null) {
            file.setShelfBook(myReader.Model.Book.File.getShelfBook());
        }
        return file;
    }

    /** The next chapter's model arrived: show its first page. */
    public void setNextModel(Chapter chapter, ZLTextModel model) {
        myPendingLoadPageData = false;
        readChapter(chapter);
        setModel(model, null);
        fireShiftChapter();
    }

    /** The previous chapter's model arrived: show its first or its last page. */
    public void setPrevModel(Chapter chapter, ZLTextModel model, boolean toFirstPage) {
        myPendingLoadPageData = false;
        readChapter(chapter);
        myErrorInfo = null;
        super.setModel(model);
        myReadingFile = chapterFile(model);
        if (!toFirstPage) {
            gotoLastPage();
        }
        repaintForcely();
        pageChanged();
        fireShiftChapter();
    }

    /** The reader now reads that chapter, as BasicChapterReader.doShiftChapter goes to it. */
    private void readChapter(Chapter chapter) {
        BasicChapterReader reader = chapterReader();
        if (reader != null && chapter != null) {
            reader.gotoChapterById(chapter.getId());
        }
    }

    private BasicChapterReader chapterReader() {
        BookReader reader = myReader.getBookReader();
        return reader instanceof BasicChapterReader ? (BasicChapterReader) reader : null;
    }

    /** A page can be turned to inside the chapter, or the reader has a chapter there. */
    @Override
    public boolean canScroll(PageIndex index) {
        if (super.canScroll(index)) {
            return true;
        }
        BasicChapterReader reader = chapterReader();
        if (reader == null) {
            return false;
        }
        return index == PageIndex.next ? reader.hasNextChapter() : index == PageIndex.previous && reader.hasPreviousChapter();
    }

    /** Turns the page; past the chapter's last (first) page asks the reader for the next (previous) chapter. */
    public void doShiftPage(PageIndex index) {
        if (super.canScroll(index)) {
            onScrollingFinished(index);
            pageChanged();
            return;
        }
        BasicChapterReader reader = chapterReader();
        if (reader == null) {
            return;
        }
        if (index == PageIndex.next && reader.hasNextChapter()) {
            myPendingLoadPageData = true;
            reader.gotoNextChapter();
        } else if (index == PageIndex.previous && reader.hasPreviousChapter()) {
            myPendingLoadPageData = true;
            reader.gotoPreChapter(false);
        }
    }

    public boolean isPendingLoadPageData() {
        return myPendingLoadPageData;
    }

    @Override
    public void stopPendingLoadPageData() {
        myPendingLoadPageData = false;
    }

    /** The page start, tagged with the chapter id. */
    @Override
    public ZLTextWordCursor getStartCursor() {
        ZLTextWordCursor cursor = super.getStartCursor();
        return new ZLTextWordCursor(cursor.getParagraphIndex(), cursor.getElementIndex(),
                myReadingFile == null ? null : myReadingFile.getChapterId());
    }

    public void gotoPosition(Bookmark bookmark) {
        gotoPosition(bookmark.getParagraphIndex(), bookmark.getElementIndex(), bookmark.getCharIndex());
        repaintForcely();
        pageChanged();
    }

    /** Goes to the paragraph (the progress bar's unit, see getReadContentId). */
    public void gotoPositionByElementId(int id, boolean unused) {
        gotoPosition(id, 0, 0);
        repaintForcely();
        pageChanged();
    }

    /** Reading progress inside the chapter: the first paragraph of the page ... */
    public int getReadContentId() {
        return getStartCursor().getParagraphIndex();
    }

    /** ... out of the chapter's paragraphs. */
    public int getReadContentLength() {
        return getModel() == null ? 0 : getModel().getParagraphsNumber();
    }

    /** The book's name (the model's title is the chapter's, see MTxtNovelPlugin). */
    public String getBookTitle() {
        return myReader.Model == null ? null : myReader.Model.Book.File.getShelfBook().getName();
    }

    /** The table-of-contents entry of the chapter read: the last entry starting at or before the page (none for books
     * read by chapter, whose table of contents stays empty). */
    public TOCTree.Reference getReadingTOCTree() {
        if (myReader.Model == null) {
            return null;
        }
        TOCTree.Reference reading = null;
        List<TOCTree> entries = new ArrayList<TOCTree>(myReader.Model.TOCTree.subtrees());
        for (int i = 0; i < entries.size(); i++) {
            TOCTree entry = entries.get(i);
            entries.addAll(i + 1, entry.subtrees());
            if (entry.getReference() != null && entry.getReference().ParagraphIndex <= getReadContentId()) {
                reading = entry.getReference();
            }
        }
        return reading;
    }

    /** Hands the book's table of contents (the EPUB plugin fills the tree) to the catalogue: BookVolumeStore's
     * listeners, such as an open directory, get its volumes. */
    public void getEpubDirData(TOCTree tree, ShelfItemBook book, boolean refresh) {
        if (refresh && book != null) {
            BookVolumeStore.getInstance().dispatchVolumesChanged(book.getBookId(),
                    new ReadActivity.TocTreeCollector(tree, book).buildVolumes(), false, 0);
        }
    }

    @Override
    public List<Bookmark> getBookmarksInCurPage() {
        List<Bookmark> result = new ArrayList<Bookmark>();
        if (myReader.Model == null || myReadingFile == null || getModel() == null || getContextHeight() == 0) {
            return result;
        }
        ZLTextPosition start = super.getStartCursor();
        ZLTextPosition end = getEndCursor();
        for (Bookmark bookmark : myReader.Model.getAllBookmarks()) {
            if (String.valueOf(myReadingFile.getChapterId()).equals(bookmark.getTag())
                    && bookmark.compareTo(start) >= 0 && bookmark.compareTo(end) < 0) {
                result.add(bookmark);
            }
        }
        return result;
    }

    public void setForceHideBookMark(boolean hide) {
        myForceHideBookMark = hide;
    }

    /** The chapter must be bought: its page shows the pay notice instead of the text. */
    public void initChapterTips(String bookId, Chapter chapter, boolean footer, int payType, int balance, long price,
                                int vipPrice, Object descs) {
        myChapterTips = new ChapterTips(chapter, payType, balance, price, vipPrice, descs);
        repaintForcely();
    }

    public ChapterTips getChapterTips() {
        return myChapterTips;
    }

    public boolean needPainTips(Chapter chapter) {
        return myChapterTips != null && chapter != null && chapter.getId().equals(myChapterTips.getChapter().getId());
    }

    public void destroyTips() {
        myChapterTips = null;
    }

    public void destroyTips(Chapter chapter) {
        if (needPainTips(chapter)) {
            myChapterTips = null;
        }
    }

    /** The tips are for the chapter the reader reads (the page shown), not for a pay page left earlier. */
    private boolean payPageShown() {
        BasicChapterReader reader = chapterReader();
        return reader != null && needPainTips(reader.getReadingChapter());
    }

    public void resetTips() {
        repaintForcely();
    }

    /** The chapter could not be loaded: the page shows the message. */
    public void initErrorInfo(String message) {
        myPendingLoadPageData = false;
        myErrorInfo = message;
        repaintForcely();
    }

    public void toastFirstPage() {
        ToastUtils.showShort("已经是第一页了");
    }

    /** Notes are kept in the book model and handed on to NotesData, which marks them on the page. */
    public boolean doAddNewNote(BookReadNote note) {
        if (myReader.Model == null || !myReader.Model.getAllNotes().add(note)) {
            return false;
        }
        NotesData.instance().doAddNewNote(this, note);
        repaintForcely();
        return true;
    }

    /** The reading screen may have taken the note out of the model already: its marks go all the same. */
    public boolean doDeleteNewNote(BookReadNote note) {
        boolean removed = myReader.Model != null && myReader.Model.getAllNotes().remove(note);
        removed |= NotesData.instance().doDeleteNewNote(note);
        repaintForcely();
        return removed;
    }

    public boolean doUpdateNewNote(BookReadNote note) {
        if (myReader.Model == null || !myReader.Model.getAllNotes().contains(note)) {
            return false;
        }
        NotesData.instance().doUpdateNewNote(this, note);
        repaintForcely();
        return true;
    }

    /** The book's notes and underlines, as the book opens. */
    public void loadZLSelectionData(List<BookReadNote> notes, List<ReadNote> underLines) {
        NotesData.instance().loadZLSelectionData(this, notes, underLines);
    }

    /** The chapter of the model shown: the reading file's (a note made on the page is of that chapter). */
    @Override
    protected Chapter getShownChapter() {
        Chapter chapter = new Chapter();
        chapter.setId(myReadingFile == null ? null : myReadingFile.getChapterId());
        return chapter;
    }

    @Override
    public void paint(ZLPaintContext context, PageIndex pageIndex) {
        ColorProfile profile = myReader.getColorProfile();
        ZLColor background = profile.BackgroundOption.getValue();
        ZLColor text = profile.RegularTextOption.getValue();
        setColors(background, text);
        float density = CommonApp.getAppContext().getResources().getDisplayMetrics().density;
        setLineSpace((int) (ZLTextStyleCollection.Instance().getBaseStyle().LineSpaceOption.getValue() * density));
        if (myErrorInfo == null && payPageShown() && pageIndex == PageIndex.current
                && context instanceof ZLAndroidPaintContext) {
            paintPayPage((ZLAndroidPaintContext) context, text);
            return;
        }
        if (myErrorInfo == null) {
            super.paint(context, pageIndex);
            return;
        }
        clearPage(context);
        context.setTextColor(text);
        context.drawString((context.getWidth() - context.getStringWidth(myErrorInfo)) / 2, context.getHeight() / 2, myErrorInfo);
    }

    /** The wallpaper the colour profile names (a reading style's picture), where the file is there. */
    @Override
    protected ZLFile getWallpaperFile() {
        String path = myReader.getColorProfile().WallpaperOption.getValue();
        ZLFile file = ZLFile.createFileByPath(path);
        return !path.isEmpty() && file.exists() ? file : null;
    }

    /** The chapter's pay page, drawn by the app's DrawBuyView; it lays out the zones a tap can fall in. */
    private void paintPayPage(ZLAndroidPaintContext context, ZLColor text) {
        clearPage(context);
        context.setTextColor(text);
        ChapterTips tips = myChapterTips;
        DrawBuyView.with().setZLAndroidPaintContext(context).setFBView(this).setNeedPay(true).setTopY(0)
                .setFontEntrys(null).setRectangleZone(myPayZones).builder()
                .setCurrTopName(tips.getChapter().getName()).setmTitle(tips.Preview)
                .setmPrice(String.valueOf(tips.VipPrice), String.valueOf(tips.Price)).setmByBookType(tips.PayType).setPayType(tips.PayType).draw();
    }

    /** The pay page's action under a tap (named as DrawBuy names its zones), with what the action reads; or null. */
    public Object[] payActionAt(int x, int y) {
        ChapterTips tips = myChapterTips;
        if (!payPageShown() || myErrorInfo != null) {
            return null;
        }
        for (DrawBuy zone : new DrawBuy[]{DrawBuy.DRAW_BUY, DrawBuy.DRAW_BATCH_BUY, DrawBuy.DRAW_OPEN_VIP}) {
            if ((zone != DrawBuy.DRAW_BATCH_BUY || tips.PayType != 2) && myPayZones.get(zone).contains(x, y)) {
                Object[] params = zone == DrawBuy.DRAW_BUY
                        ? new Object[]{tips.PayType, tips.Price, tips.getChapter().getId(), tips.getChapter()} : new Object[]{tips.getChapter()};
                return new Object[]{zone.name(), params};
            }
        }
        return null;
    }

    public void destroy() {
        myChapterTips = null;
        myOnPageChangedListener = null;
        myReadingFile = null;
    }
}
