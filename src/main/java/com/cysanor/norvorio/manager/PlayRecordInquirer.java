/*
 * Runs play-record database reads and writes on its own background looper thread and hands lookup
 * results back to the owning service's main thread. inquire and save post messages (what 100 and
 * 103) to workerHandler. The worker then looks up or stores records through PlayRecordManager. A
 * lookup posts a what-101 message carrying an InquireResultInfo to ResultHandler, which calls
 * deliverResult on the main looper. The mode stored by inquire is read only at delivery time to
 * choose the network or local callback.
 */
package com.cysanor.norvorio.manager;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.cysanor.common.report.PlayRecordTable;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.norvorio.base.InquireResultInfo;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * <pre>
 *      说明： 播放记录的数据库查询任务类
 *      功能：
 *      1.查询数据库中的数据，然后通过回调接口返回结果
 *      2.保存播放记录到数据库中
 * </pre>
 */
public class PlayRecordInquirer extends HandlerThread {

    //回调接口
    private final VoicePlayManager callback;
    //处理任务消息句柄和主线程消息句柄
    private Handler workerHandler;
    private static Handler mainHandler;
    //标记是什么任务执行的查询
    private int mode;

    public PlayRecordInquirer(VoicePlayManager callback, String name) {
        super(name);
        this.callback = callback;
        //主线程Handler，用于交付查询结果
        mainHandler = new ResultHandler(this, callback.getService().getMainLooper());
        //开启线程
        start();
        // start() must run before this line, because getLooper waits for the started thread's
        // looper and the worker handler is bound to it.
        workerHandler = new Handler(getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 100:
                        queryChapter((String) msg.obj);
                        break;
                    case 103:
                        saveRecord((PlayRecordTable) msg.obj);
                        break;
                }
            }
        };
    }

    /**
     * 查询数据库
     */
    private void queryChapter(String id) {
        LogUtils.logErrorTag("数据库中的数据", "开始查询子线程--" + isMainThread());
        List<PlayRecordTable> list = PlayRecordManager.getInstance().getAllRecords();
        //章节编号
        String chapterId = "";
        //已播放时长
        long duration = -1;
        //从数据库中查找对应的数据
        if (list != null && list.size() > 0) {
            for (PlayRecordTable ptb : list) {
                LogUtils.logErrorTag("数据库中的数据", "---------" + ptb.toString());
                //书籍ID相同，取第一条匹配的记录
                if (ptb.getBookId().equals(id)) {
                    chapterId = ptb.getChapterId();
                    duration = ptb.getVoiceDuration();
                    break;
                }
            }
        }
        //消息传递
        Message m = Message.obtain();
        InquireResultInfo result = new InquireResultInfo(chapterId, duration);
        m.what = 101;
        m.obj = result;
        //交付给主线程去处理
        mainHandler.sendMessage(m);
    }

    /**
     * 储存新的数据
     */
    private void saveRecord(PlayRecordTable record) {
        LogUtils.logErrorTag("数据库中的数据", "保存数据子线程--" + isMainThread());
        boolean s = false;
        //从数据库中查找书是否existed
        List<PlayRecordTable> list = PlayRecordManager.getInstance().getAllRecords();
        if (list != null && list.size() > 0) {
            //有相同的bookID，直接更新对应的数据
            for (PlayRecordTable ptb : list) {
                // The loop does not stop at the first hit, so every stored record with this book
                // id is overwritten and saved. For example, two rows for book "b" both take the
                // new chapter and durations. The flag s keeps the incoming record from also being
                // inserted as a new row.
                if (ptb.getBookId().equals(record.getBookId())) {
                    s = true;
                    ptb.setBookId(record.getBookId());
                    ptb.setChapterId(record.getChapterId());
                    ptb.setVoiceDuration(record.getVoiceDuration());
                    ptb.setChapterName(record.getChapterName());
                    ptb.setAllDuration(record.getAllDuration());
                    PlayRecordManager.getInstance().saveRecord(ptb);
                }
            }
        }
        //非重复的播放记录，直接存入数据库
        if (!s) {
            PlayRecordManager.getInstance().saveRecord(record);
        }

    }

    /**
     * 执行查询任务
     */
    public void inquire(int m, String id) {
        LogUtils.logErrorTag("数据库中的数据", "开始查询主线程--" + isMainThread());
        mode = m;
        Message msg = Message.obtain();
        msg.what = 100;
        msg.obj = id;
        workerHandler.sendMessage(msg);
    }

    public void save(PlayRecordTable re) {
        LogUtils.logErrorTag("数据库中的数据", "开始保存主线程--" + isMainThread());
        Message msg = Message.obtain();
        msg.what = 103;
        msg.obj = re;
        workerHandler.sendMessage(msg);

    }

    /**
     * 传递查询结果
     * 回调方法执行在主线程
     */
    private void deliverResult(InquireResultInfo result) {
        // Once the service is gone, pending main-thread messages are cleared and the worker looper
        // is stopped. Neither callback runs in that case.
        if (callback.getService() == null) {
            if (mainHandler != null) {
                mainHandler.removeCallbacksAndMessages(null);
            }
            quit();
        } else {
            //mode为1时回调网络查询结果
            if (mode == 1) {
                callback.onNetworkQueryResult(result);
            } else {
                callback.onLocalQueryResult(result);
            }
        }
    }

    /**
     * 判断当前线程是否为主线程
     */
    public static boolean isMainThread() {
        // A thread with no looper gets null from myLooper, so it reports false here.
        return Looper.getMainLooper() == Looper.myLooper();
    }

    /**
     * 主线程Handler
     */
    static class ResultHandler extends Handler {
        private final WeakReference<PlayRecordInquirer> ownerRef;

        public ResultHandler(PlayRecordInquirer owner, Looper looper) {
            super(looper);
            ownerRef = new WeakReference<PlayRecordInquirer>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PlayRecordInquirer inquirer = ownerRef.get();
            if (inquirer == null) return;

            switch (msg.what) {
                case 101:
                    LogUtils.logErrorTag("数据库中的数据", "查询数据完成主线程--" + isMainThread());
                    inquirer.deliverResult((InquireResultInfo) msg.obj);
                    break;
            }
        }

    }

}
