/*
 * Chapter reader for local text books whose chapters are files written by ChapterParser. Chapter
 * lists arrive through addChapters, either from load or from TxtPlugin.init. Each chapter is
 * addressed by a ZLTxtFile built from book id, book name, chapter id and chapter name. gotoChapter
 * selects the chapter by that id before handing the file to the base reader.
 */
package org.geometerplus.fbreader.formats.txt;

import android.os.Handler;
import android.os.Looper;

import com.ixneren.reader.ui.util.PostChapterThread;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.beans.UploadData;
import com.ixneren.readerapi.entity.Chapter;
import com.cysanor.common.utils.LogUtils;

import java.util.List;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.fbreader.formats.BasicChapterReader;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.filesystem.ZLTxtFile;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;

public class MTxtReader extends BasicChapterReader
{

    /**
     * Time in milliseconds of the last doLastChapter call that was let through, used to ignore
     * repeats within one second.
     */
    private long mLastDoLastChapterTime;
    protected String myFullPath;

    public MTxtReader(FBReaderApp readerApp, ZLFile file)
    {
        super(readerApp, file);
    }

    @Override
    protected void init(ZLFile file)
    {
        myFullPath = file.getPath();

        final ShelfItemBook book = file.getShelfBook();
        myBookId = book.getBookId();
        myBookName = book.getName();
    }

    protected void load(String bookId)
    {
        ChapterParser parser = new ChapterParser(bookId);
        List<Chapter> chapters = parser.loadDir();

        addChapters(chapters);
    }

    /**
     * Synchronized on the reader, so concurrent additions are applied one whole list at a time.
     */
    public synchronized void addChapters(List<Chapter> chapters)
    {
        myChapters.addAll(chapters);
    }

    @Override
    protected ZLFile createZLFile(String urlArg, String path, String cid, String name)
    {
        // urlArg fills the slot that gotoChapter fills with the book id; path is not used.
        return new ZLTxtFile(urlArg, myBookName, cid, name);

    }

    @Override
    public void gotoChapter(Chapter chapter, ZLTextPosition position)
    {
        gotoChapter(new ZLTxtFile(myBookId, myBookName, chapter.getId(), chapter.getName()), position);
    }

    @Override
    public void gotoChapter(ZLFile file, ZLTextPosition position)
    {
        // A null file stops any pending page load on the current view and shows a missing-chapter
        // message there. A non-null file that does not exist is ignored.
        if (file == null)
        {
            if (myApplication != null)
            {
                FBView bv = (FBView) myApplication.getCurrentView();
                bv.stopPendingLoadPageData();
                bv.initErrorInfo("章节文件不存在");
            }
        } else if (file.exists())
        {
            // The cast assumes every file reaching this method is a ZLTxtFile.
            final String id = ((ZLTxtFile) file).getChapterId();

            gotoChapterById(id);
            super.gotoChapter(file, position);

        }
    }

    @Override
    public void readChapterSuccess(Chapter chapter)
    {
        if (chapter != null)
        {
            // Queues a reading record on PostChapterThread with the chapter id, upload type 0 and
            // the current time.
            UploadData ud = new UploadData();
            ud.setChapterid(chapter.getId());
            ud.setUploadtype("0");
            ud.setSaveTime(System.currentTimeMillis());
            PostChapterThread.getInstance().postSaveMessage(ud);
            LogUtils.logDebug("zhongp", "save>>>>read chapter");
        }
    }

    @Override
    public void destory()
    {

    }

    @Override
    public void doFirstChapter()
    {
        final FBReaderApp fbReader = (FBReaderApp) FBReaderApp.Instance();
        fbReader.BookTextView.toastFirstPage();
    }

    @Override
    public void doLastChapter()
    {
        // Example: calls at 0 ms and 600 ms let only the first through, since 600 is under 1000. A
        // call at 1200 ms runs again.
        long now = System.currentTimeMillis();
        final long off = now - mLastDoLastChapterTime;
        if (off < 1000)
        { // 防止快速点击翻页
            return;
        }
        mLastDoLastChapterTime = now;

        final FBReaderApp fbReader = (FBReaderApp) FBReaderApp.Instance();
        new Handler(Looper.getMainLooper()).post(new Runnable()
        {

            @Override
            public void run()
            {
            }
        });
    }

}
