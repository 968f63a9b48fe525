/*
 * Loads parsed chapter text models for one reading session on a dedicated background HandlerThread
 * and passes them to the AnimationManager for display. createReader picks a subclass by file type.
 * start() launches the worker thread, whose MSG_START handler resolves the format plugin, builds
 * the BookModel and begins reading the starting file. readModelData registers a pending file and
 * callback under the object's lock and then asks the plugin to parse; results come back through
 * onCreateTextModelSuccess or onCreateTextModelFailed, which cache the model and post the callback
 * onto the worker thread. destroy() queues MSG_CLOSE, whose handler tears down all shared state.
 */
package org.geometerplus.fbreader.formats;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.entity.Chapter;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.geometerplus.fbreader.book.ReadBook;
import org.geometerplus.fbreader.bookmodel.BookModel;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.formats.m17k.MTxtNovelReader;
import org.geometerplus.fbreader.formats.oeb.MEPubReader;
import org.geometerplus.fbreader.formats.txt.MTxtReader;
import org.geometerplus.zlibrary.core.filesystem.ZL17KPlainTxtFile;
import org.geometerplus.zlibrary.core.filesystem.ZLFile;
import org.geometerplus.zlibrary.core.filesystem.ZLTxtFile;
import org.geometerplus.zlibrary.text.model.ZLTextModel;
import org.geometerplus.zlibrary.ui.android.view.animation.AnimationManager;

public class BookReader {

    protected FBReaderApp myApplication;

    protected BookModel myBookModel;
    protected AnimationManager myAnimationManager;
    protected BuiltinFormatPlugin myFormatPlugin;
    //章节实体集合 key:章节文件  value:章节实体
    protected LruCache<ZLFile, ZLTextModel> myCachedModelData = new LruCache<>(3);

    /**
     * At most one callback per file: a second readModelData for the same file replaces the earlier
     * callback, which is then never invoked.
     */
    protected HashMap<ZLFile, OnModelDataLoaded> myCallBacks = new HashMap<>();
    //正在加载中的文件
    protected List<ZLFile> myLoadingModels = new ArrayList<>();

    private Handler myWorkingHandler;
    private HandlerThread myWorkingThread = null;

    /**
     * Message codes understood by the worker handler built in start(): set up and begin reading,
     * or tear everything down.
     */
    private final int MSG_START = 1;
    private final int MSG_CLOSE = 2;

    protected ShelfItemBook myReadingBook;
    protected ZLFile myReadingFile;

    /**
     * The file must be non-null, since getShelfBook is called on it. init runs from here, so a
     * subclass override executes before that subclass's own field initializers and constructor
     * body.
     */
    protected BookReader(FBReaderApp app, ZLFile file) {
        this.myReadingFile = file;
        myReadingBook = myReadingFile.getShelfBook();

        this.myApplication = app;
        init(file);
    }

    public void setAnimationManager(AnimationManager manager) {
        this.myAnimationManager = manager;
    }

    public AnimationManager getAnimationManager() {
        return this.myAnimationManager;
    }

    /**
     * The order of checks decides the reader: ZLTxtFile first, then ZL17KPlainTxtFile, then an
     * extension of "epub" in any case (for example "Book.EPUB" gives MEPubReader); anything else
     * gets this base class, whose init does nothing.
     */
    public static BookReader createReader(FBReaderApp app, ZLFile file) {
        if (file instanceof ZLTxtFile) {
            return new MTxtReader(app, file);
        } else if (file instanceof ZL17KPlainTxtFile) {
            return new MTxtNovelReader(app, file);
        } else if ("epub".equalsIgnoreCase(file.getExtension())) {
            return new MEPubReader(app, file);
        }
        return new BookReader(app, file);
    }

    /**
     * Hook for subclasses, called exactly once from the constructor.
     */
    protected void init(ZLFile file) {

    }

    public ZLFile getStartFile() {
        return this.myReadingFile;
    }

    /**
     * 生成章节章节成功
     *
     * @param txtModel
     */
    public void onCreateTextModelSuccess(final ZLTextModel txtModel) {
        // A null model is ignored, with no callback and nothing cached.
        if (txtModel != null) {
            OnModelDataLoaded onBookReaderListener = null;
            // The pending entry is found by rebuilding a file from the model id, so this only
            // matches if that file equals the one registered in readModelData.
            ZLFile file = ZLFile.createFileByUri(txtModel.getId());
            synchronized (this) {
                // The file is no longer pending, for example after a clearTask run, so its
                // callback is dropped and the model is not cached.
                if (!myLoadingModels.contains(file)) {
                    myCallBacks.remove(file);
                    return;
                }
                if (file != null) {
                    int index = myLoadingModels.indexOf(file);
                    // Using the instance stored in the list keeps the exact object given to
                    // readModelData as the cache key.
                    file = myLoadingModels.remove(index);
                    if (myCachedModelData != null) {
                        myCachedModelData.put(file, txtModel);
                    }
                    onBookReaderListener = myCallBacks.remove(file);
                }
            }
            if (onBookReaderListener != null) {
                final OnModelDataLoaded callBack = onBookReaderListener;
                final ZLFile readingFile = file;
                // The callback runs on the worker thread, so start() must already have created
                // myWorkingHandler.
                myWorkingHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callBack.onLoadedSuccess(readingFile, txtModel);
                    }
                });
            }
        }
    }

    /**
     * 生成章节章节失败
     *
     * @param exception
     */
    public void onCreateTextModelFailed(final ZLFile file, final String exception) {
        // Pending state is cleared under the lock, but the callback and the toast run outside it,
        // on the worker and main threads.
        final OnModelDataLoaded callBack;
        synchronized (this) {
            callBack = myCallBacks.remove(file);
            myLoadingModels.remove(file);
        }
        if (callBack != null) {
            myWorkingHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onLoadedFailed(file, exception);
                }
            });
        }
        // The error text is shown to the user even when no callback was registered.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ToastUtils.showShort(exception);
            }
        });
    }

    /**
     * A null file throws to the caller, while parse errors from the plugin are routed to
     * onCreateTextModelFailed instead of propagating. A null callback still marks the file as
     * loading, so a later success caches the model without notifying anyone.
     */
    protected void readModelData(ZLFile file, OnModelDataLoaded callback) throws BookReadingException {
        if (file == null) {
            throw new BookReadingException("参数不正确");
        }
        try {
            synchronized (this) {
                if (callback != null) {
                    myCallBacks.put(file, callback);
                }
                if (!myLoadingModels.contains(file)) {
                    myLoadingModels.add(file);
                }
            }

            LogUtils.logDebug("BookReader", "myFormatPlugin:" + myFormatPlugin + " file path:" + file.getPath());
            // Flags the next page change as a chapter change before parsing begins.
            if (myAnimationManager != null) {
                myAnimationManager.isNewChapter = true;
            }
            // Parsing runs on the calling thread; the outcome is delivered through
            // onCreateTextModelSuccess or onCreateTextModelFailed.
            myFormatPlugin.readModel(file, myBookModel);
        } catch (BookReadingException e) {
            onCreateTextModelFailed(file, e.getLocalizedMessage());
        }
    }

    public synchronized void start() {
        // Calling start() again quits the running worker and builds a fresh one, dropping any
        // messages still queued on the old one.
        if (myWorkingHandler != null && myWorkingThread.isAlive()) {
            myWorkingThread.quit();
        }
        myWorkingHandler = null;
        myWorkingThread = null;
        HandlerThread handlerThread = new HandlerThread("t_read_work_thread");
        handlerThread.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread t, Throwable e) {
                new RuntimeException(e).printStackTrace();

            }
        });
        myWorkingThread = handlerThread;
        myWorkingThread.start();
        // getLooper blocks until the new thread has prepared its looper, and returns null if the
        // thread is no longer alive, in which case no MSG_START is sent.
        Looper looper = handlerThread.getLooper();
        if (looper != null) {
            myWorkingHandler = new Handler(looper) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_START) {
                        if (myApplication != null) {
                            // The cast assumes PluginCollection returns a built-in plugin for this
                            // file.
                            myFormatPlugin = (BuiltinFormatPlugin) PluginCollection.Instance(myApplication.SystemInfo).getPlugin(myReadingFile);
                            ReadBook book = ReadBook.getByFile(myReadingFile, myFormatPlugin);
                            myBookModel = new BookModel(book);
                            myApplication.setBookModel(myBookModel);
                            myFormatPlugin.init(BookReader.this, myBookModel);
                            if (myReadingFile != null) {
                                doStartRead(myReadingFile);
                            }
                        }
                    } else if (msg.what == MSG_CLOSE) {
                        doClose();
                    }
                }
            };
        }
        if (myWorkingHandler != null) {
            myWorkingHandler.sendEmptyMessage(MSG_START);
        }
    }

    //开始阅读
    protected void doStartRead(ZLFile file) {
        if (file.exists()) {
            readModelData(file, new OnModelDataLoaded() {

                @Override
                public void onLoadedSuccess(ZLFile file, ZLTextModel model) {
                    // For a chapter file with a chapter id, the current reader is taken from the
                    // app singleton. If the file is gone or the chapter's VIP flag is 0, it
                    // navigates through gotoChapter; otherwise it shows the model and reports
                    // success with a Chapter built from the book and chapter ids.
                    if (file instanceof ZL17KPlainTxtFile) {
                        ZL17KPlainTxtFile chapterFile = (ZL17KPlainTxtFile) file;
                        if (!TextUtils.isEmpty(chapterFile.getChapterId())) {
                            FBReaderApp app = (FBReaderApp) FBReaderApp.Instance();
                            if (app == null || app.Model == null || app.Model.Book == null || app.Model.Book.getReader() == null) {
                                return;
                            }

                            // Assumes the active reader is an MTxtNovelReader, which holds when
                            // the file came from createReader.
                            MTxtNovelReader bookReader = (MTxtNovelReader) app.Model.Book.getReader();
                            Chapter chapter = bookReader.loadChapterById(chapterFile.getChapterId());
                            if (!file.exists() || chapter.isVIP() == 0) {
                                bookReader.gotoChapter(file, null);
                            } else {
                                BookReader.this.onModelDataLoadedSuccess(file, model);
                                Chapter localChapter = new Chapter();
                                localChapter.setBookId(chapterFile.getBookId());
                                localChapter.setId(chapterFile.getChapterId());
                                bookReader.readChapterSuccess(localChapter);
                            }
                        }
                    } else {
                        BookReader.this.onModelDataLoadedSuccess(file, model);
                    }
                }

                @Override
                public void onLoadedFailed(ZLFile file, String errorMessage) {
                    LogUtils.logDebug("LOYY", "doStartRead onLoadedFailed:" + file.exists());
                    // The failure is handed to the animation manager together with the error text.
                    myAnimationManager.loadFailed(file, errorMessage);
                }
            });
        }
    }

    /**
     * Subclasses can override this to change how a loaded model is shown.
     */
    protected void onModelDataLoadedSuccess(ZLFile file, ZLTextModel model) {
        myAnimationManager.setModel(file, model);
    }

    /**
     * Runs on the worker thread through MSG_CLOSE; quitting its own looper means no further queued
     * work runs after this.
     */
    private synchronized void doClose() {
        PluginCollection.deleteInstance();
        if (myWorkingThread != null && myWorkingThread.isAlive()) {
            myWorkingThread.quit();
        }

        myFormatPlugin = null;

        // The cache field is set to null only when it held entries; an empty cache stays in place.
        if (myCachedModelData.size() > 0) {
            try {
                myCachedModelData.evictAll();
            } catch (Exception e) {

            }
            myCachedModelData = null;
        }

        myCallBacks.clear();
        myCallBacks = null;
        myLoadingModels.clear();
        myLoadingModels = null;

        myReadingBook = null;
        myApplication = null;
        myReadingBook = null;
        myReadingFile = null;
        if (myBookModel != null) {
            myBookModel.destroy();
            myBookModel = null;
        }

        myWorkingHandler = null;
        myWorkingThread = null;
    }

    /**
     * Without a handler (before start or after close), the runnable is dropped. With clearTask,
     * all queued work and pending files are discarded and the runnable goes to the front; the
     * callbacks stay registered but are removed when late results arrive.
     */
    protected synchronized void runOnBackground(Runnable runnable, boolean clearTask) {
        if (myWorkingHandler != null) {
            if (clearTask) {
                myLoadingModels.clear();
                myWorkingHandler.removeCallbacksAndMessages(null);
                myWorkingHandler.postAtFrontOfQueue(runnable);
            } else {
                myWorkingHandler.post(runnable);
            }
        }
    }

    /**
     * Queued work is cancelled first, so teardown runs as soon as the worker finishes its current
     * message.
     */
    public synchronized void destroy() {
        if (myWorkingHandler != null) {
            myWorkingHandler.removeCallbacksAndMessages(null);
            myWorkingHandler.sendEmptyMessage(MSG_CLOSE);
        }
    }

    /**
     * Both methods are invoked on the worker thread, not on the caller's thread.
     */
    public interface OnModelDataLoaded {
        /**
         * 生成章节成功
         *
         * @param file
         */
        void onLoadedSuccess(ZLFile file, ZLTextModel model);

        /**
         * 生成章节失败
         *
         * @param file
         */
        void onLoadedFailed(ZLFile file, String exception);
    }

    /**
     * Adapter with empty defaults, so a subclass overrides only the outcome it needs.
     */
    abstract class OnBookReaderListener implements OnModelDataLoaded {
        @Override
        public void onLoadedSuccess(ZLFile file, ZLTextModel model) {
        }

        @Override
        public void onLoadedFailed(ZLFile file, String exception) {
        }
    }

    /**
     * The message includes the chapter path, so the file must be non-null.
     */
    public class BookFileNotFoundException extends BookReadingException {
        public BookFileNotFoundException(ZLFile file) {
            super("章节文件不存在！路径：" + file.getPath());
        }
    }
}
