/*
 * Runs a local .txt file through the reader. TxtPlugin.init has MTxtReader split the file into
 * chapters; readModel turns the first chapter into a text model, which the reader passes to
 * onCreateTextModelSuccess; the app's book view then paints that model and turns a page. The
 * reader and the book model are set on the app before the plugin is initialised.
 */
package org.geometerplus.fbreader.formats.txt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.cysanor.common.StorageDirs;
import com.ixneren.readerapi.beans.IBookbase;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.entity.Chapter;

import org.geometerplus.fbreader.book.ReadBook;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.core.filesystem.ZLTxtFile;
import org.geometerplus.zlibrary.core.util.SystemInfo;
import org.geometerplus.zlibrary.core.view.ZLViewEnums.PageIndex;
import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidPaintContext;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class TxtPluginReadTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /** A local .txt is split by TxtPlugin into chapters for MTxtReader; a chapter becomes a text model and the book view pages through it. */
    @Test
    public void localTxtGoesIntoChaptersModelAndPages() throws Exception {
        StorageDirs.localBookDir = tmp.getRoot().getAbsolutePath() + "/local";
        // Worked example: the heading 第一章 出门, 40 lines 第0段 to 第39段, then 第二章 回家 and one line give
        // two chapters, the first with 40 body paragraphs.
        StringBuilder text = new StringBuilder("第一章 出门\n");
        for (int i = 0; i < 40; i++) {
            text.append("第").append(i).append("段，夜色很深，路上没有一个行人，只有风吹过树梢。\n");
        }
        text.append("第二章 回家\n他终于回到了家。\n");
        File txt = tmp.newFile("夜行.txt");
        FileOutputStream out = new FileOutputStream(txt);
        out.write(text.toString().getBytes("UTF-8"));
        out.close();

        ShelfItemBook book = new ShelfItemBook();
        // The book id is the file's absolute path.
        book.setBookId(txt.getAbsolutePath());
        book.setName("夜行");
        book.setBookType(IBookbase.BookType.Type_Txt);
        ZLTxtFile file = new ZLTxtFile(txt.getAbsolutePath(), "夜行", null, null);
        file.setShelfBook(book);

        FBReaderApp app = new FBReaderApp(new SystemInfo() {
        });
        // A one-element array lets the anonymous reader store the model it receives for the
        // assertions below.
        final ZLTextModel[] loaded = new ZLTextModel[1];
        MTxtReader reader = new MTxtReader(app, file) {
            @Override
            public void onCreateTextModelSuccess(ZLTextModel model) {
                loaded[0] = model;
            }
        };
        app.setBookReader(reader);
        BookModel model = new BookModel(ReadBook.getByFile(file));
        app.setBookModel(model);
        TxtPlugin plugin = new TxtPlugin(app.SystemInfo);
        plugin.init(reader, model);

        assertEquals(2, reader.getChapterCount());
        Chapter first = reader.getFirstChapter();
        assertEquals("第一章 出门", first.getName());
        // The chapter to read is chosen by a ZLTxtFile carrying the chapter's id and name.
        plugin.readModel(new ZLTxtFile(txt.getAbsolutePath(), "夜行", first.getId(), first.getName()), model);
        // 40 paragraphs means the heading line is not a paragraph of the model.
        assertEquals(40, loaded[0].getParagraphsNumber());

        FBView view = app.BookTextView;
        view.setModel(loaded[0], null);
        Bitmap bitmap = Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888);
        view.paint(new ZLAndroidPaintContext(new Canvas(bitmap), 320, 480, 20), PageIndex.current);
        // The first page's spoken text starts at 第0段, the first body line, and the start cursor is
        // tagged with the chapter id.
        String firstPage = view.getReadingTTSContent();
        assertTrue(firstPage, firstPage.startsWith("第0段"));
        assertEquals(first.getId(), view.getStartCursor().getTag());

        // After one page forward the spoken text changes, the read content id is above zero and
        // the view can scroll back.
        view.doShiftPage(PageIndex.next);
        assertFalse(firstPage.equals(view.getReadingTTSContent()));
        assertTrue(view.getReadContentId() > 0);
        assertTrue(view.canScroll(PageIndex.previous));
    }
}
