package com.norvorio;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.os.Environment;
import android.os.IBinder;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.norvorio.activity.lockscreen.LockScreenActivity;
import com.cysanor.norvorio.NorvoRioService2;
import com.cysanor.norvorio.service.NorvoRioService;
import com.ixneren.reader.ui.FlashActivity;
import com.ixneren.reader.ui.IndexActivity;
import com.ixneren.reader.ui.util.GlobalApp;
import com.norvorio.batchdownload.activity.VoiceBatchDownloadActivity;
import com.norvorio.download.activity.DownloadActivity;
import com.ixneren.booklibrary.ui.activity.ClassifyActivity;
import com.norvorio.classify.VoiceClassifyActivity;
import com.norvorio.classify.VoiceClassifyDetailsActivity;
import com.norvorio.more.VoiceMoreActivity;
import com.norvorio.voicedetail.activity.VoiceDetailActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.Backend;

import static stubserver.Screens.find;
import static stubserver.Screens.paints;
import static stubserver.Screens.settle;
import static stubserver.Screens.toast;
import static stubserver.Screens.waitFor;
import static stubserver.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The audiobook jobs from the audiobook tab, as a user goes, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp-xhdpi", shadows = VoiceJobsTest.SpeedPlayer.class)
public class VoiceJobsTest {

    private Application app;

    private NorvoRioService2 player;

    @Before
    public void startServerAndPlayer() throws Exception {
        Backend.start();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        app = RuntimeEnvironment.getApplication();
        // Every media source reports a 600000 ms (ten-minute) duration and no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        // The service's binder is registered for bindService, so the app binds to this same
        // player. The test queries it through the AIDL interface.
        NorvoRioService service = Robolectric.buildService(NorvoRioService.class).create().get();
        IBinder binder = service.onBind(new Intent(app, NorvoRioService.class));
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, NorvoRioService.class), binder);
        player = NorvoRioService2.Stub.asInterface(binder);
    }

    // a board book's play button plays it and shows the pause look while it plays; a board's "更多" opens its whole
    // list, ranked, ending with "无更多记录"
    @Test
    public void boardMoreListsTheWholeBoard() throws Exception {
        Activity index = audiobookTab();
        View play = inRow(index.getWindow().getDecorView(), "青云剑歌（有声版）", R.id.single_book_paly);
        // Waits out the 400 ms click filter before the tap.
        Thread.sleep(400);
        play.performClick();
        waitFor(() -> player.isPlaying());
        settle(10);
        // Compared by ConstantState, since each load of the drawable is a new object.
        assertEquals(app.getDrawable(R.drawable.voice_single_book_pause).getConstantState(), play.getBackground().getConstantState());
        Activity more = open(click(index, "更多"), VoiceMoreActivity.class);
        waitFor(() -> texts(more).contains("无更多记录"));
        assertTrue(texts(more).containsAll(Arrays.asList("有声排行", "青云剑歌（有声版）", "雾港来信（有声版）", "山海异闻录", "睡前故事集")));
        // A width above zero means the row was laid out. The 1600dp-tall screen in the config lets
        // long lists lay out in full.
        assertTrue(more.findViewById(R.id.single_book_across_paly).getWidth() > 0);// each row's play button
    }

    // the tab's 分类 shows a tile per audio category (its own image); a tile opens that category's books, and so does
    // the audio row of the bookstore's 分类 screen
    @Test
    public void categoryGridOpensACategorysBooks() throws Exception {
        Activity index = audiobookTab();
        Activity grid = open(click(index, "分类"), VoiceClassifyActivity.class);
        RecyclerView tiles = grid.findViewById(R.id.vc_recyclerView);
        // One tile per audio category; the server's data gives eight.
        waitFor(() -> tiles.getChildCount() == 8);
        for (int i = 0; i < 8; i++) {
            assertNotNull(((ViewGroup) tiles.getChildAt(i)).getChildAt(0).getBackground());
        }
        tiles.getChildAt(1).performClick();
        Activity list = open(grid, VoiceClassifyDetailsActivity.class);
        waitFor(() -> texts(list).contains("雾港来信（有声版）"));
        assertTrue(texts(list).containsAll(Arrays.asList("都市情感", "林音", "无更多记录")));
        assertFalse(texts(list).contains("旧时光电台"));

        index.findViewById(R.id.index_tab_boutique).performClick();
        Activity library = open(click(index, "分类"), ClassifyActivity.class);
        Activity suspense = open(click(library, "悬疑"), VoiceClassifyDetailsActivity.class);
        waitFor(() -> texts(suspense).contains("山海异闻录"));
    }

    // the detail's intro tab shows the introduction and the other audiobooks on the shelf that listeners also hear
    @Test
    public void introShowsStillListening() throws Exception {
        Activity index = audiobookTab();
        Activity detail = open(click(index, "雾港来信（有声版）"), VoiceDetailActivity.class);
        // Tab 0 of the switcher is the intro.
        tap(detail.findViewById(R.id.ts_voice_detail), 0);
        waitFor(() -> texts(detail).contains("青云剑歌（有声版）"));
        List<String> shown = texts(detail);
        assertTrue(shown.contains("一封寄错的信，两个陌生人，一座起雾的海港。"));
        assertFalse(shown.contains("请检查网络") || shown.contains("旧时光电台"));
        assertTrue(shown.containsAll(Arrays.asList("睡前故事集", "山海异闻录")));
    }

    // a limited-free book's detail says how long it stays free, shows no price, and its paid program plays unlocked;
    // the mini bar's panel shows its controls (the play button also after a pause), and so does the lock screen
    @Test
    public void limitedFreeBookDetail() throws Exception {
        Activity index = audiobookTab();
        Activity detail = open(click(index, "山海异闻录"), VoiceDetailActivity.class);
        waitFor(() -> texts(detail).contains("第2集 石镜"));
        assertTrue(texts(detail).contains("限免剩余3天"));
        assertFalse(texts(detail).contains("12书币/集"));
        // The program's row is the parent of its title view.
        View program = (View) find(detail.getWindow().getDecorView(), "第2集 石镜").getParent();
        assertEquals(View.GONE, program.findViewById(R.id.iv_voice_dir_lock).getVisibility());
        click(detail, "第2集 石镜");
        waitFor(() -> "第2集 石镜".equals(player.getChapterName()) && player.isPlaying());
        Thread.sleep(400);
        detail.findViewById(R.id.rl_small_play_panel).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.iv_play_panel_play) != null);
        View panel = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        panel.findViewById(R.id.iv_play_panel_play).performClick();
        waitFor(() -> !player.isPlaying());
        // Checks that every panel control draws something, including the play button after the
        // pause.
        for (int id : new int[]{R.id.iv_play_panel_pack_up, R.id.iv_play_panel_times_speed, R.id.iv_play_panel_remove_fifteen,
                R.id.iv_play_panel_before, R.id.iv_play_panel_play, R.id.iv_play_panel_next, R.id.iv_play_panel_add_fifteen}) {
            assertTrue(paints(((ImageView) panel.findViewById(id)).getDrawable()));
        }
        Thread.sleep(400);
        panel.findViewById(R.id.iv_play_panel_play).performClick();
        waitFor(() -> player.isPlaying());
        // Turning the screen off while audio plays starts the lock screen.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Activity lock = open(detail, LockScreenActivity.class);
        View lockPlay = lock.findViewById(R.id.voice_lock_screen_start_play);
        waitFor(() -> lockPlay.getBackground() != null);
        assertTrue(lockPlay.getWidth() > 0 && paints(lockPlay.getBackground()));
        assertTrue(paints(((ImageView) lock.findViewById(R.id.iv_play_panel_next)).getDrawable()));
    }

    // programs bought on the batch screen (after a tap on buy with none chosen, which only asks for a choice) download
    // and play from the downloaded tab; the buy reloads the programs of the book playing on the detail underneath
    @Test
    public void boughtProgramsDownloadAndPlayFromTheDownloadedTab() throws Exception {
        Activity index = audiobookTab();
        // Credits 20 to the account so the purchase below can be paid.
        Backend.get("/__test/credit?uid=" + GlobalApp.getInstance().getAccountInfo().getId() + "&amount=20");
        Activity detail = open(click(index, "青云剑歌（有声版）"), VoiceDetailActivity.class);
        assertTrue(paints(((ImageView) inRow(detail.getWindow().getDecorView(), "第3集 下山", R.id.iv_voice_dir_lock)).getDrawable()));
        click(detail, "第1集 山村少年");
        waitFor(() -> "第1集 山村少年".equals(player.getChapterName()));
        click(detail, "批量下载");
        // The first tap on 批量下载 only asks for storage. The request is granted and the permission
        // screen's intent is consumed, or open() would take that intent instead of the batch
        // screen.
        waitFor(() -> shadowOf(detail).getLastRequestedPermission() != null);// the app asks for storage; the user allows it
        shadowOf(app).grantPermissions(shadowOf(detail).getLastRequestedPermission().requestedPermissions);
        shadowOf(detail).getNextStartedActivity();// the system's permission screen
        Activity batch = open(click(detail, "批量下载"), VoiceBatchDownloadActivity.class);
        click(batch, "免费下载");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("请选择下载章节哦~", toast());
        inRow(batch.getWindow().getDecorView(), "第3章~第4章", R.id.iv_item_batch_download_group_is_check).performClick();
        click(batch, "购买");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "购买成功") != null);
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "下载");

        ViewGroup bar = batch.findViewById(R.id.title_bar);
        // The download manager icon is the title bar's last child.
        bar.getChildAt(bar.getChildCount() - 1).performClick();// the title bar's download manager icon
        Activity downloads = open(batch, DownloadActivity.class);
        // Tab 1 is the downloaded tab.
        tap(downloads.findViewById(R.id.ts_download), 1);
        click(downloads, "第4集 青云宗");
        waitFor(() -> "第4集 青云宗".equals(player.getChapterName()));
        assertTrue(texts(downloads).contains("第3集 下山"));
        // No later toast replaced the purchase one.
        assertEquals("购买成功", toast());
    }

    // ---- helpers: the app from its launcher, taps on texts, the screens they start ----

    /** Robolectric's media player has no playback params (a device's always has): speed changes need them. */
    @Implements(MediaPlayer.class)
    public static class SpeedPlayer extends ShadowMediaPlayer {
        /**
         * Returns fresh, default PlaybackParams on each call.
         */
        @Implementation
        protected PlaybackParams getPlaybackParams() {
            return new PlaybackParams();
        }
    }

    private Activity audiobookTab() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity flash = Robolectric.buildActivity(FlashActivity.class, launch).setup().get();
        Intent[] next = new Intent[1];
        // Intents before IndexActivity are read and dropped until the main screen starts.
        waitFor(() -> (next[0] = started(flash)) != null && next[0].getComponent() != null && next[0].getComponent().getClassName().equals(IndexActivity.class.getName()));
        Activity index = Robolectric.buildActivity(IndexActivity.class, next[0]).setup().get();
        index.findViewById(R.id.index_tab_voice_book).performClick();
        waitFor(() -> texts(index).contains("热门有声"));
        return index;
    }

    /**
     * The activity's queue is read before the app's; null when both are empty.
     */
    private Intent started(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return intent != null ? intent : shadowOf(app).getNextStartedActivity();
    }

    /** Taps the text once it shows (or the clickable view holding it), as a user some time after the last tap. */
    private Activity click(Activity activity, String text) throws Exception {
        click(activity.getWindow().getDecorView(), text);
        return activity;
    }

    private static void click(View root, String text) throws Exception {
        waitFor(() -> find(root, text) != null);
        View view = find(root, text);
        // Climbs to the nearest clickable ancestor; the text must sit in one, or the climb leaves
        // the view tree.
        while (!view.isClickable()) {
            view = (View) view.getParent();
        }
        Thread.sleep(400);// a finger's pause: the app drops taps of a view under 400 ms apart (ClickFilter)
        view.performClick();
    }

    /** The view with the given id in the row that shows the text. */
    private static View inRow(View root, String text, int id) throws Exception {
        waitFor(() -> find(root, text) != null);
        View row = find(root, text);
        // Climbs until an ancestor holds the id; the id must be somewhere above the text.
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    /** The screen the given one starts next, created as the system would. */
    private <T extends Activity> T open(Activity from, Class<T> type) throws Exception {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = started(from)) != null);
        // The next started screen must be of this type; any other start in between fails the test.
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return Robolectric.buildActivity(type, next[0]).setup().get();
    }

    /** A finger down and up on the tab at the given index of a two-tab switcher. */
    private static void tap(View tabs, int tab) {
        // Centre of the chosen half: at 720 px wide, tab 0 is at x 180 and tab 1 at 540. Down and
        // up carry the same time, so the touch is a tap and not a long press.
        float x = tabs.getWidth() * (tab + 0.5f) / 2;
        tabs.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, tabs.getHeight() / 2f, 0));
        tabs.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, tabs.getHeight() / 2f, 0));
    }

}
