/*
 * Writes a two-chapter EPUB to external storage, imports it through the shelf's add cell and
 * ImportLocalBookActivity, then opens it from the shelf. The test checks the reader's text for
 * chapter one and a catalogue jump to chapter two. The static screen field from Screens is set
 * again each time the test moves to acting on another activity. writeEpub zips the container file,
 * OPF package, NCX table and two XHTML chapters that chapter pads out, and tapShelfItem polls the
 * shelf until a visible cell's item matches, then clicks it.
 */
package com.ixneren.reader.ui;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.widget.AdapterView;
import android.widget.ListView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookshelf.activity.ImportLocalBookActivity;
import com.ixneren.readerapi.beans.NameOnlyShelfItem;
import com.ixneren.readerapi.beans.ShelfItem;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.Predicate;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import stubserver.Backend;

import static stubserver.Screens.waitFor;
import static com.ixneren.reader.ui.ReaderJobsTest.positionOf;
import static com.ixneren.reader.ui.ReaderJobsTest.tapPage;
import static com.ixneren.reader.ui.ReaderJobsTest.waitForList;
import static stubserver.Screens.clickText;
import static stubserver.Screens.find;
import static stubserver.Screens.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A local .epub, imported from the shelf's add cell and opened from the shelf, read and jumped through by its catalogue. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EpubReadTest {

    @Test
    public void anImportedEpubShowsChapterOneAndItsCatalogueJumpsToChapterTwo() throws Exception {
        Backend.start();
        // Mounted storage and granted read/write permissions let the importer list files and the
        // shelf open them without a permission prompt.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The title in the OPF is the same as the file name; the shelf entry is later matched by
        // that name without the .epub suffix.
        writeEpub(new File(Environment.getExternalStorageDirectory(), "雾港.epub"));

        // The main screen is built directly rather than through the launcher.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        // The Screens helpers are pointed at the activity the next steps act on; this is set again
        // at each hand-over below.
        screen = index;
        index.findViewById(R.id.index_tab_bookshelf).performClick();
        // The cell whose item is a NameOnlyShelfItem opens a dialog holding the import option.
        tapShelfItem(index, item -> item instanceof NameOnlyShelfItem);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.rv3_txt_import_local_book).performClick();
        Intent importIntent = shadowOf(index).getNextStartedActivity();
        assertEquals(ImportLocalBookActivity.class.getName(), importIntent.getComponent().getClassName());
        // Robolectric only records the started intent, so the importer is built from it here.
        ImportLocalBookActivity importer = Robolectric.buildActivity(ImportLocalBookActivity.class, importIntent).setup().get();
        screen = importer;
        // Switches the importer to the device's own files, where the written EPUB is listed.
        clickText(importer.getWindow().getDecorView(), "本机文件");
        ListView files = waitForList(importer.getWindow().getDecorView(), "雾港.epub");
        int row = positionOf(files, "雾港.epub");
        // Row index minus the first visible position gives the child to click; the item id is
        // passed as 0.
        files.performItemClick(files.getChildAt(row - files.getFirstVisiblePosition()), row, 0);

        screen = index;
        tapShelfItem(index, item -> "雾港".equals(item.getName()));
        Intent[] started = new Intent[1];
        // Other started intents are skipped until one names ReadActivity.
        waitFor(() -> (started[0] = shadowOf(index).getNextStartedActivity()) != null
                && ReadActivity.class.getName().equals(started[0].getComponent().getClassName()));
        ReadActivity read = Robolectric.buildActivity(ReadActivity.class, started[0]).setup().get();
        screen = read;
        // The reading engine is reached through the static FBReaderApp.Instance().
        FBReaderApp reader = (FBReaderApp) FBReaderApp.Instance();
        // The model is checked first, so the reading text is only asked for once a book is loaded;
        // it must begin with chapter one's title, a newline, then its paragraph.
        waitFor(() -> reader.BookTextView.getModel() != null && reader.BookTextView.getReadingTTSContent().startsWith("第一章 起雾\n港口的雾一早就漫上了石阶。"));

        // A tap at half the page width opens the reading menu.
        tapPage(read, 0.5f);
        waitFor(() -> read.findViewById(R.id.read_main_menu).isShown());
        clickText(read.findViewById(R.id.read_main_menu), read.getString(R.string.txt_directory));
        // Waits until the drawer shows a list that holds chapter two's row.
        ListView toc = waitForList(read.findViewById(R.id.lift_slide_view), "第二章 灯塔");
        assertTrue(positionOf(toc, "第一章 起雾") >= 0);
        int second = positionOf(toc, "第二章 灯塔");
        // The adapter position is turned into a child index before the row is clicked.
        toc.performItemClick(toc.getChildAt(second - toc.getFirstVisiblePosition()), second, 0);
        waitFor(() -> reader.BookTextView.getReadingTTSContent().startsWith("第二章 灯塔\n灯塔的光"));
        // The jump must keep the same reader open rather than finishing it.
        assertFalse(read.isFinishing());
        // The current table-of-contents entry must now be chapter two's.
        assertEquals("第二章 灯塔", reader.BookTextView.getReadingTOCTree().getText());
    }

    private static void writeEpub(File file) throws Exception {
        // Each row is an entry name inside the archive and its text content.
        String[][] entries = {
                {"mimetype", "application/epub+zip"},
                {"META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                        + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>"},
                {"OEBPS/content.opf", "<?xml version=\"1.0\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\">"
                        + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:title>雾港</dc:title></metadata><manifest>"
                        + "<item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>"
                        + "<item id=\"c1\" href=\"text/c1.xhtml\" media-type=\"application/xhtml+xml\"/>"
                        + "<item id=\"c2\" href=\"text/c2.xhtml\" media-type=\"application/xhtml+xml\"/></manifest>"
                        + "<spine toc=\"ncx\"><itemref idref=\"c1\"/><itemref idref=\"c2\"/></spine></package>"},
                {"OEBPS/toc.ncx", "<?xml version=\"1.0\"?><ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\"><navMap>"
                        + "<navPoint id=\"n1\" playOrder=\"1\"><navLabel><text>第一章 起雾</text></navLabel><content src=\"text/c1.xhtml\"/></navPoint>"
                        + "<navPoint id=\"n2\" playOrder=\"2\"><navLabel><text>第二章 灯塔</text></navLabel><content src=\"text/c2.xhtml#top\"/></navPoint>"
                        + "</navMap></ncx>"},
                {"OEBPS/text/c1.xhtml", chapter("第一章 起雾", "港口的雾一早就漫上了石阶。")},
                {"OEBPS/text/c2.xhtml", chapter("第二章 灯塔", "灯塔的光穿过雾，照见了归来的船。")},
        };
        // Entries are written in array order, each as UTF-8 bytes.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
            for (String[] entry : entries) {
                zip.putNextEntry(new ZipEntry(entry[0]));
                zip.write(entry[1].getBytes("UTF-8"));
            }
        }
    }

    /** An XHTML chapter: its heading, then the paragraph repeated to fill more than a page. */
    private static String chapter(String title, String paragraph) {
        // The title goes both in head and in an h1, so the reading text starts with the title
        // line.
        StringBuilder body = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><html xmlns=\"http://www.w3.org/1999/xhtml\">"
                + "<head><title>" + title + "</title></head><body><h1>" + title + "</h1>");
        // 30 copies of the paragraph make the chapter longer than one page.
        for (int i = 0; i < 30; i++) {
            body.append("<p>").append(paragraph).append("</p>");
        }
        return body.append("</body></html>").toString();
    }

    /** Taps the shelf's cell whose item matches. */
    private static void tapShelfItem(IndexActivity index, Predicate<ShelfItem> which) throws Exception {
        // One-element arrays let the polling lambda pass the shelf and the match index back out.
        AdapterView<?>[] shelf = new AdapterView<?>[1];
        int[] position = new int[1];
        waitFor(() -> {
            shelf[0] = find(index.getWindow().getDecorView(), AdapterView.class);
            // Only visible children are checked; the return happens before the loop's increment,
            // so position[0] is left at the matching child index.
            for (position[0] = 0; shelf[0] != null && position[0] < shelf[0].getChildCount(); position[0]++) {
                // Each item is cast to ShelfItem before the predicate sees it.
                if (which.test((ShelfItem) shelf[0].getAdapter().getItem(shelf[0].getFirstVisiblePosition() + position[0]))) {
                    return true;
                }
            }
            return false;
        });
        // Child index back to adapter position; for example, first visible 2 and child 1 give
        // position 3.
        int at = shelf[0].getFirstVisiblePosition() + position[0];
        shelf[0].performItemClick(shelf[0].getChildAt(position[0]), at, shelf[0].getItemIdAtPosition(at));
    }

}
