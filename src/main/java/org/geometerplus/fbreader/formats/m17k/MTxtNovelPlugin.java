/*
 * Connects a chapter-by-chapter text format to the native format plugin. init loads the reader and
 * picks a start chapter: first the start file's chapter id, then the tag of the file's start
 * position, then the tag of the book's stored position. It then moves the reader to that chapter
 * and records its id and name on the file and the book title. A chapter that is not downloaded is
 * fetched from the network, and a downloaded one missing from the book path is copied from assets.
 * readModel copies chapter metadata from the chapter file onto the book file before the native
 * read.
 */
package org.geometerplus.fbreader.formats.m17k;

import android.text.TextUtils;

import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.beans.ChapterContentV4;
import com.ixneren.readerapi.entity.Chapter;
import com.ixneren.readerapi.file.FileUtils;
import com.ixneren.readerapi.network.ChapterApi;
import com.cysanor.common.StorageDirs;
import com.cysanor.common.network.ErrorMsgException;

import java.util.ArrayList;

import org.geometerplus.fbreader.book.ReadBook;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.formats.BookReader;
import org.geometerplus.fbreader.formats.BookReadingException;
import org.geometerplus.fbreader.formats.NativeFormatPlugin;
import org.geometerplus.zlibrary.core.encodings.EncodingCollection;
import org.geometerplus.zlibrary.core.filesystem.ZL17KPlainTxtFile;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.util.SystemInfo;
import org.geometerplus.zlibrary.text.view.ZLTextFixedPosition;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;

public class MTxtNovelPlugin extends NativeFormatPlugin {
    public MTxtNovelPlugin(SystemInfo systemInfo) {
        super(systemInfo, "17kTN");
    }

    @Override
    public String readAnnotation(ZLFile file) {
        return null;
    }

    @Override
    public int priority() {
        return 0;
    }

    @Override
    public EncodingCollection supportedEncodings() {
        return null;
    }

    @Override
    public void readMetainfo(ReadBook book) throws BookReadingException {
        // Sets a provisional title; readModel later replaces it with the chapter name.
        book.setTitle(book.File.getBookName());
    }

    @Override
    public void init(BookReader mBookReader, BookModel bookModel) {
        super.init(mBookReader, bookModel);
        // Relies on super.init having set myBookReader to an MTxtNovelReader; any other reader
        // type throws ClassCastException.
        MTxtNovelReader bookReader = (MTxtNovelReader) myBookReader;
        try {
            // A load failure is only printed, and init goes on with the start file as it is.
            bookReader.load();
        } catch (ErrorMsgException e) {
            e.printStackTrace();
        }
        ((FBReaderApp) FBReaderApp.Instance()).IsAutoPayVIPChapter.setValue(true);
        // Stays null when the start file already names a chapter, so the last step then stores the
        // view's start cursor instead.
        ZLTextPosition storePostion = null;

        ZL17KPlainTxtFile chapterFile = (ZL17KPlainTxtFile) bookReader.getStartFile();
        String startChapterId = chapterFile.getChapterId();

        if (TextUtils.isEmpty(startChapterId)) {
            if (chapterFile.getStartPositioin() != null) {
                storePostion = chapterFile.getStartPositioin();
                startChapterId = storePostion.getTag();
            } else if (TextUtils.isEmpty(startChapterId)) {
                // Used only when the file has neither a chapter id nor a start position; a null
                // stored position leaves the id empty.
                storePostion = myBookModel.Book.getStoredPosition();
                if (storePostion != null)
                    startChapterId = storePostion.getTag();
                // Saves the stored position, which may be null, as the file's start position.
                chapterFile.setStartPositioin(storePostion);
            }
        }


        // A null result skips all chapter setup; only selection data and the stored position are
        // handled afterwards.
        Chapter chapter = bookReader.loadChapterById(startChapterId);

        if (chapter != null) {
            Chapter currChapter = bookReader.gotoChapterById(chapter.getId());
            chapterFile.setChapterId(currChapter.getId());
            chapterFile.setChapterName(currChapter.getName());
            myBookModel.Book.setTitle(currChapter.getName());

            if (!Chapter.hasDownload(bookReader.getBookId(), currChapter.getId())) {
                // A fetch failure also reaches doAfterAnimation, but with null content.
                try {
                    String[] ids = new String[]{currChapter.getId()};
                    ArrayList<ChapterContentV4> chapterContents = (ArrayList<ChapterContentV4>) ChapterApi.obtain(bookReader.getBookId()).
                            fetchChapterContents(ids);
                    ChapterContentV4 chapterContent = null;
                    if (chapterContents != null && chapterContents.size() > 0) {
                        chapterContent = chapterContents.get(0);
                    }
                    // doAfterAnimation runs only when content came back and its contents field is
                    // null.
                    if (chapterContent != null && chapterContent.getContents() == null) {
                        if (mBookReader instanceof MTxtNovelReader) {
                            ((MTxtNovelReader) mBookReader).doAfterAnimation(chapterContent, currChapter);
                        }
                    }
                } catch (ErrorMsgException e) {
                    ((MTxtNovelReader) mBookReader).doAfterAnimation(null, currChapter);
                    e.printStackTrace();
                }
            } else if (!Chapter.isInBookPath(bookReader.getBookId(), currChapter.getId())) {
                // Copies the chapter from the asset folder book_data/<bookId> into
                // StorageDirs.bookDir/<bookId>.
                FileUtils.copyAsset(GlobalApp.getInstance(), "book_data/" + bookReader.getBookId(),
                        StorageDirs.bookDir + "/" + bookReader.getBookId(), currChapter.getId());
            }
            // Runs for every found chapter, whichever download branch was taken.
            FileUtils.cleanChapterFile(chapterFile.getBookId(), currChapter.getId());
            chapterFile.setChapterId(currChapter.getId());
        }
        FBReaderApp app = (FBReaderApp) FBReaderApp.Instance();
        if (app != null) {
            app.BookTextView.loadZLSelectionData(myBookModel.getAllNotes(), myBookModel.getAllLocalUnderLineBlocks());
        }
        // The position (0,0,0) counts as unset. A stored position at paragraph 0, element 0, char
        // 0 is therefore replaced by the view's start cursor.
        if (storePostion != null && !storePostion.samePositionAs(new ZLTextFixedPosition(0, 0, 0))) {
            myBookModel.Book.storePosition(storePostion);
        } else {
            myBookModel.Book.storePosition(app.BookTextView.getStartCursor());
        }
    }

    @Override
    public synchronized void readModel(ZLFile file, BookModel model) throws BookReadingException {
        ZL17KPlainTxtFile bookFile = (ZL17KPlainTxtFile) model.Book.File;
        ZL17KPlainTxtFile chapterFile = (ZL17KPlainTxtFile) file;
        bookFile.setChapterId(chapterFile.getChapterId());
        bookFile.setChapterName(chapterFile.getChapterName());
        bookFile.setBookName(chapterFile.getBookName());
        bookFile.setBookId(chapterFile.getBookId());
        model.Book.setTitle(chapterFile.getChapterName());
        // The chapter fields are copied before this call, so the native read runs with them
        // already set.
        super.readModel(file, model);
    }

}
