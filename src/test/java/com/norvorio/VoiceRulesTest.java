/*
 * Three tests cover the audiobook rules: the play record keeps one row per book at its latest
 * chapter and position, the batch download presenter splits a programme list into groups, and the
 * download manager keeps a paused task paused. The record test saves through an inquirer and reads
 * the shared PlayRecordManager singleton through waitForRecords. The batch test puts CannedApi in
 * place of the presenter's model by reflection, so each request answers with JSON the test builds,
 * and RecordingView captures the groups. The download test pauses a task straight after adding it
 * and checks the state once the request has had time to end.
 */
package com.norvorio;

import com.cysanor.common.report.PlayRecordTable;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.norvorio.manager.PlayRecordInquirer;
import com.cysanor.norvorio.manager.PlayRecordManager;
import com.cysanor.norvorio.manager.VoicePlayManager;
import com.cysanor.norvorio.service.NorvoRioService;
import com.ixneren.bookdetail.entity.SubCashInfo;
import com.ixneren.mine.entity.AllAmountInfo;
import com.ixneren.mine.entity.VipFlagInfo;
import com.norvorio.batchdownload.entity.DiscountInfo;
import com.norvorio.batchdownload.entity.GroupVoiceBatchInfo;
import com.norvorio.batchdownload.entity.SubChapterInfo;
import com.norvorio.batchdownload.mvp.contract.base.BatchDownloadApi;
import com.norvorio.batchdownload.mvp.contract.base.BatchDownloadView;
import com.norvorio.batchdownload.presenter.BatchDownloadPresenter;
import com.norvorio.downloadmanager.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screens.waitFor;

@RunWith(RobolectricTestRunner.class)
public class VoiceRulesTest {

    // the play record keeps one row per book, with the last chapter and position saved
    @Test
    public void playRecordKeepsLastPositionPerBook() throws Exception {
        // The service is built and created through Robolectric's lifecycle, not with new, so
        // VoicePlayManager gets a created service.
        NorvoRioService service = Robolectric.buildService(NorvoRioService.class).create().get();
        PlayRecordInquirer inquirer = new PlayRecordInquirer(new VoicePlayManager(service), "test_record");
        // Book b1 is saved twice. The later save, at c3 and 42000, must replace this row, so two
        // rows remain, not three.
        inquirer.save(new PlayRecordTable("b1", "c1", 1000, 90000, "第一集", 0));
        inquirer.save(new PlayRecordTable("b2", "c7", 5000, 80000, "第七集", 0));
        inquirer.save(new PlayRecordTable("b1", "c3", 42000, 95000, "第三集", 0));
        // The saves finish later, so the test polls until both rows exist and b1 already shows c3.
        List<PlayRecordTable> records = waitForRecords(2, "c3");

        assertEquals(2, records.size());
        for (PlayRecordTable record : records) {
            if (record.getBookId().equals("b1")) {
                assertEquals("c3", record.getChapterId());
                // The third constructor argument, 42000, comes back as the voice duration, which
                // is the position saved for the chapter.
                assertEquals(42000, record.getVoiceDuration());
                assertEquals("第三集", record.getChapterName());
            } else {
                assertEquals("c7", record.getChapterId());
            }
        }
        inquirer.quit();
    }

    /**
     * Polls through Screens.waitFor until there are count rows and one b1 row has b1Chapter.
     * Counting alone is not enough: after the first two saves there are already 2 rows, with b1
     * still at c1, so the wait could end before the update lands.
     */
    private List<PlayRecordTable> waitForRecords(int count, String b1Chapter) throws Exception {
        waitFor(() -> PlayRecordManager.getInstance().getAllRecords().size() == count && PlayRecordManager.getInstance()
                .getAllRecords().stream().anyMatch(r -> r.getBookId().equals("b1") && b1Chapter.equals(r.getChapterId())));
        return PlayRecordManager.getInstance().getAllRecords();
    }

    // the batch screen gets the free run as one group, then the paid programs 20 per group
    @Test
    public void batchPresenterGroupsFreeRunThenTwentyPaid() throws Exception {
        // Builds 48 programmes priced 10: ids 1 to 3 have payStatus 0 and ids 4 to 48 have
        // payStatus 2.
        StringBuilder json = new StringBuilder("{\"retCode\":\"0000\",\"retInfo\":\"\",\"result\":[");
        for (int i = 1; i <= 48; i++) {
            json.append(i > 1 ? "," : "").append("{\"id\":").append(i).append(",\"title\":\"第").append(i)
                    .append("集\",\"payStatus\":").append(i <= 3 ? 0 : 2).append(",\"price\":10}");
        }
        json.append("]}");
        RecordingView view = new RecordingView();
        BatchDownloadPresenter presenter = new BatchDownloadPresenter(view);
        // The model field is declared on BasePresenter, so it is looked up there rather than on
        // the subclass, and made accessible before it is set.
        Field model = BasePresenter.class.getDeclaredField("model");
        model.setAccessible(true);
        model.set(presenter, new CannedApi(json.toString()));

        presenter.loadVoiceBatch("b1");
        // The presenter answers through the view later, so the test waits until showBatchVoiceList
        // has stored a list.
        waitFor(() -> view.groups != null);

        // Worked example: the 3 free programmes form one group; the 45 paid ones split into 20, 20
        // and 5. That gives 4 groups, named 第1章~第3章, 第4章~第23章, 第24章~第43章 and 第44章~第48章.
        assertEquals(4, view.groups.size());
        assertEquals(1, view.groups.get(0).getIsFree());
        assertEquals("第1章~第3章", view.groups.get(0).getName());
        assertEquals(3, view.groups.get(0).getChapterList().size());
        assertEquals("第4章~第23章", view.groups.get(1).getName());
        assertEquals(20, view.groups.get(1).getChapterList().size());
        assertEquals(0, view.groups.get(1).getIsFree());
        assertEquals("第44章~第48章", view.groups.get(3).getName());
        assertEquals(5, view.groups.get(3).getChapterList().size());
    }

    // a paused task stays paused even when its cancelled request fails afterwards; a task left running by an
    // earlier run of the app is shown paused
    @Test
    public void downloadManagerKeepsPausedState() throws Exception {
        // The test uses the singleton manager, the same instance the app uses.
        DownloadManager manager = DownloadManager.getInstance(RuntimeEnvironment.getApplication());
        String url = "http://127.0.0.1:9/voice/1.mp3?bookId=b1&chapterId=c1";
        String target = RuntimeEnvironment.getApplication().getCacheDir() + "/c1.mp3";
        manager.addTask(url, target, null);
        manager.pauseDownload(url);
        // The pause comes straight after addTask. The sleep gives the request time to end on its
        // own thread, and idling the looper then runs what it posted, so the checks see the state
        // after that failure.
        Thread.sleep(300);
        shadowOf(getMainLooper()).idle();

        // A paused task stays listed in the infos, the stopped tasks and all downloads, but leaves
        // the active download map and the task map.
        assertEquals(DownloadManager.STATE_PAUSED, manager.getDownloadInfos().get(url).getDownloadState());
        assertTrue(manager.getStoppedTasks().containsKey(url));
        assertTrue(manager.getAllDownloads().containsKey(url));
        assertFalse(manager.getDownloadMap().containsKey(url));
        assertFalse(manager.getDownloadTasks().containsKey(url));

        // Marks the task as running, like a task left by an earlier run of the app; refreshStatus
        // must show it as paused.
        manager.getDownloadInfos().get(url).setDownloadState(DownloadManager.STATE_RUNNING);
        manager.refreshStatus();
        assertEquals(DownloadManager.STATE_PAUSED, manager.getDownloadInfos().get(url).getDownloadState());

        // Deleting the task also removes its entry from the infos.
        manager.deleteDownload(url);
        assertFalse(manager.getDownloadInfos().containsKey(url));
    }

    /**
     * Keeps only the group list. Every failure callback does nothing, so a failed load leaves
     * groups null and the wait runs until its two-minute limit.
     */
    static class RecordingView implements BatchDownloadView {
        List<GroupVoiceBatchInfo> groups;

        @Override public void showBatchVoiceList(List<GroupVoiceBatchInfo> groupList) { groups = groupList; }
        @Override public void showAmountSuccess(AllAmountInfo allAmountInfo) { }
        @Override public void showAmountFailure(String msg) { }
        @Override public void showVipFlag(VipFlagInfo vipFlagInfo) { }
        @Override public void showBatchVoiceFailure(String msg) { }
        @Override public void showDiscountList(List<DiscountInfo> discountList) { }
        @Override public void showDiscountFailure(String msg) { }
        @Override public void showBuySuccess() { }
        @Override public void showBuyFailure(String msg) { }
    }

    // answers every request with the given JSON, without a server
    static class CannedApi implements BatchDownloadApi {
        private final String json;

        CannedApi(String json) {
            this.json = json;
        }

        /**
         * The interceptor builds a 200 response carrying the JSON and never calls chain.proceed,
         * so the URL is never contacted. Every method returns a new call with the same body.
         */
        private Call call() {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> new Response.Builder()
                    .request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), json)).build()).build();
            return client.newCall(new Request.Builder().url("http://voice.test/").build());
        }

        @Override public Call getAllAmount() { return call(); }
        @Override public Call getVipFlag() { return call(); }
        @Override public Call getVoiceBatch(String bookId) { return call(); }
        @Override public Call getDiscount() { return call(); }
        @Override public Call requestBuyChapters(String bookId, int discountId, int payPrice, List<SubChapterInfo> chapters, List<SubCashInfo> cash) { return call(); }
    }
}
