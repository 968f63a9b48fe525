/*
 * Tests the download manager screen with one record written straight to the database as finished
 * and one live task whose download from a local socket server never completes. Once both rows show
 * in their groups, the row's button is tapped twice to pause and then resume the task. The helpers
 * lay the list out by hand so rows exist, find a row by the task entity stored as its button tag,
 * and gather every TextView's text.
 */
package com.cysanor.common;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.cysanor.common.activity.DownloadManagerActivity;
import com.cysanor.common.adapter.DownloadExpandableAdapter;
import com.cysanor.common.db.CommonDatabaseHelper;
import com.cysanor.common.download.DownloadingConstants.DownloadStatus;
import com.cysanor.common.download.DownloadingConstants.DownloadTag;
import com.cysanor.common.download.DownloadingEntity;
import com.cysanor.common.download.DownloadingManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import static stubserver.Screens.waitFor;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CoreJobsTest {

    /** The download manager screen lists t_downloading in its two groups; a tap pauses, the next resumes. */
    @Test
    public void downloadManagerShowsGroupsAndPausesAndResumes() throws Exception {
        int port = startSlowServer();
        DownloadingManager manager = DownloadingManager.getInstance();
        DownloadingEntity done = new DownloadingEntity();
        done.setName("已完成的应用");
        done.setUrl("http://127.0.0.1:" + port + "/done.apk");
        done.setStatus(DownloadStatus.FINISH);
        done.setUpdateTime(System.currentTimeMillis());
        // Writing the entity through the DAO rather than addTask puts it in the finished group
        // without any download.
        CommonDatabaseHelper.getInstance(CommonApp.getAppContext()).getDownloadDao().create(done);
        // Points at the slow server so this task stays in progress; the key includes the port so
        // it differs between runs.
        int id = manager.addTask("http://127.0.0.1:" + port + "/slow.apk", "", "正在下载的应用", "", "slow-" + port, 0, DownloadTag.AD_APP);

        ActivityController<DownloadManagerActivity> controller = Robolectric.buildActivity(DownloadManagerActivity.class).setup();
        Activity activity = controller.get();
        ExpandableListView list = (ExpandableListView) activity.findViewById(CommonResources.IdRes.act_download_listview);
        DownloadExpandableAdapter adapter = (DownloadExpandableAdapter) list.getExpandableListAdapter();
        // Group 0 holds running tasks and group 1 finished ones, as the assertions below check.
        waitFor(() -> adapter.getChildrenCount(0) > 0 && adapter.getChildrenCount(1) > 0
                && statusOf(id) == DownloadStatus.DOWNLOADING);

        assertTrue(names(adapter, 0).contains("正在下载的应用"));
        assertTrue(names(adapter, 1).contains("已完成的应用"));
        List<String> texts = new ArrayList<>();
        collectTexts(list, texts);
        // The assertion message lists every text found; the two group headers must be among them.
        assertTrue(texts.toString(), texts.contains(activity.getString(CommonResources.StringRes.cmmn_downloading)));
        assertTrue(texts.toString(), texts.contains(activity.getString(CommonResources.StringRes.cmmn_downloaded)));

        // the row says 继续 (the record may keep the download loop's last write: the list shows a task not running as paused)
        buttonOf(list, id).performClick();
        // Each poll looks the row up again, since the list may rebind its rows as the status
        // changes.
        waitFor(() -> buttonText(list, id).equals(activity.getString(CommonResources.StringRes.cmmn_continue)));

        buttonOf(list, id).performClick();
        // After the second tap the task may be queued or already running again, so either label is
        // accepted.
        waitFor(() -> buttonText(list, id).equals(activity.getString(CommonResources.StringRes.cmmn_waiting))
                || buttonText(list, id).equals(activity.getString(CommonResources.StringRes.cmmn_pause)));
        controller.pause().stop().destroy();
    }

    private static DownloadStatus statusOf(int id) {
        return DownloadingManager.getInstance().getTaskById(id).getStatus();
    }

    private static List<String> names(DownloadExpandableAdapter adapter, int group) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getChildrenCount(group); i++) {
            names.add(adapter.getChildItem(group, i).getName());
        }
        return names;
    }

    private static View buttonOf(ExpandableListView list, int id) {
        // ExpandableListView only creates row views during layout, so each call first measures and
        // lays it out at exactly 480 by 1600 px. This also picks up data changes.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
        // Only rows laid out on screen are checked; a row matches when its button tag is a
        // DownloadingEntity with the task's id.
        for (int i = 0; i < list.getChildCount(); i++) {
            View button = list.getChildAt(i).findViewById(CommonResources.IdRes.item_download_btn);
            if (button != null && button.getTag() instanceof DownloadingEntity
                    && ((DownloadingEntity) button.getTag()).getId() == id) {
                return button;
            }
        }
        throw new AssertionError("no row for task " + id);
    }

    private static String buttonText(ExpandableListView list, int id) {
        // The label is the text of the TextView inside the row's button.
        return ((TextView) buttonOf(list, id).findViewById(CommonResources.IdRes.wgt_download_button)).getText().toString();
    }

    private static void collectTexts(View view, List<String> out) {
        // Depth-first, so texts come in view-tree order.
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** Answers 200 with a large body that it sends one byte at a time, so the download stays in progress. */
    private static int startSlowServer() throws Exception {
        // Port 0 lets the system pick a free port, which is returned below.
        final ServerSocket server = new ServerSocket(0);
        Thread thread = new Thread(() -> {
            while (true) {
                try {
                    // Each connection gets its own writer thread so the accept loop can take
                    // further connections.
                    final Socket socket = server.accept();
                    new Thread(() -> {
                        try {
                            OutputStream out = socket.getOutputStream();
                            // The headers promise 1000000 bytes but one byte goes out every 50 ms,
                            // about 20 bytes a second. A full body would take some 50000 seconds,
                            // so the task stays in progress for the whole test.
                            out.write("HTTP/1.1 200 OK\r\nContent-Length: 1000000\r\n\r\n".getBytes());
                            while (true) {
                                out.write('x');
                                out.flush();
                                Thread.sleep(50);
                            }
                        } catch (Exception e) {
                            // client went away
                        }
                    }).start();
                } catch (Exception e) {
                    // A failed accept ends the loop.
                    return;
                }
            }
        });
        // A daemon thread does not keep the JVM alive after the tests.
        thread.setDaemon(true);
        thread.start();
        return server.getLocalPort();
    }
}
