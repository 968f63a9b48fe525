/*
 * Checks that ChapterParser writes a local book's chapters, one text file each plus a directory,
 * under StorageDirs.localBookDir, and that a new parser for the same book id reads that directory
 * back. The setup points localBookDir into a temporary folder for each test. newView paints a
 * ZLTextView on a 320 by 480 bitmap, and countPages counts a model's pages by scrolling forward
 * until the view can go no further.
 */
package org.geometerplus.fbreader.formats.txt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.cysanor.common.StorageDirs;
import com.ixneren.readerapi.entity.Chapter;
import com.ixneren.readerapi.file.FileUtils;

import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.view.ZLViewEnums.PageIndex;
import org.geometerplus.zlibrary.text.model.ZLTextPlainModel;
import org.geometerplus.zlibrary.text.view.ZLTextView;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidPaintContext;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChapterParserTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void setUp() {
        // Runs before each test, so files go to a folder JUnit deletes afterwards and no directory
        // from another test is found; hasDir is false at first because of this.
        StorageDirs.localBookDir = tmp.getRoot().getAbsolutePath() + "/local";
    }

    /** A local book's chapters are written one file each plus the directory, and a new parser reads the directory back. */
    @Test
    public void writesChaptersAndReadsDirectoryBack() throws Exception {
        ChapterParser parser = new ChapterParser("1234");
        assertFalse(parser.hasDir());
        // The title ends in \r\n but reads back as 第一章 开端, so the line break is stripped when the
        // title is stored.
        parser.addChapter("第一章 开端\r\n", "天色将明。\n");
        parser.addChapter("第12章", "他走出了门。\n");
        parser.saveDir();

        ChapterParser reopened = new ChapterParser("1234");
        assertTrue(reopened.hasDir());
        List<Chapter> chapters = reopened.loadDir();
        assertEquals(2, chapters.size());
        // Chapter ids follow the order of addition from "0". The second chapter, id "1", has its
        // text in its own file, read back unchanged.
        assertEquals("0", chapters.get(0).getId());
        assertEquals("第一章 开端", chapters.get(0).getName());
        assertEquals("第12章", chapters.get(1).getName());
        assertEquals("1234", chapters.get(1).getBookId());
        assertEquals("他走出了门。\n",
                FileUtils.readText(Chapter.getLocalTxtChapterFilePath("1234", "1"), "utf-8"));
    }

    private static ZLTextView newView(ZLTextPlainModel model) {
        // The anonymous subclass only supplies a null wallpaper file.
        ZLTextView view = new ZLTextView() {
            @Override
            protected ZLFile getWallpaperFile() {
                return null;
            }
        };
        view.setModel(model);
        Bitmap bitmap = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        // The view paints the current page once so that it has laid out text before canScroll is
        // asked.
        view.paint(new ZLAndroidPaintContext(new Canvas(bitmap), 320, 480, 20), PageIndex.current);
        return view;
    }

    private static int countPages(ZLTextPlainModel model) {
        ZLTextView view = newView(model);
        // Counting starts at 1 for the page already painted and adds one for each forward scroll,
        // so a model that fits one page gives 1.
        int pages = 1;
        while (view.canScroll(PageIndex.next)) {
            view.onScrollingFinished(PageIndex.next);
            pages++;
        }
        return pages;
    }
}
