/*
 * Opens a book in the reader at a given chapter. For IxneRen and Migu books it first makes sure
 * the chapter's content is stored locally or can be downloaded. The shared instance keeps at most
 * one pending ChapterLoadTask, and each such open cancels the previous task before starting a new
 * one on TaskExecutor. The task resolves the target chapter, checks local storage or fetches that
 * one chapter, then dismisses the loading view, reports through ReadCallback and calls
 * startReader. Other book types go straight to startReader without a callback.
 */
package com.ixneren.reader.ui.util;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.ReadActivity;
import com.ixneren.readerapi.beans.ChapterContentV4;
import com.ixneren.readerapi.beans.IBookbase;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.entity.Chapter;
import com.ixneren.readerapi.entity.Volume;
import com.ixneren.readerapi.network.ChapterApi;
import com.cysanor.common.activity.LoadingDisplay;
import com.cysanor.common.network.ErrorMsgException;
import com.cysanor.common.task.TaskExecutor;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.geometerplus.fbreader.book.ReadBook;
import org.geometerplus.zlibrary.core.filesystem.ZL17KPlainTxtFile;
import org.geometerplus.zlibrary.text.view.ZLTextPosition;
import org.geometerplus.zlibrary.ui.android.view.ChapterVipManager;

public class ChapterReaderHelper {

    private static ChapterReaderHelper instance;
    /**
     * Only the latest load task is kept here, so a new open can cancel the previous one.
     */
    private ChapterLoadTask currentTask;

    public static synchronized ChapterReaderHelper getInstance() {
        if (instance == null) {
            instance = new ChapterReaderHelper();
        }
        return instance;
    }

    /**
     * true means the chapter's content was available and the reader is being started. false covers
     * every failure and cancellation.
     */
    public interface ReadCallback {
        void onReadResult(boolean isSuccess);
    }

    public void openChapter(Context context, ShelfItemBook book, Chapter chapter, final ReadCallback callback) {
        openChapter(context, book, chapter, false, callback);
    }

    /**
     * Precondition: the book and its id must be present; otherwise the user sees a toast and the
     * callback gets false.
     */
    public void openChapter(Context context, ShelfItemBook book, Chapter chapter, boolean closeCurrentReader, final ReadCallback callback) {
        if (book == null || TextUtils.isEmpty(book.getBookId())) {
            ToastUtils.showShort("无效的书籍信息!");
            if (callback != null) {
                callback.onReadResult(false);
            }
            return;
        }

        if ((book.getBookType() == IBookbase.BookType.Type_IxneRen) || book.getBookType() == IBookbase.BookType.Type_Migu) {
            // Cancelling before replacing the task ensures that only the newest request can start
            // the reader.
            cancelPending();
            currentTask = new ChapterLoadTask(context, book, chapter, closeCurrentReader, callback);
            // The null parameter is passed through; doInBackground never reads its params.
            TaskExecutor.getInstance().execute(currentTask, (String) null);
            LogUtils.logDebug("zhongp", "tryRead: read.run");
            return;
        }
        startReader(context, book, chapter, closeCurrentReader);
    }

    /**
     * For IxneRen or Migu books a chapter id of "0" opens the book through buildOpenIntent; any
     * other id opens that exact chapter. A null or empty chapter also uses buildOpenIntent, and if
     * that intent is null the method returns before closing any reader.
     */
    private void startReader(Context context, ShelfItemBook book, Chapter chapter, boolean closeCurrentReader) {
        if (null != chapter && !TextUtils.isEmpty(chapter.getId())) {
            if ("0".equals(chapter.getId()) && ((book != null && book.getBookType() == IBookbase.BookType.Type_IxneRen)
                    || book.getBookType() == IBookbase.BookType.Type_Migu)) {
                Intent intent = ReadActivity.buildOpenIntent(context, book);
                if (null != intent) {
                    context.startActivity(intent);
                }
            } else {
                Intent intent = ReadActivity.buildChapterIntent(context, book, chapter);
                if (null != intent) {
                    context.startActivity(intent);
                }
            }
            if (context instanceof ReadActivity) {
                ((ReadActivity) context).closeVolumeDrawer();
            }
        } else {
            Intent intent = ReadActivity.buildOpenIntent(context, book);
            if (null != intent) {
                context.startActivity(intent);
            } else {
                return;
            }
        }

        // Checks only the first ReadActivity in the activity list. If it shows the same book, by
        // ShelfItemBook.equals, it is kept; otherwise it is finished.
        if (closeCurrentReader) {
            ArrayList<android.app.Activity> list = GlobalApp.getInstance().getActivities();
            for (android.app.Activity activity : list) {
                if (activity instanceof ReadActivity) {
                    ReadActivity readActivity = (ReadActivity) activity;
                    ShelfItemBook currentShelfBook = readActivity.getCurrentShelfBook();
                    if (currentShelfBook != null && null != book && currentShelfBook.equals(book)) {
                        return;
                    } else {
                        readActivity.finish();
                        break;
                    }
                }
            }
        }
    }

    /**
     * The result encodes three outcomes. null means failure, with errorMessage possibly set.
     * Non-null with loaded true means the content is ready. Non-null with loaded false means the
     * server replied without contents.
     */
    private class ChapterLoadTask extends AsyncTask<String, Boolean, ChapterContentV4> {

        private Context context;
        private ShelfItemBook book;
        private Chapter chapter;
        private ReadCallback callback;
        private boolean closeReaderFirst;
        private String errorMessage = null;
        private boolean loaded = false;

        ChapterLoadTask(Context context, ShelfItemBook book, Chapter chapter, boolean closeCurrentReader, final ReadCallback callback) {
            this.context = context;
            this.book = book;
            this.chapter = chapter;
            this.callback = callback;
            this.closeReaderFirst = closeCurrentReader;
        }

        @Override
        protected ChapterContentV4 doInBackground(String... params) {
            // loaded is reset so that only this run's outcome counts.
            loaded = false;
            if (isCancelled()) return null;
            ChapterContentV4 contents = null;
            // Resolving may fetch volumes over the network, so it must stay on the background
            // thread.
            chapter = resolveChapter(chapter);
            if (isCancelled()) {
                return contents;
            }
            if (chapter == null) {
                errorMessage = "加载失败！";
            } else if (Chapter.hasDownload(book.getBookId(), chapter.getId())) {
                if (!isCancelled()) {
                    loaded = true;
                    contents = new ChapterContentV4();
                }
            } else if (NetworkUtils.isNetworkAvailable(context)) {
                try {
                    String[] strings = {chapter.getId()};
                    ArrayList<ChapterContentV4> chapterContentV4s = (ArrayList<ChapterContentV4>) ChapterApi.obtain(book.getBookId()).fetchChapterContents(strings);
                    if (chapterContentV4s != null && chapterContentV4s.size() > 0) {
                        contents = chapterContentV4s.get(0);
                    } else {
                        contents = null;
                    }
                    // A reply with no contents stays non-null but leaves loaded false. That sends
                    // onPostExecute to its last branch.
                    if (contents != null && contents.getContents() != null) {
                        ChapterVipManager.getInstance().setChapterState(contents.getChapterState());
                        loaded = true;
                    }
                } catch (ErrorMsgException e) {
                    errorMessage = e.getMessage();
                }
            } else {
                errorMessage = "无法连接服务器,稍后重试!";
            }
            return contents;
        }

        /**
         * Uses the locally stored volume list, and fetches from the server only when that list is
         * null or empty.
         */
        private List<Volume> loadVolumes() {
            List<Volume> volumes = BookVolumeStore.getInstance().getLocalVolumes(book.getBookId());
            if (volumes == null || volumes.size() == 0) {
                volumes = BookVolumeStore.getInstance().fetchVolumes(context, book.getBookId(), null, 0, -1);
            }
            return volumes;
        }


        /**
         * A missing, empty or "0" id resolves to the saved reading position's tag used as the
         * chapter id. Failing that, it resolves to the first chapter of the first non-empty
         * volume. Any other chapter is matched by indexOf, which uses Chapter.equals, first in the
         * cached volumes and then in a freshly fetched list. The returned object is the one from
         * the volume list. If nothing matches, the result is null and the load fails with "加载失败！".
         */
        private Chapter resolveChapter(Chapter chapter) {
            Chapter resolvedChapter = null;
            if (chapter == null || TextUtils.isEmpty(chapter.getId()) || chapter.getId().equals("0")) {
                ReadBook readBook = ReadBook.getByFile(new ZL17KPlainTxtFile(book.getBookId(), book.getName(), null, null));
                ZLTextPosition position = null;
                if (readBook != null) {
                    position = readBook.getStoredPosition();
                }
                if (position != null) {
                    resolvedChapter = new Chapter();
                    resolvedChapter.setId(position.getTag());
                }
                if (resolvedChapter == null) {
                    List<Volume> volumes = loadVolumes();
                    if (volumes != null && volumes.size() > 0) {
                        for (Volume volume : volumes) {
                            if (volume.getChapters().size() > 0) {
                                resolvedChapter = volume.getChapters().get(0);
                                break;
                            }
                        }
                    }
                }
            } else {
                List<Volume> volumes = loadVolumes();
                if (volumes != null && volumes.size() > 0) {
                    for (Volume volume : volumes) {
                        int index = volume.getChapters().indexOf(chapter);
                        if (index >= 0) {
                            resolvedChapter = volume.getChapters().get(index);
                            break;
                        }
                    }
                    // 缓存目录中找不到时重新拉取目录再查找
                    if (resolvedChapter == null) {
                        volumes = BookVolumeStore.getInstance().fetchVolumes(context, book.getBookId(), null, 0, -1);
                        if (volumes != null) {
                            for (Volume volume : volumes) {
                                int index = volume.getChapters().indexOf(chapter);
                                if (index >= 0) {
                                    resolvedChapter = volume.getChapters().get(index);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
            return resolvedChapter;
        }


        /**
         * Example: a fresh fetch with contents gives callback(true) and then the reader opens. A
         * reply without contents still opens the reader, but the callback gets false. A null
         * result shows errorMessage, or the default load-fail string, and opens nothing.
         */
        @Override
        protected void onPostExecute(ChapterContentV4 contents) {
            super.onPostExecute(contents);
            if (context instanceof LoadingDisplay) {
                LoadingDisplay loading = (LoadingDisplay) context;
                loading.dismissLoading();
            }

            if (isCancelled()) {
                if (null != callback) {
                    callback.onReadResult(false);
                }
            } else if (contents == null) {
                if (TextUtils.isEmpty(errorMessage)) {
                    errorMessage = context.getString(R.string.txt_load_fail);
                }
                ToastUtils.showShort(errorMessage);
                if (callback != null) {
                    callback.onReadResult(false);
                }
            } else if (loaded) {
                if (null != callback) {
                    callback.onReadResult(true);
                }
                startReader(context, book, chapter, closeReaderFirst);
            } else {
                if (TextUtils.isEmpty(contents.getName())) {
                    contents.setName(chapter == null ? "" : chapter.getName());
                }
                if (null != callback) {
                    callback.onReadResult(false);
                }
                startReader(context, book, chapter, closeReaderFirst);
            }
            // References are dropped once the task has reported, so the finished task no longer
            // holds the Context or the caller's callback.
            context = null;
            callback = null;
        }

        @Override
        protected void onCancelled(ChapterContentV4 contents) {
            super.onCancelled(contents);
            // cancelPending clears currentTask right after cancel(true), and onCancelled runs
            // later on the main thread. If openChapter has already stored a new task by then,
            // currentTask is non-null and the loading view is left for the new task. A bare
            // cancelPending leaves it null, so loading is dismissed.
            if (currentTask == null && context instanceof LoadingDisplay) {
                LoadingDisplay loading = (LoadingDisplay) context;
                loading.dismissLoading();
            }
            if (null != callback) {
                callback.onReadResult(false);
            }
            context = null;
            callback = null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (context instanceof LoadingDisplay) {
                LoadingDisplay loading = (LoadingDisplay) context;
                loading.showLoading();
            }
        }
    }

    /**
     * cancel(true) interrupts the background work, and AsyncTask then calls onCancelled instead of
     * onPostExecute.
     */
    public void cancelPending() {
        if (currentTask != null) {
            currentTask.cancel(true);
            currentTask = null;
        }
    }

}
