package org.geometerplus.zlibrary.ui.android.library;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.util.Pair;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.cysanor.common.StorageDirs;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.beans.IBookbase;
import com.ixneren.readerapi.beans.ShelfItemBook;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.fbreader.FBView;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.filesystem.ZLTxtFile;
import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = GlobalApp.class)
public class ReaderPagingTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static File sBook;

    /** A reading activity on the local book, with only the page widget. */
    public static class PageActivity extends ZLAndroidActivity {
        ZLAndroidWidget widget;

        public ShelfItemBook getShelfItemBook() {
            ShelfItemBook book = new ShelfItemBook();
            book.setBookId(sBook.getAbsolutePath());
            book.setName("夜行");
            book.setBookType(IBookbase.BookType.Type_Txt);
            return book;
        }

        public ZLAndroidWidget getZLWidget() {
            return widget;
        }

        protected ZLFile fileFromIntent(Intent intent) {
            ZLTxtFile file = new ZLTxtFile(sBook.getAbsolutePath(), "夜行", null, null);
            file.setShelfBook(getShelfItemBook());
            return file;
        }

        protected void initWindowFlags() {
        }

        protected void initLayout() {
            FrameLayout root = new FrameLayout(this);
            widget = new ZLAndroidWidget(this);
            root.addView(widget);
            setContentView(root);
        }

        protected boolean isNightMode() {
            return false;
        }

        protected boolean isScreenBrightnessAuto() {
            return true;
        }

        protected boolean allowNightMode() {
            return false;
        }

        protected Pair<Integer, Integer> getReadSize() {
            return Pair.create(480, 800);
        }
    }

    /** Lets the reader and render threads work, advancing the clock their delayed frames wait on. */
    private static void settle() throws Exception {
        for (int i = 0; i < 30; i++) {
            Thread.sleep(30);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** The book opens at its first chapter; a tap on the right turns the page; turning past the chapter's last page opens the next chapter. */
    @Test
    public void tapTurnsPagesAndChapters() throws Exception {
        StorageDirs.localBookDir = tmp.getRoot().getAbsolutePath() + "/local";
        StringBuilder text = new StringBuilder("第一章 出门\n");
        for (int i = 0; i < 40; i++) {
            text.append("第").append(i).append("段，夜色很深，路上没有一个行人。\n");
        }
        text.append("第二章 回家\n他终于回到了家。\n");
        sBook = tmp.newFile("夜行.txt");
        FileOutputStream out = new FileOutputStream(sBook);
        out.write(text.toString().getBytes("UTF-8"));
        out.close();

        ActivityController<PageActivity> controller = Robolectric.buildActivity(PageActivity.class).setup();
        settle();
        FBView view = ((FBReaderApp) FBReaderApp.Instance()).BookTextView;
        ZLAndroidWidget widget = controller.get().widget;
        widget.layout(0, 0, 480, 800);
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        widget.draw(canvas);
        assertEquals("0", view.getStartCursor().getTag());
        assertEquals(0, view.getReadContentId());

        long t = SystemClock.uptimeMillis();
        widget.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 440, 400, 0));
        widget.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 440, 400, 0));
        settle();
        assertTrue(view.getReadContentId() > 0);

        for (int i = 0; i < 20 && "0".equals(view.getStartCursor().getTag()); i++) {
            FBReaderApp.Instance().doAction("nextPage");
            settle();
            widget.draw(canvas);
        }
        assertEquals("1", view.getStartCursor().getTag());
        assertTrue(view.getReadingTTSContent().startsWith("他终于回到了家"));
        controller.pause().stop().destroy();
    }
}
