/*
 * Runs the reading screen's jobs under Robolectric against the stub backend.
 * openControllerFromDetail builds a BookDetailActivity for a book id, taps its read button, and
 * builds the ReadActivity from the intent that tap started, setting it as Screens.screen. Tests
 * act through synthetic touches on the reader widget (tapPage, tapAt, tapBuyButton, drags and long
 * presses). They then read state from the single FBReaderApp instance and its BasicChapterReader,
 * from started intents, popups and dialogs, and, in NATIVE graphics mode, from the drawn page
 * through pagePixels and lastPixelIn. Tests that make an endpoint fail swap in a 503 handler and
 * restore the real one in finally.
 */
package com.ixneren.reader.ui;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.StorageDirs;
import com.cysanor.common.report.LogReporter;
import com.ixneren.reader.ui.util.BookVolumeStore;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.bookdetail.activity.BookDetailActivity;
import com.ixneren.mine.activity.TopUpActivity;
import com.ixneren.content.ChapterDownloadManager;
import com.ixneren.reader.ui.util.JsAndJava;
import com.ixneren.reader.ui.util.ReadSettings;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.entity.Chapter;
import com.ixneren.reader.ui.view.readmenu.ReadStyle;
import com.ixneren.readbusiness.activity.ReadEndActivity;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.formats.BasicChapterReader;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import fi.iki.elonen.NanoHTTPD;
import stubserver.Backend;
import stubserver.StubServer;

import static stubserver.Screens.settle;
import static stubserver.Screens.waitFor;
import static stubserver.Screens.clickText;
import static stubserver.Screens.toast;
import static stubserver.Screens.texts;
import static stubserver.Screens.screen;
import static stubserver.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The reading screen's jobs, opened from a book detail's read button as the user goes. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ReaderJobsTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        // The stub backend is started before each test, so the book detail and chapters it serves
        // are available.
        Backend.start();
        app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted up front, so the reader and the download service can use
        // the book directories.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Chapter ids are the book id followed by a two-digit chapter number, so 1000102 is chapter 2
     * of book 10001. Chapters 3 and 4 are paid, which the test checks through needPainTips.
     */
    @Test
    public void turningPastChapterOneReadsChapterTwoThenTheVipChaptersAskToPayThenTheEndPageOpens() throws Exception {
        ReadActivity read = openFromDetail("10001");
        FBReaderApp reader = (FBReaderApp) FBReaderApp.Instance();
        waitFor(() -> reader.BookTextView.getReadingTTSContent().startsWith("第一章山村少年"));

        // A tap at 0.9 of the width falls in the right third, which turns to the next page.
        tapPage(read, 0.9f);
        waitFor(() -> reader.BookTextView.getReadingTTSContent().startsWith("第二章夜半剑鸣"));
        assertEquals("1000102", chapterReader().getReadingChapter().getId());

        tapPage(read, 0.9f);
        waitFor(() -> "1000103".equals(chapterReader().getReadingChapter().getId()));
        // needPainTips tells that the reader shows the pay page for the current chapter instead of
        // its text.
        waitFor(() -> reader.BookTextView.needPainTips(chapterReader().getReadingChapter()));

        // back from the pay page (the menu's 上一章): chapter 2's page, where a tap on 购买本章's place buys nothing
        settle(10);
        // A tap in the middle opens the menu, and its previous-chapter button leads back to
        // chapter 2.
        tapPage(read, 0.5f);
        waitFor(() -> read.findViewById(R.id.btn_pre_chapter).isShown());
        read.findViewById(R.id.btn_pre_chapter).performClick();
        waitFor(() -> reader.BookTextView.getReadingTTSContent().startsWith("第二章夜半剑鸣"));
        settle(10);
        tapPage(read, 0.5f);
        waitFor(() -> !read.findViewById(R.id.read_main_menu).isShown());
        // The buy button's place on chapter 2's text page must not open a pay dialog. The check
        // below allows no dialog, a closed one, or one without the price view.
        tapBuyButton(read);
        settle(20);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog == null || !dialog.isShowing() || dialog.findViewById(R.id.tv_pay_price) == null);
        assertEquals("1000102", chapterReader().getReadingChapter().getId());
        // Turns pages until the pay page of chapter 3 is reached again, with at most 20 taps.
        for (int i = 0; i < 20 && !"1000103".equals(chapterReader().getReadingChapter().getId()); i++) {
            tapPage(read, 0.9f);
            settle(5);
        }
        waitFor(() -> reader.BookTextView.needPainTips(chapterReader().getReadingChapter()));

        // the last chapter's page, then past it the book's end page, once, named for the book
        tapPage(read, 0.9f);
        waitFor(() -> "1000104".equals(chapterReader().getReadingChapter().getId())
                && reader.BookTextView.needPainTips(chapterReader().getReadingChapter()));
        settle(10);
        tapPage(read, 0.9f);
        settle(10);
        // Drains every activity started so far. Only one end page may be started, and it carries
        // the book's name.
        List<Intent> ends = endPagesStarted();
        assertEquals(1, ends.size());
        assertEquals("青云剑歌", ends.get(0).getStringExtra("action_to_read_end_book_name"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)// the page's pixels are looked at
    public void theMenuOpensOnAnOnlineBookAndAThemeChangeRepaintsThePage() throws Exception {
        ReadActivity read = openFromDetail("10001");
        FBReaderApp reader = (FBReaderApp) FBReaderApp.Instance();
        waitFor(() -> reader.BookTextView.getReadingTTSContent().startsWith("第一章"));
        // Focus is given by hand, and with focus the reader shows its first-use guide popup, which
        // closes when tapped.
        read.onWindowFocusChanged(true);
        PopupWindow guide = waitForPopup();
        guide.getContentView().performClick();
        assertFalse(guide.isShowing());

        tapPage(read, 0.5f);
        waitFor(() -> read.findViewById(R.id.read_main_menu).isShown());
        clickText(read.findViewById(R.id.read_main_menu), read.getString(R.string.txt_style));
        PopupWindow style = waitForPopup();
        View menu = style.getContentView();
        // each theme button shows a swatch of its own colour; the line spacings are named
        Set<Integer> swatches = new HashSet<>();
        // Reads the swatch drawable of each of the five theme buttons. A swatch must have
        // non-empty bounds and its own colour, so the set below must reach 5.
        for (int id : new int[]{R.id.btn_classic, R.id.btn_peachblossom, R.id.btn_quiet, R.id.btn_comfort, R.id.btn_nostalgia}) {
            Drawable swatch = ((ImageView) menu.findViewById(id)).getDrawable();
            assertFalse(swatch.getBounds().isEmpty());
            swatches.add(((GradientDrawable) swatch.getCurrent()).getColor().getDefaultColor());
        }
        assertEquals(5, swatches.size());
        assertEquals(Arrays.asList("8", "20", "30", "默认"), texts(menu.findViewById(R.id.rg_linespace)));
        menu.findViewById(R.id.btn_quiet).performClick();
        settle(5);

        assertEquals(ReadStyle.QUIET, ReadSettings.getCurrentStyle());
        // The chosen style's background must be the same one the reader's colour profile uses for
        // its wallpaper.
        assertEquals(ReadSettings.getBackground(), reader.getColorProfile().WallpaperOption.getValue());
        // the quiet button's swatch is the quiet page's colour
        assertEquals(ReadSettings.getBackgroundColorRgb(),
                ((GradientDrawable) ((ImageView) menu.findViewById(R.id.btn_quiet)).getDrawable().getCurrent()).getColor().getDefaultColor());
        // the page is painted in the theme's colour, and in the night colour once the night switch is on
        int width = read.getZLWidget().getWidth();
        int quiet = read.getResources().getColor(R.color.read_bg_color_quiet);
        // The range 0 to width covers the page's top row of pixels. The test waits until a pixel
        // there matches the quiet background.
        waitFor(() -> lastPixelIn(pagePixels(read), 0, width, quiet) >= 0);
        style.dismiss();
        tapPage(read, 0.5f);
        waitFor(() -> read.findViewById(R.id.cb_btn_night).isShown());
        // The night checkbox is only reachable with the menu open, which is why the middle tap
        // comes first.
        read.findViewById(R.id.cb_btn_night).performClick();
        int night = read.getResources().getColor(R.color.read_bg_color_night);
        waitFor(() -> lastPixelIn(pagePixels(read), 0, width, night) >= 0);
        // switched off, the page has the theme it had before the night
        waitFor(() -> read.findViewById(R.id.cb_btn_night).isShown());
        read.findViewById(R.id.cb_btn_night).performClick();
        // After night mode is turned off, the top row returns to the quiet colour, not to the
        // default theme.
        waitFor(() -> lastPixelIn(pagePixels(read), 0, width, quiet) >= 0);
    }

    @Test
    public void aCatalogueJumpLandsOnTheChosenChapterInTheSameReader() throws Exception {
        ActivityController<ReadActivity> controller = openControllerFromDetail("10001");
        ReadActivity read = controller.get();
        FBReaderApp reader = (FBReaderApp) FBReaderApp.Instance();
        waitFor(() -> reader.BookTextView.getReadingTTSContent().startsWith("第一章"));

        tapPage(read, 0.5f);
        waitFor(() -> read.findViewById(R.id.read_main_menu).isShown());
        clickText(read.findViewById(R.id.read_main_menu), read.getString(R.string.txt_directory));
        // The directory opens in the slide drawer. The test waits for a shown list that holds
        // chapter 2's row.
        ListView chapters = waitForList(read.findViewById(R.id.lift_slide_view), "第二章 夜半剑鸣");
        int position = positionOf(chapters, "第二章 夜半剑鸣");
        // The child index is the position minus the first visible position, since only visible
        // rows are children.
        chapters.performItemClick(chapters.getChildAt(position - chapters.getFirstVisiblePosition()), position, 0);

        Intent[] jump = new Intent[1];
        waitFor(() -> (jump[0] = shadowOf(read).getNextStartedActivity()) != null);
        // The reader is declared singleTask, so the jump intent is delivered to the same
        // controller through newIntent, as the system would do, instead of building a second
        // reader.
        ActivityInfo info = app.getPackageManager().getActivityInfo(jump[0].getComponent(), 0);
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, info.launchMode);
        controller.newIntent(jump[0]);
        waitFor(() -> reader.BookTextView.getReadingTTSContent().startsWith("第二章夜半剑鸣"));
        assertEquals("1000102", chapterReader().getReadingChapter().getId());
    }

    @Test
    public void aBookmarkTheUserAddsShowsInTheDrawerAndOpeningTheMenuAddsNone() throws Exception {
        // Book 10002 is used for this test. Opening the menu must add no bookmark, so the list
        // holds exactly the one the checkbox added.
        ReadActivity read = openFromDetail("10002");
        FBReaderApp reader = (FBReaderApp) FBReaderApp.Instance();
        waitFor(() -> reader.BookTextView.getReadingTTSContent().length() > 0);
        tapPage(read, 0.5f);
        waitFor(() -> read.findViewById(R.id.read_main_menu).isShown());
        settle(5);

        ((CheckBox) read.findViewById(R.id.btn_bookmark)).performClick();
        settle(5);
        clickText(read.findViewById(R.id.read_main_menu), read.getString(R.string.txt_directory));
        View drawer = read.findViewById(R.id.lift_slide_view);
        waitFor(() -> find(drawer, "书签") != null);
        clickText(drawer, "书签");
        String chapter = chapterReader().getReadingChapter().getName();
        // The bookmark list is found inside the parent of the drawer's empty view. Its rows show
        // the chapter name of each mark.
        View marks = (View) drawer.findViewById(R.id.txt_empty_view).getParent();
        assertEquals(1, waitForList(marks, chapter).getAdapter().getCount());
    }

    @Test
    public void autoFlipFromTheSettingsTurnsPagesUntilTheUserQuitsIt() throws Exception {
        ActivityController<ReadActivity> reading = openControllerFromDetail("10001");
        ReadActivity read = reading.get();
        FBReaderApp reader = (FBReaderApp) FBReaderApp.Instance();
        waitFor(() -> reader.BookTextView.getReadingTTSContent().startsWith("第一章"));
        tapPage(read, 0.5f);
        waitFor(() -> read.findViewById(R.id.read_main_menu).isShown());
        clickText(read.findViewById(R.id.read_main_menu), read.getString(R.string.setting));
        View settings = waitForPopup().getContentView();
        // the one-minute screen protection is kept as one minute
        settings.findViewById(R.id.reader_setting_dialog_middle_screen_protect_1_min).performClick();
        assertEquals(60 * 1000, ReadSettings.getSleepTime());
        clickText(settings, "自动翻页");
        // Auto flip keeps turning pages on its own until chapter 2 is reached.
        waitFor(() -> "1000102".equals(chapterReader().getReadingChapter().getId()));

        // While auto flip runs, a middle tap shows its own popup with a quit button instead of the
        // menu.
        tapPage(read, 0.5f);
        int toasts = ShadowToast.shownToastCount();
        waitForPopup().getContentView().findViewById(R.id.read_auto_flip_quit_layout).performClick();
        settle(10);
        // Quitting shows exactly one toast and turns auto flip off in the settings.
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(false, ReadSettings.isAutoFlip());

        // left and opened again, the reader's settings show the one minute chosen
        reading.pause().stop().destroy();
        ReadActivity again = openFromDetail("10001");
        waitFor(() -> ((FBReaderApp) FBReaderApp.Instance()).BookTextView.getReadingTTSContent().length() > 0);
        tapPage(again, 0.5f);
        waitFor(() -> again.findViewById(R.id.read_main_menu).isShown());
        clickText(again.findViewById(R.id.read_main_menu), again.getString(R.string.setting));
        assertTrue("the one-minute choice is checked", ((RadioButton) waitForPopup().getContentView()
                .findViewById(R.id.reader_setting_dialog_middle_screen_protect_1_min)).isChecked());
    }

    @Test
    public void aPageDraggedToAFewPixelsShortOfItsWidthFinishesTurning() throws Exception {
        ReadActivity read = openFromDetail("10001");
        FBReaderApp reader = (FBReaderApp) FBReaderApp.Instance();
        waitFor(() -> reader.BookTextView.getReadingTTSContent().startsWith("第一章山村少年"));
        settle(5);

        // a finger drags the page from its right edge leftwards and lets go 10 pixels short of the page's width
        View page = read.getZLWidget();
        int width = page.getWidth();
        float y = page.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // The drag starts 2 px from the right edge and moves in four equal steps, each (width −
        // 10)/4 to the left, ending at x = 8. For example, at a width of 720 px the moves land at
        // 540.5, 363, 185.5 and 8, a drag of 710 px.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, width - 2, y, 0));
        for (int step = 1; step <= 4; step++) {
            page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50 * step, MotionEvent.ACTION_MOVE,
                    width - 2 - (width - 10) * step / 4f, y, 0));
        }
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 250, MotionEvent.ACTION_UP, 8, y, 0));
        // A drag 10 px short of the full width must still finish the turn into chapter 2 rather
        // than spring back.
        waitFor(() -> reader.BookTextView.getReadingTTSContent().startsWith("第二章夜半剑鸣"));
    }

    @Test
    public void listeningSpeaksThePageThenTurnsToTheNextChapterAndStopsAtThePayPage() throws Exception {
        ReadActivity read = openFromDetail("10001");
        FBReaderApp reader = (FBReaderApp) FBReaderApp.Instance();
        waitFor(() -> reader.BookTextView.getReadingTTSContent().startsWith("第一章"));
        tapPage(read, 0.5f);
        waitFor(() -> read.findViewById(R.id.read_main_menu).isShown());
        clickText(read.findViewById(R.id.read_main_menu), read.getString(R.string.txt_tts));

        // the device's speech engine gets ready; Robolectric's engine ends each utterance at once
        waitFor(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
        ShadowTextToSpeech engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance());
        // The shadow engine does not call onInit by itself. Reporting SUCCESS by hand starts the
        // reading aloud.
        engine.getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // Waits until an utterance holds chapter 2's text, by which time chapter 1 has been spoken
        // and the reader has moved to 1000102.
        waitFor(() -> engine.getSpokenTextList().stream().anyMatch(text -> text.contains("夜里断剑")));
        assertTrue(engine.getSpokenTextList().get(0).contains("青石村"));
        assertEquals("1000102", chapterReader().getReadingChapter().getId());

        // the unpaid chapter's pay page ends listening there: nothing more is spoken, the book's end page stays shut
        waitFor(() -> engine.isShutdown());
        settle(20);
        assertEquals("1000103", chapterReader().getReadingChapter().getId());
        assertTrue(reader.BookTextView.needPainTips(chapterReader().getReadingChapter()));
        // Exactly two utterances in all. Nothing from the pay page is spoken.
        assertEquals(2, engine.getSpokenTextList().size());
        assertTrue(endPagesStarted().isEmpty());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)// the page's pixels are looked at
    public void aNoteOnALongPressedParagraphIsSavedMarkedOnThePageAndListedInMyNotes() throws Exception {
        // The app is launched from the launcher first, so an account exists for the note to be
        // saved under and listed.
        AppStartTest.startFromLauncher();
        ActivityController<ReadActivity> reading = openControllerFromDetail("10001");
        ReadActivity read = reading.get();
        FBReaderApp reader = (FBReaderApp) FBReaderApp.Instance();
        waitFor(() -> reader.BookTextView.getReadingTTSContent().startsWith("第一章"));

        // a long press on the second line (the first paragraph after the title) selects it
        View page = read.getZLWidget();
        // 100 px below the top margin falls on the first paragraph after the chapter title.
        float y = reader.BookTextView.getTopMargin() + 100;
        long now = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, y, 0));
        // settle(10) runs the looper while the finger is down, long enough for the press to count
        // as a long press before the up event.
        settle(10);
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 1000, MotionEvent.ACTION_UP, 100, y, 0));
        clickText(waitForPopup().getContentView(), "笔记");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(R.id.book_content)).getText().toString().contains("青石村"));
        ((EditText) dialog.findViewById(R.id.txt_comment_edit)).setText("断剑的来历");
        dialog.findViewById(R.id.btn_save).performClick();
        waitFor(() -> !dialog.isShowing());

        // the noted paragraph's lines are marked in the note's colour, the title line is not; the next chapter has no
        // mark, and back in this chapter the mark is there again
        int colour = reader.Model.getAllNotes().get(0).mStyleColor;
        int width = page.getWidth();
        int title = reader.BookTextView.getTopMargin() + 10;
        // The range from y·width to (y+1)·width is exactly the pixel row at y, since pagePixels
        // stores rows one after another.
        waitFor(() -> lastPixelIn(pagePixels(read), (int) y * width, ((int) y + 1) * width, colour) >= 0);
        assertEquals(-1, lastPixelIn(pagePixels(read), title * width, (title + 1) * width, colour));
        tapPage(read, 0.9f);
        waitFor(() -> reader.BookTextView.getReadingTTSContent().startsWith("第二章"));
        settle(5);
        assertEquals(-1, lastPixelIn(pagePixels(read), 0, width * page.getHeight(), colour));
        // A tap at 0.1 of the width falls in the left third and turns back to chapter 1.
        tapPage(read, 0.1f);
        waitFor(() -> reader.BookTextView.getReadingTTSContent().startsWith("第一章")
                && lastPixelIn(pagePixels(read), (int) y * width, ((int) y + 1) * width, colour) >= 0);

        // a tap on the note's flag (its round end, the lowest marked pixel) opens the book's notes
        int flag = lastPixelIn(pagePixels(read), 0, width * page.getHeight(), colour);
        // Turns the array index back into coordinates. For example, at a width of 720, index 72050
        // is x = 50, y = 100.
        tapAt(read, flag % width, flag / width);
        Intent opened = shadowOf(read).getNextStartedActivity();
        assertTrue(opened != null && MyReadNotesActivity.class.getName().equals(opened.getComponent().getClassName()));

        // The notes list is opened through the page's script bridge, as the app's web pages open
        // it. The started intent then builds the activity.
        new JsAndJava(read, null).jsOpenMyReadNotes("10001", "青云剑歌", "林清远", "1");
        Intent notes = shadowOf(read).getNextStartedActivity();
        MyReadNotesActivity list = Robolectric.buildActivity(MyReadNotesActivity.class, notes).setup().get();
        // Setting Screens.screen makes the Screens helpers look at the notes list.
        screen = list;
        waitFor(() -> find(list.getWindow().getDecorView(), "断剑的来历") != null);

        // left and opened again, the book marks its saved note
        reading.pause().stop().destroy();
        ReadActivity again = openFromDetail("10001");
        waitFor(() -> ((FBReaderApp) FBReaderApp.Instance()).BookTextView.getReadingTTSContent().startsWith("第一章")
                && lastPixelIn(pagePixels(again), (int) y * width, ((int) y + 1) * width, colour) >= 0);
    }

    /** The page as drawn, row after row. */
    static int[] pagePixels(ReadActivity read) {
        // Draws the reader widget into a new ARGB_8888 bitmap of its own size.
        View page = read.getZLWidget();
        Bitmap bitmap = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(bitmap));
        int[] pixels = new int[page.getWidth() * page.getHeight()];
        // The pixel at column x and row y sits at index y·width + x.
        bitmap.getPixels(pixels, 0, page.getWidth(), 0, 0, page.getWidth(), page.getHeight());
        return pixels;
    }

    /** The last of the pixels from..to-1 in the colour (pages are kept in 16-bit colour), or -1. */
    static int lastPixelIn(int[] pixels, int from, int to, int colour) {
        // Scans from to − 1 down to from, so the last match in row-major order is found first.
        for (int i = to - 1; i >= from; i--) {
            // A match allows up to 8 per channel, because colours come back rounded from 16-bit
            // pages. For example, in RGB 565 red and blue keep 5 bits, so a channel can be off by
            // up to 7.
            if (Math.abs(Color.red(pixels[i]) - Color.red(colour)) <= 8 && Math.abs(Color.green(pixels[i]) - Color.green(colour)) <= 8
                    && Math.abs(Color.blue(pixels[i]) - Color.blue(colour)) <= 8) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void theReadingSummaryShowsWhatTheServerCountedOfTheUsersReading() throws Exception {
        AppStartTest.startFromLauncher();
        // the app's own debug switch (日志上报 1条) posts each log at once instead of in tens
        LogReporter.getInstance().setBatchSize(1);
        try {
            ReadActivity read = openFromDetail("10001");
            FBReaderApp reader = (FBReaderApp) FBReaderApp.Instance();
            waitFor(() -> reader.BookTextView.getReadingTTSContent().startsWith("第一章"));
            String uid = GlobalApp.getInstance().getAccountInfo().getId();
            // The server's store records reads per uid. The test waits until this user's first
            // read log has arrived.
            waitFor(() -> StubServer.shared().store.reads.containsKey(uid));

            // The summary screen is opened through the script bridge. Its started intent builds
            // the activity.
            new JsAndJava(read, null).jsOpenMyReadSummay();
            MyReadSummaryActivity summary = Robolectric.buildActivity(MyReadSummaryActivity.class,
                    shadowOf(read).getNextStartedActivity()).setup().get();
            screen = summary;
            waitFor(() -> summary.findViewById(R.id.scroll_view).isShown());
            assertEquals("1", ((TextView) summary.findViewById(R.id.read_books_count)).getText().toString());
            // chapter 1 of 4 was read; the chapters the reader fetched ahead are no reads
            assertEquals("0", ((TextView) summary.findViewById(R.id.read_fully_books_count)).getText().toString());
            assertEquals("1", ((TextView) summary.findViewById(R.id.read_days)).getText().toString());
            // A single category is ranked with its share on a second line.
            assertEquals("玄幻\n100.0%", ((TextView) summary.findViewById(R.id.rank00)).getText().toString());
        } finally {
            LogReporter.getInstance().setBatchSize(10);
        }
    }

    @Test
    public void downloadingAWholeShelfBookSavesItsFreeChapters() throws Exception {
        // the phone is on WiFi, where the download service fetches chapters
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(network).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Creates the download service and binds it for the app, so a bindService call for
        // ChapterDownloadManager gets this instance.
        ChapterDownloadManager service = Robolectric.setupService(ChapterDownloadManager.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ChapterDownloadManager.class),
                service.onBind(new Intent(app, ChapterDownloadManager.class)));
        IndexActivity index = AppStartTest.startFromLauncher();
        screen = index;
        index.findViewById(R.id.index_tab_bookshelf).performClick();
        // The shelf tab is ready once it lists the book.
        waitFor(() -> find(index.getWindow().getDecorView(), "青云剑歌") != null);

        // as on a phone where the book was never opened (earlier tests read it), its catalogue is not kept, so the
        // download asks the server for it; while it can't be had, the download says so
        ReflectionHelpers.<Map<?, ?>>getStaticField(BookVolumeStore.class, "volumeCache").remove("10001");
        new File(StorageDirs.bookDir + "/10001/dir.ski").delete();
        StubServer server = Backend.start();
        // Keeps the real catalogue handler. The finally block puts it back after the failing
        // download.
        StubServer.Endpoint catalogue = Backend.endpoint("/book/getBookChatperByUser");
        server.on("/book/getBookChatperByUser", call -> NanoHTTPD.newFixedLengthResponse(
                NanoHTTPD.Response.Status.SERVICE_UNAVAILABLE, "text/plain", ""));
        try {
            // With the catalogue failing, the download reports a data error for the book.
            downloadAllFromShelf(index);
            waitFor(() -> "《青云剑歌》下载数据异常".equals(toast()));
        } finally {
            server.on("/book/getBookChatperByUser", catalogue);
        }

        downloadAllFromShelf(index);
        // Chapters 1 and 2 are saved on the device. Chapter 3, a paid one, is not.
        waitFor(() -> Chapter.isInBookPath("10001", "1000101") && Chapter.isInBookPath("10001", "1000102"));
        assertFalse(Chapter.isInBookPath("10001", "1000103"));
        // the service ends the task and the shelf says so (in this test, not in the next one's start)
        waitFor(() -> "《青云剑歌》下载完成".equals(toast()));
    }


    /** A long press picks book 10001 for the edit bar, whose 全部下载 asks before it downloads the free chapters. */
    private static void downloadAllFromShelf(IndexActivity index) throws Exception {
        AdapterView<?> shelf = (AdapterView<?>) find(index.getWindow().getDecorView(), AdapterView.class);
        int position = 0;
        // Walks adapter positions until the book item with id 10001. Other shelf entries are
        // skipped.
        while (!(shelf.getItemAtPosition(position) instanceof ShelfItemBook)
                || !"10001".equals(((ShelfItemBook) shelf.getItemAtPosition(position)).getBookId())) {
            position++;
        }
        View item = shelf.getChildAt(position - shelf.getFirstVisiblePosition());
        // The long-click listener is called directly with the item's view, which puts the shelf in
        // edit mode.
        shelf.getOnItemLongClickListener().onItemLongClick(shelf, item, position, 0);
        settle(3);
        long now = SystemClock.uptimeMillis();
        // An ACTION_UP at the item's place ends the press, as a finger lifting from the long press
        // would.
        index.findViewById(R.id.index_main_layout).dispatchTouchEvent(
                MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, item.getX() + 10, item.getY() + 10, 0));
        waitFor(() -> index.findViewById(R.id.index_select_opt_download_all) != null
                && index.findViewById(R.id.index_select_opt_download_all).isShown());
        // the edit bar covers the tab labels under it
        Drawable bar = index.findViewById(R.id.index_select_opt_menu_widget).getBackground();
        // An opaque background is what hides the tab labels under the bar.
        assertTrue(bar != null && bar.getOpacity() == PixelFormat.OPAQUE);
        index.findViewById(R.id.index_select_opt_download_all).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        // Confirms the download in the dialog that asks first.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
    }

    /** The book's end pages started since the last look. */
    static List<Intent> endPagesStarted() {
        List<Intent> ends = new ArrayList<>();
        // Takes every started activity off the application's queue, so intents of other kinds are
        // dropped and a later call sees only newer ones.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && ReadEndActivity.class.getName().equals(i.getComponent().getClassName())) {
                ends.add(i);
            }
        }
        return ends;
    }

    static PopupWindow waitForPopup() throws Exception {
        // Waits for the application's latest popup window to be showing, and returns it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** A shown list under root whose rows hold the text. */
    static ListView waitForList(View root, String text) throws Exception {
        // The array holds the list found inside the lambda, which can only assign to a final
        // variable's contents.
        ListView[] found = new ListView[1];
        waitFor(() -> (found[0] = listWith(root, text)) != null);
        return found[0];
    }

    private static ListView listWith(View view, String text) {
        // Searches depth-first and returns the first shown ListView with a row holding the text.
        if (view instanceof ListView && view.isShown() && positionOf((ListView) view, text) >= 0) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = listWith(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static int positionOf(ListView list, String text) {
        // Only child views are checked, so a row scrolled out of view is not found. The result is
        // an adapter position.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(text)) {
                return list.getFirstVisiblePosition() + i;
            }
        }
        return -1;
    }

    @Test
    public void aChapterBoughtFromThePayPageOpensItsText() throws Exception {
        // a book no other reader test buys: bought chapters stay on the device for the tests after it
        AppStartTest.startFromLauncher();
        ActivityController<ReadActivity> controller = openControllerFromDetail("10003");
        ReadActivity read = controller.get();
        FBReaderApp reader = (FBReaderApp) FBReaderApp.Instance();
        waitFor(() -> reader.BookTextView.getReadingTTSContent().startsWith("第一章"));
        tapPage(read, 0.9f);
        waitFor(() -> reader.BookTextView.getReadingTTSContent().startsWith("第二章"));
        tapPage(read, 0.9f);
        waitFor(() -> reader.BookTextView.needPainTips(chapterReader().getReadingChapter()));
        settle(10);// the pay page is painted (and its buttons laid out) on the reader's render thread

        // the pay page's buy button; with no coins the dialog's pay button leads to the top-up screen
        tapBuyButton(read);
        Dialog pay = waitForDialog();
        // The pay dialog's price begins with 4, and the same amount is credited later to afford
        // the chapter.
        waitFor(() -> ((TextView) pay.findViewById(R.id.tv_pay_price)).getText().toString().startsWith("4"));
        // With a balance of zero, the pay button starts the top-up screen. That intent may be
        // started from the activity or from the application, so both queues are checked.
        pay.findViewById(R.id.btn_pay).performClick();
        Intent[] topUp = new Intent[1];
        waitFor(() -> (topUp[0] = shadowOf(read).getNextStartedActivity()) != null
                || (topUp[0] = shadowOf(app).getNextStartedActivity()) != null);
        assertEquals(TopUpActivity.class.getName(), topUp[0].getComponent().getClassName());
        // Back closes the pay dialog without paying, leaving the reader on the pay page.
        pay.onBackPressed();
        settle(10);

        // The test-only credit endpoint gives the user 4, enough for the chapter.
        Backend.get("/__test/credit?uid=" + GlobalApp.getInstance().getAccountInfo().getId() + "&amount=4");
        tapBuyButton(read);
        Dialog again = waitForDialog();
        waitFor(() -> "4".equals(((TextView) again.findViewById(R.id.tv_pay_account_balance)).getText().toString()));
        Thread.sleep(400);// a finger's pause: the app drops a second tap on a view within 400 ms (ClickFilter)
        again.findViewById(R.id.btn_pay).performClick();
        // the bought chapter is fetched and handed to the reader (singleTask: its onNewIntent)
        Intent[] reopen = new Intent[1];
        // Paying starts the reader again with the bought chapter. That intent goes through
        // newIntent as the singleTask reader would receive it.
        waitFor(() -> ((reopen[0] = shadowOf(read).getNextStartedActivity()) != null
                || (reopen[0] = shadowOf(app).getNextStartedActivity()) != null) && reopen[0].getComponent() != null
                && ReadActivity.class.getName().equals(reopen[0].getComponent().getClassName()));
        controller.newIntent(reopen[0]);
        waitFor(() -> reader.BookTextView.getReadingTTSContent().contains("原来他是十年前离开长安的"));
    }

    static void tapBuyButton(ReadActivity read) {
        View page = read.getZLWidget();
        float dp = page.getResources().getDisplayMetrics().density;
        // The offsets sum to 161 dp above the page's bottom edge. For example, at density 2 the
        // tap lands 322 px above the bottom, halfway across.
        float y = page.getHeight() - 246 * dp + 41 * dp + 54 * dp - 10 * dp;
        long now = SystemClock.uptimeMillis();
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, page.getWidth() / 2f, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, page.getWidth() / 2f, y, 0));
    }

    static Dialog waitForDialog() throws Exception {
        Dialog[] shown = new Dialog[1];
        // Waits for the latest dialog to be showing and returns it.
        waitFor(() -> (shown[0] = ShadowDialog.getLatestDialog()) != null && shown[0].isShowing());
        return shown[0];
    }

    static BasicChapterReader chapterReader() {
        // The reader of the shared FBReaderApp is cast to BasicChapterReader for chapter queries.
        return (BasicChapterReader) ((FBReaderApp) FBReaderApp.Instance()).getBookReader();
    }

    ReadActivity openFromDetail(String bookId) throws Exception {
        return openControllerFromDetail(bookId).get();
    }

    /** The detail of the book, then its read button; the reader the tap starts. */
    static ActivityController<ReadActivity> openControllerFromDetail(String bookId) throws Exception {
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class,
                BookDetailActivity.newIntent(RuntimeEnvironment.getApplication(), bookId, "")).setup().get();
        // Waits for the detail header to be filled, so the read button has a book to open.
        waitFor(() -> detail.findViewById(R.id.tv_item_header_book_name) != null
                && ((TextView) detail.findViewById(R.id.tv_item_header_book_name)).length() > 0);// the book's header loaded
        settle(10);
        Thread.sleep(400);// the app drops a tap on a view id within 400 ms of the last (ClickFilter), also a test before's
        detail.findViewById(R.id.btn_book_detail_read).performClick();
        Intent[] started = new Intent[1];
        // The reader's intent is taken from the detail's started activities. Any other started
        // intent is not accepted.
        waitFor(() -> (started[0] = shadowOf(detail).getNextStartedActivity()) != null && started[0].getComponent() != null
                && ReadActivity.class.getName().equals(started[0].getComponent().getClassName()));
        // The reader is built from that intent so it sees the same extras the app passed.
        ActivityController<ReadActivity> controller = Robolectric.buildActivity(ReadActivity.class, started[0]).setup();
        // Setting Screens.screen points the Screens helpers, such as toast and waitFor, at the
        // reader.
        screen = controller.get();
        return controller;
    }

    /** A tap on the page at this fraction of its width (right third: next page, middle: menu). */
    static void tapPage(ReadActivity read, float fraction) {
        View page = read.getZLWidget();
        // Taps at half the page's height. For example, a fraction of 0.9 on a 720 px page taps x =
        // 648.
        tapAt(read, page.getWidth() * fraction, page.getHeight() / 2f);
    }

    static void tapAt(ReadActivity read, float x, float y) {
        View page = read.getZLWidget();
        long now = SystemClock.uptimeMillis();
        // Down and up 50 ms apart at the same point make a short tap, not a long press or a drag.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

}
