/*
 * Drives the bookstore and search screens from a launcher start against the stub backend, and
 * checks what users see and what taps start. Activities are not started for real: started takes
 * the next recorded start intent of the wanted class, and the test builds that activity from it.
 * Each test sets the static screen from Screens to the activity in front and waits with waitFor or
 * settle for backend answers. click waits first, then taps the nearest clickable ancestor.
 */
package com.ixneren.boutique;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.view.TitleInputShowView;
import com.ixneren.bookdetail.activity.BookDetailActivity;
import com.ixneren.booklibrary.ui.activity.RankActivity;
import com.ixneren.boutique.activity.MoreActivity;
import com.ixneren.generalize.GeneralizeManager;
import com.ixneren.generalize.beans.AdBean;
import com.ixneren.generalize.beans.RankBookInfo;
import com.ixneren.limitfree.activity.LimitFreeActivity;
import com.ixneren.limitfree.activity.WashNextActivity;
import com.ixneren.new_search.SearchEndActivity;
import com.ixneren.reader.ui.AppStartTest;
import com.ixneren.readbusiness.activity.ReadEndActivity;
import com.ixneren.reader.ui.IndexActivity;
import com.ixneren.reader.ui.ReadActivity;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.JsAndJava;
import com.ixneren.search.activity.SearchNewActivity;
import com.ixneren.search.presenter.SearchHistory;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import stubserver.Backend;
import stubserver.StubServer;

import static stubserver.Screens.toast;
import static stubserver.Screens.settle;
import static stubserver.Screens.waitFor;
import static stubserver.Screens.clickText;
import static stubserver.Screens.texts;
import static stubserver.Screens.screen;
import static stubserver.Screens.find;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The bookstore tab's and the search box's jobs, from the launcher through the app's own screens and taps. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class BookstoreJobsTest {

    /**
     * Returned by Backend.start; one test locks its store.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = Backend.start();
    }

    @Test
    public void theSearchHomeShowsPresetWordHotListAndHistoryAndSuggestionsLeadToResultsWhoseWordComesBack()
            throws Exception {
        // Clears stored history so the list at the end holds only this test's words.
        new SearchHistory().clearSearchHistory();
        IndexActivity index = AppStartTest.startFromLauncher();
        // screen is a static field shared with the Screens helpers; the tests reassign it each
        // time they move to another activity.
        screen = index;
        SearchNewActivity home;
        EditText input;
        // Everything up to the refused empty search happens while this test holds the store's
        // monitor; the later waits run after it is released.
        synchronized (server.store) {
            // a slow network: the preset word has not come yet, so an empty search is refused
            find(index.findViewById(R.id.index_title_bar), TitleInputShowView.class).performClick();
            // The tap only records a start intent; the search home is built from it.
            home = Robolectric.buildActivity(SearchNewActivity.class, started(index, SearchNewActivity.class)).setup().get();
            screen = home;
            input = find(home.findViewById(R.id.title_bar), EditText.class);
            input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
            settle(1);
            assertEquals("请输入要搜索的内容", toast());
            // An empty search must not start any screen.
            assertEquals(null, shadowOf(home).getNextStartedActivity());
        }
        // Once the lock is released, the hint becomes the preset word and the hot list entries
        // appear.
        waitFor(() -> "雾港来信".equals(String.valueOf(input.getHint())) && texts(home).containsAll(
                Arrays.asList("热搜榜", "雾港来信", "青云剑歌", "长安小食记", "山野医生", "星河彼岸", "宋词里的四季")));
        // With history cleared, no history header shows.
        assertFalse(texts(home).contains("搜索历史"));

        input.setText("剑");
        // Typing 剑 must bring up the suggestion list with the matching book in it.
        waitFor(() -> home.findViewById(R.id.rv_search_associative).isShown()
                && find(home.findViewById(R.id.rv_search_associative), "青云剑歌") != null);
        clickText(home.findViewById(R.id.rv_search_associative), "青云剑歌");
        // The suggestion starts the results screen for a result and carries the word in the extra.
        ShadowActivity.IntentForResult results = shadowOf(home).getNextStartedActivityForResult();
        assertEquals("青云剑歌", results.intent.getStringExtra("action_to_search_end_search_word"));

        // on the results the user searches another word, then goes back
        ActivityController<SearchEndActivity> end = Robolectric.buildActivity(SearchEndActivity.class, results.intent)
                .setup();
        screen = end.get();
        EditText again = find(end.get().findViewById(R.id.title_bar), EditText.class);
        again.setText("星河");
        again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(1);
        // Robolectric does not route the finished screen's result back by itself, so the test
        // hands its result code and intent to the search home.
        end.get().finish(); // back
        shadowOf(home).receiveResult(results.intent, shadowOf(end.get()).getResultCode(),
                shadowOf(end.get()).getResultIntent());
        screen = home;
        settle(1);
        // History lists the latest word first.
        assertEquals(Arrays.asList("星河", "青云剑歌"), texts(home.findViewById(R.id.ll_search_history)));
    }

    @Test
    public void theAudiobookEntranceOnTheBookstoreOpensTheAudiobookTab() throws Exception {
        IndexActivity index = AppStartTest.startFromLauncher();
        screen = index;
        // The entrance may be absent or hidden until the bookstore data loads, hence both checks.
        waitFor(() -> index.findViewById(R.id.voice_entrance) != null && index.findViewById(R.id.voice_entrance).isShown());
        click(index.findViewById(R.id.voice_entrance));
        waitFor(() -> texts(index).contains("热门有声"));
        // The audiobook tab must be the selected one.
        assertTrue(index.findViewById(R.id.index_tab_voice_book).isSelected());
    }

    @Test
    public void aBoardsMoreListShowsTheWholeBoardAndEnds() throws Exception {
        IndexActivity index = AppStartTest.startFromLauncher();
        screen = index;
        RecyclerView home = find(index.findViewById(R.id.index_content_layout), RecyclerView.class);
        waitFor(() -> home.getAdapter() != null && home.getAdapter().getItemCount() > 3);
        // Scrolls down at most 30 times by 200 px, up to 6000 px, until the board title is bound.
        for (int i = 0; i < 30 && find(home, "男生热读") == null; i++) {
            home.scrollBy(0, 200);
            settle(1);
        }
        // below it the double board: each board's three covers, of one width, at the height the code gives their frames
        View boards = (View) find(home, "男生热读").getParent().getParent();
        // Six covers in all, with ids iv_book_cover1 to 6 and frames iv_book_cover_bg1 to 6 looked
        // up by name; a single entry in widths means all six covers are equally wide.
        Set<Integer> widths = new HashSet<>();
        for (int i = 1; i <= 6; i++) {
            View cover = boards.findViewById(index.getResources().getIdentifier("iv_book_cover" + i, "id", index.getPackageName()));
            View frame = boards.findViewById(index.getResources().getIdentifier("iv_book_cover_bg" + i, "id", index.getPackageName()));
            assertEquals(frame.getHeight(), cover.getHeight());
            widths.add(cover.getWidth());
        }
        assertEquals(1, widths.size());
        // Clicks the 更多 inside the row holding the 热销榜 title.
        clickText((View) find(home, "热销榜").getParent(), "更多");
        MoreActivity board = Robolectric.buildActivity(MoreActivity.class, started(index, MoreActivity.class)).setup().get();
        screen = board;
        waitFor(() -> texts(board).containsAll(Arrays.asList("热销榜", "星河彼岸", "青云剑歌", "雾港来信", "长安小食记")));
        // The end-of-list text shows and the loading text does not, so the whole board was loaded.
        assertTrue(texts(board).contains("无更多记录"));
        assertFalse(texts(board).contains("正在加载..."));
    }

    @Test
    public void limitedFreeShowsTheWishBookAndItsListsAndAWishCountsOncePerUser() throws Exception {
        IndexActivity index = AppStartTest.startFromLauncher();
        screen = index;
        waitFor(() -> find(index.findViewById(R.id.index_content_layout), "限免") != null);
        clickText(index.findViewById(R.id.index_content_layout), "限免");
        LimitFreeActivity free = Robolectric.buildActivity(LimitFreeActivity.class, started(index, LimitFreeActivity.class))
                .setup().get();
        screen = free;
        waitFor(() -> texts(free).containsAll(Arrays.asList("第12期许愿书", "星河彼岸", "今日限免", "长安小食记", "雾港来信")));

        clickText(free.getWindow().getDecorView(), "下期许愿");
        WashNextActivity wish = Robolectric.buildActivity(WashNextActivity.class, started(free, WashNextActivity.class))
                .setup().get();
        screen = wish;
        // The stub starts the two candidates at 35 and 21 wishes.
        waitFor(() -> "35".equals(wishes(wish, "青云剑歌")) && "21".equals(wishes(wish, "长安小食记")));
        // The praise area sits in the same row as the book's name.
        click(((View) find(wish.getWindow().getDecorView(), "青云剑歌").getParent()).findViewById(R.id.rl_item_washing_well_praise));
        // The wish shows a success toast and raises the count from 35 to 36.
        waitFor(() -> "许愿成功".equals(toast()) && "36".equals(wishes(wish, "青云剑歌")));
        // a second wish in the same period is not taken
        click(((View) find(wish.getWindow().getDecorView(), "长安小食记").getParent()).findViewById(R.id.rl_item_washing_well_praise));
        settle(1);
        // The other candidate keeps 21, so the second wish was not counted.
        assertEquals("21", wishes(wish, "长安小食记"));
    }

    /** The wish count shown under a candidate book. */
    private static String wishes(Activity wish, String book) {
        // Finds the row by the book's name and reads the count beside it. It returns null while
        // the name is not shown yet, and the equals checks above treat that as not yet.
        View cell = find(wish.getWindow().getDecorView(), book);
        return cell == null ? null
                : ((TextView) ((View) cell.getParent()).findViewById(R.id.tv_item_washing_well_praise)).getText().toString();
    }

    @Test
    public void aWebLoginFetchesTheShelfRankListForTheListenersAndOfflineTheyHearItFailed() throws Exception {
        IndexActivity index = AppStartTest.startFromLauncher();
        screen = index;
        // Collects each rank delivery; a failed fetch arrives as a null list.
        List<List<RankBookInfo>> heard = new ArrayList<>();
        GeneralizeManager.GeneralizeListener listener = new GeneralizeManager.GeneralizeListener() {
            @Override
            public void onAdsLoaded(String key, int pos, List<AdBean> ads) {
            }

            @Override
            public void onKeyChanged(String key) {
            }

            @Override
            public void onRankLoaded(List<RankBookInfo> books) {
                heard.add(books);
            }
        };
        GeneralizeManager.getInstance().addListener(listener);
        // The login JSON carries the current account's uid and idSign.
        String login = "{\"uid\":" + GlobalApp.getInstance().getAccountInfo().getId() + ",\"idSign\":\""
                + GlobalApp.getInstance().getAccountInfo().getIdSign() + "\",\"nickName\":\"书友\"}";
        try {
            // The web bridge call is what triggers the rank fetch heard by the listener.
            new JsAndJava(index, null).jsSetUserInfoV2(login);
            waitFor(() -> heard.size() == 1);
            assertEquals(3, heard.get(0).size());
            // Cover image URLs end in the stub's cover path.
            assertTrue(heard.get(0).get(0).getBookImg().endsWith("/img/cover_10001.png"));

            ConnectivityManager network = (ConnectivityManager) index.getSystemService(Context.CONNECTIVITY_SERVICE);
            // With no active network, the second fetch fails.
            shadowOf(network).setActiveNetworkInfo(null);
            new JsAndJava(index, null).jsSetUserInfoV2(login);
            waitFor(() -> heard.size() == 2);
            assertEquals(null, heard.get(1));
        } finally {
            // The manager is a singleton, so the listener is removed even when an assertion fails,
            // keeping it out of later tests.
            GeneralizeManager.getInstance().removeListener(listener);
        }
    }

    @Test
    public void rankingsOpenOnTheBoysNewBooksAndSwitchToTheGirlsAndToAnotherBoard() throws Exception {
        IndexActivity index = AppStartTest.startFromLauncher();
        screen = index;
        waitFor(() -> find(index.findViewById(R.id.index_content_layout), "排行") != null);
        clickText(index.findViewById(R.id.index_content_layout), "排行");
        RankActivity rank = Robolectric.buildActivity(RankActivity.class, started(index, RankActivity.class)).setup().get();
        screen = rank;
        ViewPager pager = (ViewPager) rank.findViewById(R.id.vp_content);
        // Waits until a page is in view and shows all three boys' books.
        waitFor(() -> page(pager) != null && shown(page(pager), "青云剑歌", "山野医生", "星河彼岸").size() == 3);
        assertEquals(Arrays.asList("青云剑歌", "山野医生", "星河彼岸"), shown(page(pager), "青云剑歌", "山野医生", "星河彼岸"));

        clickText(rank.findViewById(R.id.rv_horizontal_title), "女生");
        // The second tab shows only two of the three names.
        waitFor(() -> pager.getCurrentItem() == 1 && page(pager) != null
                && Arrays.asList("雾港来信", "长安小食记").equals(shown(page(pager), "雾港来信", "长安小食记", "青云剑歌")));
        clickText(page(pager).findViewById(R.id.rv_left_title), "字数榜");
        // The word-count board lists the same two books in reverse order.
        waitFor(() -> Arrays.asList("长安小食记", "雾港来信").equals(shown(page(pager), "雾港来信", "长安小食记")));
    }

    /** Those of the names the view shows, in screen order. */
    private static List<String> shown(View root, String... names) {
        // texts returns the view's texts in screen order; retainAll keeps that order and drops
        // every other text.
        List<String> shown = texts(root);
        shown.retainAll(Arrays.asList(names));
        return shown;
    }

    /** The pager's page on the screen. */
    private static View page(ViewPager pager) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            // The page whose left edge equals the pager's scroll offset is the one in view. For
            // example, with pages 720 px wide, page 1 starts at 720 and is chosen when scrollX is
            // 720. Null is returned while the pager is scrolled between pages.
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) {
                return pager.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void listeningToTheLastPageOpensTheEndPageWithTheBooksRecommendedAfterIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Grants the storage permissions to the application so permission checks in the flow pass.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BookDetailActivity detail = Robolectric.buildActivity(BookDetailActivity.class,
                BookDetailActivity.newIntent(app, "10005", "")).setup().get();
        screen = detail;
        waitFor(() -> detail.findViewById(R.id.tv_item_header_book_name) != null
                && ((TextView) detail.findViewById(R.id.tv_item_header_book_name)).length() > 0);// the book's header loaded
        click(detail.findViewById(R.id.btn_book_detail_read));
        ActivityController<ReadActivity> reading = Robolectric.buildActivity(ReadActivity.class, started(detail, ReadActivity.class))
                .setup();
        ReadActivity read = reading.get();
        screen = read;
        // FBReaderApp.Instance() is the reader's shared instance; its BookTextView holds the page
        // being read.
        FBReaderApp reader = (FBReaderApp) FBReaderApp.Instance();
        // Waits until the text to be read starts with the first chapter title, so the book has
        // opened.
        waitFor(() -> reader.BookTextView.getReadingTTSContent().startsWith("第一章"));

        // a tap in the middle of the page opens the menu, whose 听书 reads the book aloud to its end
        View page = read.getZLWidget();
        long now = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the page's centre make a tap.
        page.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, page.getWidth() / 2f, page.getHeight() / 2f, 0));
        page.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, page.getWidth() / 2f, page.getHeight() / 2f, 0));
        waitFor(() -> read.findViewById(R.id.read_main_menu).isShown());
        clickText(read.findViewById(R.id.read_main_menu), read.getString(R.string.txt_tts));
        waitFor(() -> ShadowTextToSpeech.getLastTextToSpeechInstance() != null);
        // The test calls the shadow's stored init listener with SUCCESS so speech can start.
        shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getOnInitListener().onInit(TextToSpeech.SUCCESS);

        // Reading aloud to the end starts the end page, which is built here from that intent.
        ReadEndActivity end = Robolectric.buildActivity(ReadEndActivity.class, started(read, ReadEndActivity.class)).setup().get();
        screen = end;
        waitFor(() -> texts(end).containsAll(Arrays.asList("本书尚未完结，作者正在疯狂码字中~", "青云剑歌", "星河彼岸")));
        reading.pause().stop().destroy(); // the user leaves the reader, which ends the speech session
    }

    // ---- helpers ----

    /** The next screen the app started of this type. */
    static Intent started(Activity from, Class<? extends Activity> type) throws Exception {
        // A one-element array lets the lambda keep what it found.
        Intent[] found = new Intent[1];
        waitFor(() -> {
            // Checks the activity's shadow first, then the application's, since a start may be
            // recorded on either. Each read removes that intent, so intents of other types are
            // dropped.
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(from.getApplication()).getNextStartedActivity();
            }
            if (next != null && next.getComponent() != null && type.getName().equals(next.getComponent().getClassName())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    static void click(View view) throws InterruptedException {
        Thread.sleep(400);// a finger's pause: the app drops a second tap on a view id within 400 ms (ClickFilter), also across tests
        // Climbs to the nearest clickable ancestor, as a tapped text often sits inside a clickable
        // row; it stops at the root, which is clicked if nothing is clickable.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Gives the app one settle step to react to the tap.
        settle(1);
    }

}
