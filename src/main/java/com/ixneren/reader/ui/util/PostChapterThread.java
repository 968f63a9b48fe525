/*
 * Runs the queueing and reporting of reading records on one background looper thread.
 * postSaveMessage and postUploadMessage hand work to PostChapterHandler, which calls
 * persistIfValid or uploadChapterNumbers on that thread. Records go into the UploadData table
 * through ORMLite. uploadChapterNumbers sends a count of valid rows through InfoSavePresenter. The
 * presenter calls back showReportSuccess, which deletes the rows and clears the upload key and the
 * timer-task string, or showReportError, which keeps the rows and sets the key to 1.
 */
package com.ixneren.reader.ui.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.ixneren.mine.contract.ReportContract;
import com.ixneren.mine.presenter.InfoSavePresenter;
import com.ixneren.readerapi.beans.UploadData;
import com.cysanor.common.utils.DateUtils;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.PushHelper;
import com.cysanor.common.utils.StringUtils;
import com.cysanor.common.utils.TimeFormatter;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedDelete;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.Where;

import java.lang.ref.SoftReference;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.List;

public class PostChapterThread extends HandlerThread implements ReportContract.View {

    private static final String logTag = PostChapterThread.class.getSimpleName();
    private static PostChapterThread instance;
    /**
     * Guards against a second start(), because Thread.start throws IllegalThreadStateException
     * when called twice.
     */
    private boolean started;
    private PostChapterHandler handler;
    private Dao<UploadData, Integer> uploadDao;
    private InfoSavePresenter uploader;
    /**
     * Remembers the type of the last upload request so that showReportSuccess knows which rows to
     * delete.
     */
    private String pendingType;

    /**
     * Synchronized so that concurrent first calls cannot create and start two threads.
     */
    public static synchronized PostChapterThread getInstance() {
        if (instance == null) {
            instance = new PostChapterThread();
        }
        return instance;
    }

    /**
     * The constructor starts the thread itself, so a caller holding the instance already has a
     * running looper and a handler.
     */
    private PostChapterThread() {
        super("post_chapter_num_thread");
        uploadDao = GlobalApp.getInstance().getDbHelper().getUploadDataDao();
        uploader = new InfoSavePresenter(this);
        startThread();
    }

    public void startThread() {
        if (!started) {
            started = true;
            start();
            LogUtils.logErrorTag(logTag, "start  thread>>>>>");
            // getLooper waits until the started thread has prepared its looper, so the handler is
            // bound to this thread and handleMessage runs there.
            if (getLooper() != null) {
                handler = new PostChapterHandler(this);
            }
        }
    }

    /**
     * Quits the looper, drops pending messages and the DAO, and clears the singleton. Later post
     * calls on this object return early, and the next getInstance call builds and starts a new
     * thread.
     */
    public void stopThread() {
        if (started) {
            try {
                quit();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (uploadDao != null) {
            uploadDao = null;
        }
        instance = null;
    }

    public void saveUploadData(UploadData data) {
        // Rows with a save time of 0 are skipped; createOrUpdate inserts a new row or updates the
        // row with the same id.
        if (uploadDao != null && data != null && 0L != data.getSaveTime()) {
            try {
                uploadDao.createOrUpdate(data);
                LogUtils.logErrorTag(logTag, "CreateOrUpdate >>>> success");
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the rows whose uploadtype column equals upType. It returns null for an empty type, a
     * missing DAO or an SQL error, so callers must check for null.
     */
    public List<UploadData> queryUploadsByType(String upType) {
        if (uploadDao != null && !TextUtils.isEmpty(upType)) {
            try {
                Where<UploadData, Integer> where = uploadDao.queryBuilder().where();
                PreparedQuery<UploadData> query = where.eq
                        ("uploadtype", upType).prepare();
                return uploadDao.query(query);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Returns the number of rows deleted for the type, or 0 when none matched, the DAO is gone or
     * the delete fails.
     */
    public int deleteUploadsByType(String upType) {
        if (uploadDao != null) {
            try {
                DeleteBuilder<UploadData, Integer> deleteBuilder = uploadDao.deleteBuilder();
                Where<UploadData, Integer> where = deleteBuilder.where();
                where.eq("uploadtype", upType);
                PreparedDelete<UploadData> delete = (PreparedDelete<UploadData>) deleteBuilder.prepare();
                int i = uploadDao.delete(delete);
                if (i > 0) {
                    LogUtils.logErrorTag(logTag, "delete >>>> success");
                    return i;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    /**
     * A save time is valid when it is positive and, once formatted by TimeFormatter, is accepted
     * by DateUtils.isValidDate. A ParseException also yields false.
     */
    private boolean isSaveTimeValid(Long saveTime) {
        if (saveTime != null && saveTime > 0) {
            String time = TimeFormatter.format(saveTime, null);
            boolean isDate = false;
            try {
                isDate = DateUtils.isValidDate(time);
            } catch (ParseException e) {
                e.printStackTrace();
                return false;
            }
            if (isDate) return true;
        }
        return false;
    }

    public void postSaveMessage(UploadData data) {
        // The message is dropped without notice when the handler is not yet set or stopThread has
        // cleared it.
        if (data == null || data.getSaveTime() <= 0 || handler == null) return;
        Message msg = Message.obtain();
        msg.obj = data;
        // 273 is the code that PostChapterHandler routes to persistIfValid.
        msg.what = 273;
        handler.sendMessage(msg);
    }

    public void postUploadMessage(String type) {
        if (TextUtils.isEmpty(type) || handler == null) return;
        Message msg = Message.obtain();
        msg.obj = type;
        // 546 is the code that PostChapterHandler routes to uploadChapterNumbers.
        msg.what = 546;
        handler.sendMessage(msg);
    }

    private void persistIfValid(UploadData data) {
        if (data == null || data.getSaveTime() <= 0) return;
        if (isSaveTimeValid(data.getSaveTime())) {
            saveUploadData(data);
        }
    }

    /**
     * Sends the stored timer-task string, the current time in milliseconds, an empty track id and
     * the valid row count as a string. For example, three valid rows of the type send "3".
     */
    private void uploadChapterNumbers(String type) {
        if (TextUtils.isEmpty(type)) return;
        pendingType = type;
        int count = countValidUploads(type);
        long timeStamp = System.currentTimeMillis();
        String timerData = PushHelper.getInstance().getString("add_reader_timer_task");
        String trackID = "";
        String chapterCount = "" + count;
        uploader.saveInfo(StringUtils.normalize(
                timerData), String.valueOf(timeStamp), trackID, chapterCount);
    }

    /**
     * Deletes the rows of the last uploaded type, sets the upload key to 0 and clears the
     * timer-task string so the next report starts fresh.
     */
    @Override
    public void showReportSuccess() {
        deleteUploadsByType(pendingType);
        AppPrefs.getInstance().setUploadKey(0);
        PushHelper.getInstance().putString("add_reader_timer_task", "");
    }

    /**
     * 报送阅读记录失败
     */
    @Override
    public void showReportError(String error) {
        // The rows are kept, so a later upload counts them again; isUploadFinished returns false
        // while the key stays 1.
        AppPrefs.getInstance().setUploadKey(1);
    }

    /**
     * Counts the rows that have a positive save time that passes isSaveTimeValid. For example,
     * rows with times 0, unparseable and valid give 1; a null query result gives 0.
     */
    public Integer countValidUploads(String type) {
        int count = 0;

        List<UploadData> datas = queryUploadsByType(type);
        if (datas != null && !datas.isEmpty()) {
            LogUtils.logErrorTag(logTag, "item count>>>" + datas.size());
            for (int i = 0; i < datas.size(); i++) {
                UploadData data = datas.get(i);
                if (data == null || data.getSaveTime() <= 0 || !isSaveTimeValid(data.getSaveTime()))
                    continue;
                count++;
            }
        }
        return count;
    }

    public boolean isUploadFinished() {
        int key = AppPrefs.getInstance().getUploadKey();
        return key == 0;
    }

    /**
     * The handler holds its owner through a SoftReference, so the handler itself does not keep the
     * thread object reachable.
     */
    static class PostChapterHandler extends Handler {

        private SoftReference<PostChapterThread> ownerRef;

        private PostChapterHandler(PostChapterThread thread) {
            super(thread.getLooper());
            ownerRef = new SoftReference<PostChapterThread>(thread);
        }

        @Override
        public void handleMessage(Message msg) {
            // Ignores the message when the owner has been collected.
            if (ownerRef == null || ownerRef.get() == null) return;
            PostChapterThread service = ownerRef.get();
            if (service == null) return;

            // Unknown codes are ignored.
            switch (msg.what) {
                case 273:
                    service.persistIfValid((UploadData) msg.obj);
                    break;
                case 546:
                    service.uploadChapterNumbers((String) msg.obj);
                    break;
                default:
                    break;
            }

        }

    }

}
