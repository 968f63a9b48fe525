package stubserver;

import android.os.AsyncTask;

import com.cysanor.common.report.DialogTableDao;
import com.cysanor.common.report.ProcessCheckLogger;
import com.cysanor.common.task.TaskExecutor;
import com.cysanor.common.utils.KeyValueStore;
import com.cysanor.common.utils.PushHelper;
import com.cysanor.common.voice.SignManager;
import com.cysanor.common.voice.VoicePrefs;
import com.cysanor.norvorio.manager.PlayRecordManager;
import com.ixneren.bookshelf.manager.BookshelfManager;
import com.ixneren.reader.ui.util.AppPrefs;
import com.ixneren.reader.ui.util.ChapterBatchDownloader;
import com.ixneren.readerapi.storage.AccountManager;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.norvorio.downloadmanager.DownloadManager;
import com.norvorio.downloadmanager.SharedPrefsUtils;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Each test begins as a new process of the app. Robolectric runs all tests in one JVM, where the app's singletons
 * would carry the last test's shelf, databases, preferences, user and screens into the next test (and surefire's class
 * order, so what ran before, differs from machine to machine). Before the test's new Application is created, they
 * are dropped, and the app makes them anew as a new process does. Registered in META-INF/services.
 */
public class FreshProcess implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        // This runs first, so no task of the last test is still running while the fields below are
        // dropped.
        endTasks();
        // set answers the old shelf, which is released only once the field no longer holds it; it
        // is null when no test made one.
        BookshelfManager shelf = (BookshelfManager) set(BookshelfManager.class, "instance", null);
        if (shelf != null) {
            shelf.release();
        }
        set(OpenHelperManager.class, "helper", null);
        set(PlayRecordManager.class, "instance", null);
        set(DialogTableDao.class, "instance", null);
        set(PushHelper.class, "instance", null);
        set(AppPrefs.class, "instance", null);
        set(SharedPrefsUtils.class, "preferences", null);
        set(ProcessCheckLogger.class, "instance", null);
        set(KeyValueStore.class, "instance", null);
        set(VoicePrefs.class, "instance", null);
        set(AccountManager.class, "instance", null);
        set(DownloadManager.class, "instance", null);
        set(ChapterBatchDownloader.class, "instance", null);
        set(SignManager.class, "needRefresh", true);
        set(SignManager.class, "signInfo", "");
        set(SignManager.class, "signTime", 0L);
        // Without this, each wait in Screens would go on drawing the last test's activity.
        Screens.screen = null;
    }

    /**
     * The last test's AsyncTasks end as the process would: the app's own pool is released as the app's exit does
     * (TaskExecutor.release) and its tasks are waited for, as are the shared pool's. What they post to the main looper
     * then (a toast, an onPostExecute) is dropped with its queue when the new test's looper is reset, instead of
     * running in the new test before its Application is there.
     */
    private static void endTasks() {
        TaskExecutor tasks = (TaskExecutor) set(TaskExecutor.class, "instance", null);
        ThreadPoolExecutor shared = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // There is one deadline, so time spent awaiting the app's pool counts against the shared
        // pool's wait and both stop after about two minutes.
        long deadline = System.nanoTime() + TimeUnit.MINUTES.toNanos(2);
        try {
            if (tasks != null) {
                // Looked up before release(), so a missing field throws before anything is shut
                // down.
                Field field = TaskExecutor.class.getDeclaredField("executor");
                field.setAccessible(true);
                tasks.release();
                ((ExecutorService) field.get(tasks)).awaitTermination(2, TimeUnit.MINUTES);
            }
            // At the deadline it gives up without failing, as awaitTermination above goes on after
            // its timeout.
            while ((shared.getActiveCount() > 0 || !shared.getQueue().isEmpty()) && System.nanoTime() < deadline) {
                Thread.sleep(10);
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sets a static field, answering what it held. */
    private static Object set(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            // Private fields need this; a static final field still refuses set with
            // IllegalAccessException.
            field.setAccessible(true);
            // Static fields only: on an instance field get(null) throws NullPointerException,
            // which is not wrapped below.
            Object old = field.get(null);
            field.set(null, value);
            return old;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
