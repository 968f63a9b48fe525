/*
 * Robolectric tests that run background jobs end to end against the stub backend and then wait for
 * what the jobs leave behind. The checks cover an upgrade download that ends in an installer
 * intent, stored logs posted as one batch, a fetched sign that stays the same, a download task
 * reaching the finished state, and an ad click reported once with broadcast messages. Conditions
 * are polled with waitFor because the jobs finish on other threads.
 */
package com.cysanor.common;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.cysanor.ad.bean.AdClickItem;
import com.cysanor.ad.manager.AdClickStore;
import com.cysanor.common.activity.DownloadManagerActivity;
import com.cysanor.common.download.DownloadingConstants.DownloadStatus;
import com.cysanor.common.download.DownloadingConstants.DownloadTag;
import com.cysanor.common.download.DownloadingEntity;
import com.cysanor.common.download.DownloadingManager;
import com.cysanor.common.network.CommonParams;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.update.UpdateInfo;
import com.cysanor.common.update.UpdateManager;
import com.cysanor.common.utils.MessageCenter;
import com.cysanor.common.voice.SignManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubserver.Backend;
import stubserver.StubServer;

import static stubserver.Screens.waitFor;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {

    @Before
    public void pointAtStubServer() throws Exception {
        // Runs before each test so the jobs below reach the stub server; the returned server is
        // not kept here.
        Backend.start();
    }

    @Test
    public void upgradeDownloadsApkIntoDownloadDirAndStartsInstaller() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Activity activity = Robolectric.buildActivity(DownloadManagerActivity.class).setup().get();
        UpdateInfo info = new UpdateInfo();
        info.setDownloadUrl("");
        info.setVersionCode(7);
        UpdateManager.getInstance().show(activity, info);
        // Runs queued main-thread work so the upgrade dialog exists before it is looked up.
        shadowOf(getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(CommonResources.IdRes.dlg_upgrade_right_btn).performClick();

        String cnid = CommonParams.getParamValue(CommonParams.ParamType.CNID);
        // The file is named after the channel id and the version code set above, e.g. cnid 1001
        // and version 7 give 1001_7.apk in the download directory.
        File apk = new File(StorageDirs.downloadDir, cnid + "_7.apk");
        // A one-element array lets the lambda store the intent it finds, since captured locals
        // must be effectively final.
        final Intent[] install = new Intent[1];
        // Polls the application's recorded activity starts until the installer start appears,
        // because the download runs off the main thread.
        waitFor(() -> (install[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertTrue(apk.isFile());
        assertEquals("application/vnd.android.package-archive", install[0].getType());
        assertEquals(apk.getAbsolutePath(), install[0].getData().getPath());
    }

    @Test
    public void logReporterPostsStoredLogsInBatches() throws Exception {
        // A nanoTime-based prefix keeps logs from earlier tests or runs out of this count.
        String pft = "t" + System.nanoTime();
        // Records exactly one batch worth of logs, so the test passes only once that many entries
        // with the prefix reach the stub.
        for (int i = 0; i < LogReporter.getInstance().getBatchSize(); i++) {
            LogReporter.recordLogWithDid(pft, "1-" + i, "book" + i);
        }
        waitFor(() -> countLogs(pft) == LogReporter.getInstance().getBatchSize());
    }

    @Test
    public void signManagerFetchesAndCachesTheSign() {
        String sign = SignManager.getSign();
        // The assertion message is the sign itself; it must be 32 lowercase hex characters, and
        // the second call must return the same value.
        assertTrue(sign, sign.matches("[0-9a-f]{32}"));
        assertEquals(sign, SignManager.getSign());
    }

    @Test
    public void downloadingManagerDownloadsToTheFinishedGroup() throws Exception {
        String url = StubServer.shared().baseUrl() + "/apps/ledger.apk";
        int id = DownloadingManager.getInstance().addTask(url, "", "记账本", "", "ledger-" + System.nanoTime(), 0, DownloadTag.AD_APP);
        waitFor(() -> DownloadingManager.getInstance().getTaskById(id).isFinished());
        DownloadingEntity done = DownloadingManager.getInstance().getTaskById(id);
        assertTrue(done.getTotalSize() > 0);
        assertEquals(done.getTotalSize(), done.getCurrentSize());
        assertTrue(new File(done.getFilePath()).length() == done.getTotalSize());
        assertEquals(DownloadStatus.FINISH, done.getStatus());
    }

    @Test
    public void adClickIsReportedOnceAndAnnounced() throws Exception {
        final List<Message> got = new ArrayList<>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Copies the message because Android recycles the original after handleMessage
                // returns.
                got.add(Message.obtain(msg));
            }
        };
        MessageCenter.addHandler(handler);
        AdClickStore.getInstance(CommonApp.getAppContext()).requestEarnUrl("com.example.weather", 2, 1, "", 1);
        // Waits for a 4301 message whose obj is the AdClickItem for the package; a 4307 message
        // must also have been sent by then.
        waitFor(() -> got.stream().anyMatch(m -> m.what == 4301));
        AdClickItem item = (AdClickItem) got.stream().filter(m -> m.what == 4301).findFirst().get().obj;
        assertEquals("com.example.weather", item.getPackname());
        assertTrue(got.stream().anyMatch(m -> m.what == 4307));

        got.clear();
        // A second request for the same package must not announce 4301 again.
        AdClickStore.getInstance(CommonApp.getAppContext()).requestEarnUrl("com.example.weather", 2, 1, "", 1);
        Thread.sleep(300);
        // The sleep and the idle give any message posted by the second request time to be
        // delivered before the check.
        shadowOf(getMainLooper()).idle();
        assertFalse(got.stream().anyMatch(m -> m.what == 4301));
        MessageCenter.removeHandler(handler);
    }

    /**
     * Fetches the stub's recorded logs as a JSON array and counts entries whose JSON text contains
     * pft. Any failure returns -1, which never matches a batch size, so waitFor keeps polling.
     */
    private static int countLogs(String pft) {
        try {
            JsonArray logs = JsonParser.parseString(Backend.get("/__test/logs")).getAsJsonArray();
            int n = 0;
            for (int i = 0; i < logs.size(); i++) {
                n += logs.get(i).toString().contains(pft) ? 1 : 0;
            }
            return n;
        } catch (Exception e) {
            return -1;
        }
    }

}
