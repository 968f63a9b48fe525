/*
 * Robolectric tests drive the launch screen, the main screen with its shelf and the reader through
 * real intents, touch events and a stub backend, then wait for the visible result or for what the
 * backend received. Activities are built by hand with Robolectric controllers from the intents
 * that earlier screens started, which started() fishes out of the shadow start queues.
 * Screens.screen is shared static state: tests point it at the activity the static helpers
 * (waitFor, settle, texts, clickText) should work on before waiting on that screen. Private
 * helpers resolve intents through the manifest, fake long presses, drags and swipes, and post a
 * browser-style multipart upload.
 */
package com.ixneren.reader.ui;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.update.UpdateInfo;
import com.cysanor.common.utils.MessageCenter;
import com.ixneren.bookshelf.activity.WifiTranslateBookActivity;
import com.ixneren.bookshelf.manager.BookshelfManager;
import com.ixneren.generalize.beans.AdBean;
import com.ixneren.reader.ui.util.AppPrefs;
import com.ixneren.readerapi.beans.NameOnlyShelfItem;
import com.ixneren.readerapi.beans.ShelfItem;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.entity.IxnerenBookReadStartData;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.Scanner;

import stubserver.Backend;
import stubserver.Screens;

import static stubserver.Screens.clickText;
import static stubserver.Screens.settle;
import static stubserver.Screens.texts;
import static stubserver.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start's and the shelf's jobs: deep links, the welcome guide, the popup queue, crash reports, last-read card, WiFi. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartShelfJobsTest {

    /**
     * The Robolectric application, set again before each test; used for package-manager lookups
     * and for reading activities started outside any activity.
     */
    private Application app;

    @Before
    public void setUp() throws Exception {
        // The stub backend comes up before the application is touched, so every test has a server
        // to reach.
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        // Storage is mounted and both storage permissions granted because the tests write their
        // books into the external storage directory and expect the app to read them there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void aTxtOpenedFromAFileManagerOnTheFirstRunOpensInTheReaderAndStaysOnTheShelf() throws Exception {
        AppPrefs.getInstance().putString("verCode1", "0"); // the app was just updated: its first run
        File txt = new File(Environment.getExternalStorageDirectory(), "山居笔记.txt");
        Files.write(txt.toPath(), "第一章 入山\n山里的清晨很安静。\n".getBytes("UTF-8"));

        // launch() also asserts that the manifest routes a text/plain VIEW intent to
        // FlashActivity.
        Activity flash = launch(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(txt), "text/plain"));
        Intent read = started(flash, ReadActivity.class);
        // The book id in the start data is the file's absolute path, the same key the shelf lookup
        // below uses.
        assertEquals(txt.getAbsolutePath(), ((IxnerenBookReadStartData) read.getSerializableExtra("StartReadDataKey")).getBookId());
        // Robolectric does not start the captured intent itself, so the reader is built from it
        // here.
        Screens.screen = Robolectric.buildActivity(ReadActivity.class, read).setup().get();
        FBReaderApp reader = (FBReaderApp) FBReaderApp.Instance();
        waitFor(() -> reader.BookTextView.getReadingTTSContent().contains("山里的清晨很安静"));
        shelfShows("山居笔记");

        File notes = new File(Environment.getExternalStorageDirectory(), "读书笔记.md"); // not a book: not added
        Files.write(notes.toPath(), "笔记".getBytes("UTF-8"));
        launch(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(notes), "text/plain"));
        // The .md file goes through the same launch path, yet no shelf entry exists under its
        // path.
        assertNull(BookshelfManager.getInstance().getBookById(notes.getAbsolutePath()));
    }

    @Test
    public void anAndroidchineseallLinkPutsItsBookOnTheShelf() throws Exception {
        // The shelf must show the title given in the link's bookName parameter.
        launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("androidchineseall://download?bookid=10003&downloadchapterCount=2&bookName=长安小食记&cover=10003.jpg")));
        shelfShows("长安小食记");
    }

    @Test
    public void theFirstRunShowsTheGuideWhoseLastPageGoesHome() throws Exception {
        AppPrefs.getInstance().putString("verCode1", "0");
        // The launcher intent of the package gives the same start a user tap on the icon would.
        Activity flash = Robolectric.buildActivity(FlashActivity.class,
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup().get();
        FirstGuideActivity guide = Robolectric.buildActivity(FirstGuideActivity.class, started(flash, FirstGuideActivity.class)).setup().get();
        Screens.screen = guide;
        ViewPager pages = guide.findViewById(R.id.vPager);
        // The guide has exactly two pages, so page index 1 is the last.
        assertEquals(2, pages.getAdapter().getCount());
        shownPage(pages).performClick(); // the first page is not the last: a tap stays
        settle(3);
        assertFalse(guide.isFinishing());
        swipeLeft(pages);
        // The wait needs both the page index and a child lined up with the scroll position, since
        // a tap mid-scroll would find no shown page.
        waitFor(() -> pages.getCurrentItem() == 1 && shownPage(pages) != null);
        shownPage(pages).performClick();
        // Tapping the last page must start IndexActivity and finish the guide.
        started(guide, IndexActivity.class);
        assertTrue(guide.isFinishing());
    }

    @Test
    public void anUpdatePostedToTheQueueShowsOnTheShelfAndANonPopupAdDoesNot() throws Exception {
        IndexActivity index = AppStartTest.startFromLauncher();
        index.findViewById(R.id.index_tab_bookshelf).performClick();
        settle(5);
        // The latest dialog is remembered so that assertSame can prove no new dialog appeared
        // after the banner was posted.
        Dialog before = ShadowDialog.getLatestDialog();
        AdBean banner = new AdBean();
        banner.setAdType("BN"); // not a popup ad: the queue refuses it
        // Message code 4135 carries the ad; because its type is not a popup, the dialog reference
        // must stay unchanged.
        MessageCenter.sendMessage(Message.obtain(null, 4135, banner));
        settle(5);
        assertSame(before, ShadowDialog.getLatestDialog());

        // Message code 4097 carries an empty UpdateInfo; the test only needs the dialog title, not
        // any field of the update.
        MessageCenter.sendMessage(Message.obtain(null, 4097, new UpdateInfo()));
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        Dialog update = ShadowDialog.getLatestDialog();
        assertEquals(index.getString(R.string.find_new_version),
                ((TextView) update.findViewById(R.id.dlg_upgrade_title_view)).getText().toString());
        // The left button must close the dialog; the wait fails if it stays showing.
        update.findViewById(R.id.dlg_upgrade_left_btn).performClick();
        waitFor(() -> !update.isShowing());
    }

    @Test
    public void anUncaughtExceptionReachesTheServersErrorLogAtTheNextStart() throws Exception {
        // The active network is set to a connected WiFi connection before the crash, so the next
        // start sees a connected network.
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // An exception thrown on a plain thread goes to the default uncaught-exception handler;
        // join makes sure that handler has finished before the restart is faked.
        Thread crash = new Thread(() -> {
            throw new IllegalStateException("书架线程出错");
        });
        crash.start();
        crash.join();

        // the crash ends the process; the next start begins with a new reporter
        Field reporter = LogReporter.class.getDeclaredField("instance");
        // setAccessible lets reflection write the static field even when it is not public; nulling
        // it forces a fresh reporter on the next access.
        reporter.setAccessible(true);
        reporter.set(null, null);
        // Running onCreate again stands for the next process start.
        app.onCreate();
        // Polls the backend's test log endpoint until an error entry holds the exception's
        // message.
        waitFor(() -> errorLogs().contains("书架线程出错"));
    }

    @Test
    public void theLastReadCardShowsTheBookAndItsButtonOpensTheReader() throws Exception {
        // The controller, not just the activity, is kept so the main screen can be paused, resumed
        // and sent a new intent later.
        ActivityController<IndexActivity> main = AppStartTest.startControllerFromLauncher();
        IndexActivity index = main.get();
        ActivityController<ReadActivity> read = ReaderJobsTest.openControllerFromDetail("10004");
        waitFor(() -> ((FBReaderApp) FBReaderApp.Instance()).BookTextView.getReadingTTSContent().length() > 0);
        // The reader is fully destroyed before the shelf is checked, as when the user leaves it.
        read.pause().stop().destroy();

        Screens.screen = index;
        index.findViewById(R.id.index_tab_bookshelf).performClick();
        waitFor(() -> index.findViewById(R.id.vp_content) != null && index.findViewById(R.id.vp_content).isShown());
        View header = index.findViewById(R.id.vp_content);
        // The header pager is swiped to its second page, where the last-read card with its
        // continue button sits.
        swipeLeft(header);
        waitFor(() -> ((ViewPager) header).getCurrentItem() == 1 && texts(header).contains("雾港来信")
                && texts(header).contains("继续阅读"));
        clickText(header, "继续阅读");
        // The card's button must start the reader on book 10004, the book just read.
        assertEquals("10004", ((IxnerenBookReadStartData) started(index, ReadActivity.class)
                .getSerializableExtra("StartReadDataKey")).getBookId());

        // another book opened from the shelf and left: the main screen, coming back, shows that book on the card at once
        // (the shelf's timed sync reloads the card too, but only a minute later)
        clickText(index.getWindow().getDecorView(), "青云剑歌");
        Intent open = started(index, ReadActivity.class);
        // The main screen is paused while the other reader runs and resumed afterwards, so the
        // card must change on resume within the five settle rounds.
        main.pause();
        ActivityController<ReadActivity> other = Robolectric.buildActivity(ReadActivity.class, open).setup();
        Screens.screen = other.get();
        waitFor(() -> ((FBReaderApp) FBReaderApp.Instance()).BookTextView.getReadingTTSContent().length() > 0);
        other.pause().stop().destroy();
        main.resume();
        Screens.screen = index;
        settle(5);
        assertEquals("青云剑歌", ((TextView) header.findViewById(R.id.tv_book_recent_name)).getText().toString());
    }

    @Test
    public void aWifiUploadWithAChineseNameAppearsOnTheShelfUnderThatNameAndReadsThere() throws Exception {
        ActivityController<IndexActivity> main = AppStartTest.startControllerFromLauncher();
        IndexActivity index = main.get();
        Screens.screen = index;
        index.findViewById(R.id.index_tab_bookshelf).performClick();
        // A one-element array lets the waitFor lambda hand back the shelf it found.
        AdapterView<?>[] shelf = new AdapterView<?>[1];
        // find() returns the first shown AdapterView in depth-first order; more than two children
        // means the shelf rows are laid out.
        waitFor(() -> (shelf[0] = (AdapterView<?>) find(index.getWindow().getDecorView(), AdapterView.class)) != null
                && shelf[0].getChildCount() > 2);
        int add = 0;
        // Scans adapter positions until the name-only item, the slot that opens the add dialog.
        while (!(shelf[0].getItemAtPosition(add) instanceof NameOnlyShelfItem)) {
            add++;
        }
        // getChildAt counts only visible rows, so the adapter position is shifted by the first
        // visible one: position 5 with first visible 3 is child 2.
        shelf[0].performItemClick(shelf[0].getChildAt(add - shelf[0].getFirstVisiblePosition()), add, 0);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.rv3_txt_wifi).performClick();
        ActivityController<WifiTranslateBookActivity> wifi = Robolectric.buildActivity(WifiTranslateBookActivity.class,
                started(index, WifiTranslateBookActivity.class)).setup();
        // The WiFi screen shows the address of its upload server in this view.
        TextView address = wifi.get().findViewById(R.id.txt_host_addr);
        try {
            waitFor(() -> address.getText().toString().startsWith("http://"));
            // The "\A" delimiter makes Scanner return the whole page as one token, which must
            // contain a multipart form.
            try (Scanner page = new Scanner(new URL(address.getText().toString()).openStream(), "UTF-8")) {
                assertTrue(page.useDelimiter("\\A").next().contains("enctype=\"multipart/form-data\""));
            }
            // The server must answer the upload with HTTP 200.
            assertEquals(200, upload(address.getText().toString(), "长安夜话.txt", "第一章 夜市\n灯火通明。\n"));
        } finally {
            // The WiFi screen is paused whether the checks pass or fail.
            wifi.pause();
        }
        Screens.screen = index;
        waitFor(() -> texts(index.getWindow().getDecorView()).contains("长安夜话"));

        // read it, then leave the reader: back to the one main screen (singleTask: its onNewIntent), whose shelf tab opens
        int book = 0;
        // The instanceof test comes first, so the cast to ShelfItemBook only runs on books.
        while (!(shelf[0].getItemAtPosition(book) instanceof ShelfItemBook)
                || !"长安夜话".equals(((ShelfItemBook) shelf[0].getItemAtPosition(book)).getName())) {
            book++;
        }
        shelf[0].performItemClick(shelf[0].getChildAt(book - shelf[0].getFirstVisiblePosition()), book, 0);
        Intent open = started(index, ReadActivity.class);
        main.pause();
        ActivityController<ReadActivity> read = Robolectric.buildActivity(ReadActivity.class, open).setup();
        Screens.screen = read.get();
        waitFor(() -> ((FBReaderApp) FBReaderApp.Instance()).BookTextView.getReadingTTSContent().contains("灯火通明"));
        read.get().onBackPressed();
        // Leaving the reader must start IndexActivity rather than just finish.
        Intent home = started(read.get(), IndexActivity.class);
        // The started main screen is declared singleTask, so the existing controller receives the
        // intent instead of a new activity.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, app.getPackageManager().getActivityInfo(home.getComponent(), 0).launchMode);
        read.pause().stop().destroy();
        // The home intent is delivered to the existing main screen, which then resumes.
        main.newIntent(home).resume();
        Screens.screen = index;
        index.findViewById(R.id.index_tab_bookshelf).performClick();
        waitFor(() -> texts(index.getWindow().getDecorView()).contains("长安夜话"));
    }

    @Test
    public void aBookDraggedOntoAnotherMakesAGroupAndTheLastReadCardMovesToTheBookLeftOnTheShelf() throws Exception {
        // a third book beside the two the shelf starts with; nothing read yet: the last-read card shows the first one
        launch(new Intent(Intent.ACTION_VIEW,
                Uri.parse("androidchineseall://download?bookid=10003&downloadchapterCount=2&bookName=长安小食记&cover=10003.jpg")));
        // Adding the linked book gives the shelf its third book and returns the main screen
        // showing it.
        IndexActivity index = shelfShows("长安小食记");
        AdapterView<?> shelf = (AdapterView<?>) find(index.getWindow().getDecorView(), AdapterView.class);
        TextView card = index.findViewById(R.id.tv_book_recent_name);
        // Waits for four shelf children and for the card to name the item at position 0.
        waitFor(() -> shelf.getChildCount() == 4 && card.getText().toString().equals(name(shelf, 0)));
        // Position 2 is the book not involved in the drag, the one the card must name afterwards.
        String left = name(shelf, 2);

        // the first book dragged onto the second: both go into a new group, and the card shows the one left outside
        // (only a short look: the shelf's timed sync reloads the card too, but a minute later)
        dragOnto(shelf.getChildAt(0), shelf.getChildAt(1));
        // The new group shows as 分组1 while the untouched book is still on the shelf.
        waitFor(() -> texts(shelf).contains("分组1") && texts(shelf).contains(left));
        settle(10);
        assertEquals(left, card.getText().toString());
    }

    @Test
    public void aTxtDeletedWithItsFileAndThenReplacedByAShorterOneUnderTheSameNameOpensAtItsFirstChapter() throws Exception {
        File txt = new File(Environment.getExternalStorageDirectory(), "夜读.txt");
        // Three chapters, so the reader's place can end up in the third.
        Files.write(txt.toPath(), "第一章 出发\n天还没亮。\n第二章 渡口\n船来了。\n第三章 归途\n月亮升起来了。\n".getBytes("UTF-8"));
        Activity flash = launch(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(txt), "text/plain"));
        ActivityController<ReadActivity> read = Robolectric.buildActivity(ReadActivity.class, started(flash, ReadActivity.class)).setup();
        Screens.screen = read.get();
        FBReaderApp reader = (FBReaderApp) FBReaderApp.Instance();
        waitFor(() -> reader.BookTextView.getReadingTTSContent().contains("天还没亮"));
        // Each tap at 0.9 of the page width is followed by a wait for the next chapter's text
        // before the next tap.
        ReaderJobsTest.tapPage(read.get(), 0.9f);
        waitFor(() -> reader.BookTextView.getReadingTTSContent().contains("船来了"));
        ReaderJobsTest.tapPage(read.get(), 0.9f);
        waitFor(() -> reader.BookTextView.getReadingTTSContent().contains("月亮升起来了"));
        read.pause().stop().destroy(); // the reader keeps the place: the third chapter

        // on the shelf a long press picks the book; 删除 with 同时删除本地缓存 ticked takes the file too
        IndexActivity index = shelfShows("夜读");
        AdapterView<?> shelf = (AdapterView<?>) find(index.getWindow().getDecorView(), AdapterView.class);
        int book = 0;
        while (!"夜读".equals(name(shelf, book))) {
            book++;
        }
        // Passing null as the target makes dragOnto a plain long press, which puts the shelf into
        // select mode.
        dragOnto(shelf.getChildAt(book - shelf.getFirstVisiblePosition()), null);
        waitFor(() -> index.findViewById(R.id.index_select_opt_delete) != null && index.findViewById(R.id.index_select_opt_delete).isShown());
        index.findViewById(R.id.index_select_opt_delete).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog delete = ShadowDialog.getLatestDialog();
        // Ticking this box asks for the local file to be deleted along with the shelf entry.
        delete.findViewById(R.id.rv3_cb_delete_cache).performClick();
        delete.findViewById(R.id.rv3_ok).performClick();
        // Both the file and the shelf entry must be gone before the new text is written under the
        // same path.
        waitFor(() -> !txt.exists() && !texts(shelf).contains("夜读"));

        // later another text comes under the same name, with one chapter; the file manager puts it on the shelf again,
        // where it opens at its first chapter (the place kept from before names a chapter it does not have)
        Files.write(txt.toPath(), "第一章 新的开始\n这是另一本书。\n".getBytes("UTF-8"));
        launch(new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(txt), "text/plain"));
        Screens.screen = index;
        waitFor(() -> texts(shelf).contains("夜读"));
        clickText(shelf, "夜读");
        Screens.screen = Robolectric.buildActivity(ReadActivity.class, started(index, ReadActivity.class)).setup().get();
        FBReaderApp again = (FBReaderApp) FBReaderApp.Instance();
        waitFor(() -> again.BookTextView.getReadingTTSContent().contains("这是另一本书"));
    }

    /** The activity the system picks for the intent from the manifest, started with it. */
    private Activity launch(Intent intent) {
        // Resolving with MATCH_DEFAULT_ONLY applies the manifest's intent filters as a real launch
        // would; the intent is then made explicit so Robolectric can build that class.
        ResolveInfo target = app.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        assertEquals(FlashActivity.class.getName(), target.activityInfo.name);
        return Robolectric.buildActivity(FlashActivity.class, intent.setClassName(app, target.activityInfo.name)).setup().get();
    }

    /** Waits for the screen of this class to be started (from the activity or the application). */
    private Intent started(Activity from, Class<?> type) throws Exception {
        // A one-element array carries the matching intent out of the lambda.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // The application's queue is drained before the activity's; each intent of another
            // class is taken and dropped, so a later call never sees a screen an earlier wait
            // skipped.
            for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null || (i = shadowOf(from).getNextStartedActivity()) != null; ) {
                // Intents without a component are skipped because they name no class to match.
                if (i.getComponent() != null && type.getName().equals(i.getComponent().getClassName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Waits until the shelf tab of a main screen opened now shows the book. */
    private IndexActivity shelfShows(String book) throws Exception {
        // A fresh main screen is built on each call, so it loads the shelf as it is now.
        IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
        Screens.screen = index;
        index.findViewById(R.id.index_tab_bookshelf).performClick();
        // The shown texts are joined so one substring search covers them all.
        waitFor(() -> String.join("|", texts(index.getWindow().getDecorView())).contains(book));
        return index;
    }

    /** The name of the shelf's item at the position. */
    private static String name(AdapterView<?> shelf, int position) {
        // The item is cast to ShelfItem, so callers pass positions that hold shelf items.
        return ((ShelfItem) shelf.getItemAtPosition(position)).getName();
    }

    /** A finger holds the item until the shelf picks it up, drags it onto the other item (if any) and lets go there. */
    private static void dragOnto(View item, View onto) throws Exception {
        // With no target the finger presses and lifts at the item's centre, giving a long press
        // without a move.
        onto = onto == null ? item : onto;
        View window = item.getRootView();
        int[] from = new int[2];
        int[] to = new int[2];
        item.getLocationInWindow(from);
        onto.getLocationInWindow(to);
        // The item's centre in window coordinates: an item at (0, 100) sized 120 by 200 gives x =
        // 60, y = 200.
        float x = from[0] + item.getWidth() / 2f;
        float y = from[1] + item.getHeight() / 2f;
        // The offset from the item's centre to the target's centre, covered in the moves below.
        float dx = to[0] + onto.getWidth() / 2f - x;
        float dy = to[1] + onto.getHeight() / 2f - y;
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        settle(8); // a long press
        // Five moves each cover a fifth of the offset, with a settle between them; none are sent
        // when there is no target.
        for (int i = 1; i <= 5 && onto != item; i++) {
            window.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    x + dx * i / 5, y + dy * i / 5, 0));
            settle(1);
        }
        // The finger lifts at the target's centre, where the shelf decides the drop.
        window.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    /** The pager's page on the screen. */
    private static View shownPage(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page whose left edge equals the pager's scroll is the one in view; mid-scroll no
            // page matches and null comes back.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    private static View find(View view, Class<?> type) {
        // Only views on screen count, so hidden lists of the same type are passed over; children
        // are searched in order, depth first.
        if (type.isInstance(view) && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger drags the pager from right to left. */
    private static void swipeLeft(View pager) {
        // The finger goes down at 0.9 of the width and moves in steps of 0.15 to 0.15, then lifts
        // at 0.1: on a 720-pixel pager that is 648, 540 down to 108, then 72.
        float y = pager.getHeight() / 2f;
        float w = pager.getWidth();
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w * 0.9f, y, 0));
        for (int i = 1; i <= 5; i++) {
            // The moves are stamped 10 ms apart and the lift at 60 ms, so the whole swipe spans 60
            // ms.
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w * (0.9f - 0.15f * i), y, 0));
        }
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, w * 0.1f, y, 0));
    }

    /** A browser's form upload: multipart, the file name in UTF-8 and no charset. */
    private static int upload(String address, String name, String text) throws Exception {
        // The form posts to the server's root path.
        HttpURLConnection post = (HttpURLConnection) new URL(address + "/").openConnection();
        post.setDoOutput(true);
        post.setRequestProperty("Content-Type", "multipart/form-data; boundary=b0undary");
        try (OutputStream out = post.getOutputStream()) {
            // The part's file name goes in as raw UTF-8 bytes with no charset parameter, the way
            // the test's form upload sends it.
            out.write(("--b0undary\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
                    + "\"\r\nContent-Type: text/plain\r\n\r\n" + text + "\r\n--b0undary--\r\n").getBytes("UTF-8"));
        }
        // Asking for the response code sends the request and returns the server's HTTP status.
        return post.getResponseCode();
    }

    private static String errorLogs() {
        // The checked failure is turned into an unchecked one so the call fits inside the waitFor
        // condition.
        try {
            return Backend.get("/__test/logs?kind=err");
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
