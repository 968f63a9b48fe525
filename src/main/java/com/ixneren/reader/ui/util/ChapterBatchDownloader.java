/*
 * Downloads a book's chapter contents in background batches and can open the reader at a chosen
 * chapter once its download finishes. Callers either pass chapters directly or have the whole
 * chapter list fetched from the server first. Lists longer than 200 are cut into runs of 200, and
 * each run becomes a BatchDownloadTask on a shared thread pool. Each task fetches its chapters
 * through ChapterApi and posts code 1 or 2 to its ReadLaunchHandler, which may start the reader
 * and then report to the ReadCallback. The singleton keeps the latest non-null Activity; tasks
 * take its application context, and handlers launch from it.
 */
package com.ixneren.reader.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ixneren.bookdetail.entity.BaseDirInfo;
import com.ixneren.bookdetail.entity.ChapterInfo;
import com.ixneren.bookdetail.entity.VolumeInfo;
import com.ixneren.readbusiness.dialog.PayDialog;
import com.ixneren.reader.ui.ReadActivity;
import com.ixneren.readerapi.beans.ChapterContentV4;
import com.ixneren.readerapi.beans.IBookbase;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.entity.Chapter;
import com.ixneren.readerapi.network.ChapterApi;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.http.HttpClient2;
import com.cysanor.common.http.JsonResponseCallback;
import com.cysanor.common.http.RequestFactory;
import com.cysanor.common.http.RequestParams;
import com.cysanor.common.network.ErrorMsgException;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.NetworkUtils;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;

public class ChapterBatchDownloader {
    private Activity activity;
    String TAG = ChapterBatchDownloader.class.getSimpleName();

    private static ChapterBatchDownloader instance;

    /**
     * Double-checked lazy singleton. Every call with a non-null act replaces the stored activity,
     * so later launches go to the newest caller. A non-null activity must have been given before
     * any download method runs, because those methods call activity.getApplicationContext().
     */
    public static ChapterBatchDownloader getInstance(Activity act) {
        if (instance == null) {
            synchronized (ChapterBatchDownloader.class) {
                if (instance == null) {
                    instance = new ChapterBatchDownloader(act);
                }
            }
        }
        if (act != null) {
            instance.activity = act;
        }
        return instance;
    }

    /**
     * Pool sizing example: with 4 processors the core size is 5 and the maximum is 9. The work
     * queue is unbounded, so ThreadPoolExecutor adds threads past the core size only when the
     * queue refuses a task, which it does not. At most corePoolSize threads therefore run.
     */
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    private static final int corePoolSize = cpuCount + 1;
    private static final int maximumPoolSize = cpuCount * 2 + 1;

    private ThreadPoolExecutor executor;

    private ChapterBatchDownloader(Activity act) {
        this.activity = act;
        initExecutor();
    }

    /**
     * Builds the pool on first use, and builds a new one if the current pool has been shut down or
     * terminated. The check is repeated under the class lock so that two threads do not both build
     * one. If construction throws, the stack trace is printed and the old value of executor is
     * kept.
     */
    private void initExecutor() {
        try {
            if (executor == null || executor.isShutdown() || executor.isTerminated()) {
                synchronized (ChapterBatchDownloader.class) {
                    if (executor == null || executor.isShutdown() || executor.isTerminated()) {
                        long keepAliveTime = 3000;
                        TimeUnit unit = TimeUnit.MILLISECONDS;
                        //任务队列
                        BlockingQueue<Runnable> workQueue = new LinkedBlockingDeque<>();
                        //线程工厂
                        ThreadFactory threadFactory = Executors.defaultThreadFactory();
                        //拒绝策略
                        RejectedExecutionHandler handler = new ThreadPoolExecutor.DiscardPolicy();
                        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory, handler);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * When readChapter is non-null it gets its own one-chapter task, which opens the reader after
     * its download. The chapters are then submitted in batches of 200.
     */
    public void downloadChapters(ShelfItemBook book, ChapterReaderHelper.ReadCallback callback, Chapter readChapter, Chapter... chapters) {
        dispatchDownload(readChapter, book, chapters, callback);
    }


    public void downloadChapters(ShelfItemBook book, Chapter readChapter, Chapter... chapters) {
        downloadChapters(book, null, readChapter, chapters);
    }


    /**
     * The directory request runs asynchronously. onError is empty, so a failed fetch downloads
     * nothing and reports nothing.
     */
    public void downloadAllChapters(final ShelfItemBook book, final Chapter readChapter) {

        fetchChapterList(book.getBookId()).enqueue(new JsonResponseCallback<BaseDirInfo>() {
            @Override
            protected void onError(String errMsg) {
            }

            @Override
            protected void onSuccess(BaseDirInfo baseDirInfo) {
                dispatchDownload(readChapter, book, baseDirInfo, null);
            }

            @Override
            protected Class<BaseDirInfo> getType() {
                return BaseDirInfo.class;
            }
        });
    }


    /**
     * Only IxneRen books are handled; other types do nothing. For example, 150 chapters make a
     * single task whose handler opens readChapter after the whole list downloads, and callback is
     * not passed to it. 450 chapters go to enqueueBatches instead.
     */
    private void dispatchDownload(Chapter readChapter, ShelfItemBook book, BaseDirInfo baseDirInfo, ChapterReaderHelper.ReadCallback callback) {
        ArrayList<Chapter> chapterList = toChapterList(baseDirInfo);
        if (book.getBookType() == IBookbase.BookType.Type_IxneRen) {
            if (chapterList.size() <= 200) {
                execute(new BatchDownloadTask(activity.getApplicationContext(), null, book, readChapter, chapterList));
            } else {
                enqueueBatches(readChapter, book, chapterList, callback);
            }
        }
    }

    /**
     * Returns without doing anything for non-IxneRen books and for a null or empty chapter array.
     * Otherwise it copies the array into a list for batching.
     */
    private void dispatchDownload(final Chapter readChapter, ShelfItemBook book, Chapter[] chapters, ChapterReaderHelper.ReadCallback callback) {
        if (book.getBookType() != IBookbase.BookType.Type_IxneRen) {
            return;
        }
        if (null == chapters || chapters.length == 0) {
            return;
        }
        if (null != book) {
            ArrayList<Chapter> chapterList = new ArrayList<>();
            for (int i = 0; i < chapters.length; i++) {
                chapterList.add(chapters[i]);
            }
            enqueueBatches(readChapter, book, chapterList, callback);
        }
    }

    /**
     * Trace for 450 chapters: at i=200 chapters 0..199 are submitted, at i=400 chapters 200..399
     * are submitted, and after the loop 400..449 are submitted, for three tasks. The launch
     * chapter of each batch is carry, which is null, so batches never open the reader. When
     * readChapter is given, callback goes only to its separate task. Otherwise each batch reports
     * to callback, once per batch. An empty list still submits one task with an empty batch.
     */
    private void enqueueBatches(Chapter readChapter, ShelfItemBook book, ArrayList<Chapter> chapterList, ChapterReaderHelper.ReadCallback callback) {
        ArrayList<Chapter> sub = new ArrayList<>();
        if (readChapter != null) {
            execute(new BatchDownloadTask(activity.getApplicationContext(), callback, book, readChapter, readChapter));
        }
        Chapter carry = null;
        ChapterReaderHelper.ReadCallback batchCallback = readChapter != null ? null : callback;
        int endCount = 200;
        // 每200章提交一批下载任务，要打开的章节已单独提交
        for (int i = 0; i < chapterList.size(); i++) {
            if (endCount == i) {
                execute(new BatchDownloadTask(activity.getApplicationContext(), batchCallback, book, carry, sub));
                endCount += 200;
                carry = null;
                sub = new ArrayList<>();
            }
            sub.add(chapterList.get(i));
        }
        execute(new BatchDownloadTask(activity.getApplicationContext(), batchCallback, book, carry, sub));
    }

    /**
     * Flattens volumes into one list in directory order and keeps only id and name. Java's string
     * concatenation turns a null name into the text "null".
     */
    private ArrayList<Chapter> toChapterList(BaseDirInfo baseDirInfo) {
        ArrayList<Chapter> list = new ArrayList();
        for (VolumeInfo volumeInfo : baseDirInfo.getResult().getBookData()) {
            for (ChapterInfo chapterInfo : volumeInfo.getChapter()) {
                Chapter chapter = new Chapter();
                chapter.setId("" + chapterInfo.getId());
                chapter.setName("" + chapterInfo.getName());
                list.add(chapter);
            }
        }
        return list;
    }

    /**
     * Builds a GET request with the book id as "bookid" and returns the Call without starting it.
     * The caller enqueues it.
     */
    private Call fetchChapterList(String bookId) {
        RequestParams params = new RequestParams();
        params.put("bookid", bookId);
        return HttpClient2.newCall2(RequestFactory.createGetRequest(UrlManager.getChapterList(), params));
    }


    /**
     * 书籍支付下载并预览。
     */
    public void downloadPaid(PayDialog.ResultListener payCallback, ShelfItemBook book, Chapter firstChapter, Chapter... extraChapter) {

        // Runs on a new dedicated thread, not the pool, and passes the activity itself as context.
        // firstChapter is opened on success, and extraChapter is the list to download. Non-IxneRen
        // books report a pay error at once.
        if (book.getBookType() == IBookbase.BookType.Type_IxneRen) {
            new BatchDownloadTask(payCallback, activity, null, book, firstChapter, extraChapter).start2();
        } else if (null != payCallback) {
            payCallback.onPayError();
        }

    }

    /**
     * Re-initialises the pool first, so a shut-down executor is replaced before the task is
     * submitted.
     */
    public void execute(Runnable task) {
        initExecutor();
        executor.execute(task);
    }

    /**
     * A task holds either a chapter array, which is filtered against local storage, or a ready
     * list, which is used as it is. It also holds a handler that knows which chapter to open.
     */
    private class BatchDownloadTask implements Runnable {
        private Context context;
        private ShelfItemBook book;
        private Chapter[] chapterArray;
        private ArrayList<Chapter> chapterList;
        private ReadLaunchHandler handler;
        private PayDialog.ResultListener payCallback;
        private ChapterReaderHelper.ReadCallback callback;

        public BatchDownloadTask(PayDialog.ResultListener payCallback, Context context, ChapterReaderHelper.ReadCallback callback, ShelfItemBook book, final Chapter readChapter, Chapter... extraChapter) {
            this.payCallback = payCallback;
            this.context = context;
            this.book = book;
            this.chapterArray = extraChapter;
            this.callback = callback;
            // Handler() binds to the Looper of the thread that builds the task, so handleMessage
            // later runs on that thread. The constructing thread must have a Looper.
            handler = new ReadLaunchHandler(callback, book, readChapter);
        }

        public BatchDownloadTask(Context context, ChapterReaderHelper.ReadCallback callback, ShelfItemBook book, final Chapter readChapter, Chapter... extraChapter) {
            this.context = context;
            this.book = book;
            this.chapterArray = extraChapter;
            this.callback = callback;
            handler = new ReadLaunchHandler(callback, book, readChapter);
        }

        /**
         * chapterArray stays null here, which makes filterUndownloaded use chapterList unfiltered.
         */
        public BatchDownloadTask(Context context, ChapterReaderHelper.ReadCallback callback, ShelfItemBook book, final Chapter readChapter, ArrayList<Chapter> chapterList) {
            this.context = context;
            this.book = book;
            this.chapterList = chapterList;
            this.callback = callback;
            handler = new ReadLaunchHandler(callback, book, readChapter);
        }

        /**
         * Starts the task on its own thread, outside the executor.
         */
        private void start2() {
            new Thread(this).start();
        }

        @Override
        public void run() {
            ArrayList<Chapter> chapters = filterUndownloaded(book, chapterArray);
            downloadBatch(context, book.getBookId(), chapters);
        }

        /**
         * A null array means the task was built with a list, and that list is returned unchanged.
         * Varargs with no arguments give an empty array, not null. That yields an empty result
         * rather than the list.
         */
        private ArrayList<Chapter> filterUndownloaded(ShelfItemBook book, Chapter... chapters) {
            ArrayList<Chapter> mList;
            if (chapters == null) {
                mList = chapterList;
            } else {
                mList = new ArrayList<>();
                for (Chapter chapter : chapters) {
                    boolean hasDownload = Chapter.hasDownload(book.getBookId(), chapter.getId());
                    if (!hasDownload) mList.add(chapter);
                }
            }
            return mList;
        }

        /**
         * Result codes: code 1 goes out whenever the fetch returns without ErrorMsgException, even
         * if it returns null. Code 2 goes out on ErrorMsgException or when there is no network.
         * payCallback, if set, mirrors each outcome.
         */
        private void downloadBatch(Context context, String bookId, ArrayList<Chapter> list) {
            if (NetworkUtils.isNetworkAvailable(context)) {
                try {
                    String[] array = toIdArray(list);
                    ArrayList<ChapterContentV4> bookChapters = (ArrayList<ChapterContentV4>) ChapterApi.obtain(bookId).fetchChapterContents(array);
                    if (bookChapters != null) {
                        // The downloaded chapter names and ids are logged only for diagnostics.
                        StringBuffer name = new StringBuffer();
                        for (ChapterContentV4 buyChapter : bookChapters) {
                            name.append(" 章节名称=" + buyChapter.getName() + " 章节ID=" + buyChapter.getChapterId());
                        }
                        Log.e("BatchAndSingleDownLoad", "下载完成---的章节---" + name.toString());
                    }
                    sendResult(handler, 1);
                    if (null != payCallback)
                        payCallback.onPaySuccess();
                } catch (ErrorMsgException e) {
                    sendResult(handler, 2);
                    if (null != payCallback)
                        payCallback.onPayError();
                }
            } else {
                sendResult(handler, 2);
                if (null != payCallback)
                    payCallback.onPayError();
            }
        }

        private String[] toIdArray(ArrayList<Chapter> list) {
            String[] array = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                array[i] = list.get(i).getId();
            }
            return array;
        }

        /**
         * Sends code 1 for success or 2 for failure. The handler delivers the message on its own
         * Looper thread.
         */
        private void sendResult(ReadLaunchHandler handler, int i) {
            Message msg = new Message();
            msg.what = i;
            handler.sendMessage(msg);
        }
    }

    private class ReadLaunchHandler extends Handler {
        private ChapterReaderHelper.ReadCallback callback;
        private ShelfItemBook book;
        private Chapter chapter;

        public ReadLaunchHandler(ChapterReaderHelper.ReadCallback callback, ShelfItemBook book, Chapter chapter) {
            this.callback = callback;
            this.book = book;
            this.chapter = chapter;
        }

        @Override
        public void handleMessage(Message msg) {
            // Any other code is ignored. On success the reader is launched before the callback is
            // told.
            switch (msg.what) {
                case 1:
                    launchReader();
                    if (callback != null) {
                        callback.onReadResult(true);
                    }
                    break;
                case 2:
                    if (callback != null) {
                        callback.onReadResult(false);
                    }
                    break;
            }
        }

        /**
         * A null chapter, as in every batch task, means nothing is opened. The outer activity
         * field is read when the message is handled, so the most recently registered activity
         * starts the reader. Failures while building or starting the intent are only logged.
         */
        private void launchReader() {
            if (chapter != null) {
                try {
                    Intent intent = ReadActivity.buildChapterIntent(activity, book, chapter);
                    if (null != intent) activity.startActivity(intent);
                } catch (Exception e) {
                    LogUtils.logDebug(TAG, e.getMessage());
                }
            }
        }
    }

}
