/*
 * Runs bookshelf syncing on a background HandlerThread, both on a repeating timer and on demand.
 * startSync creates or recreates the worker thread and its handler and, while syncOnStart is set,
 * queues a first timed sync; each timed run then schedules the next one. triggerSync queues a
 * one-off sync, but only once startSync has created the handler. performSync throttles runs by the
 * last sync time stored in preferences, sends the shelf to the sync API, updates the matching
 * books and posts a result code through MessageCenter.
 */
package com.ixneren.bookshelf.service;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.ixneren.bookshelf.manager.BookshelfManager;
import com.ixneren.reader.ui.util.AppPrefs;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.beans.BookInfoMesg;
import com.ixneren.readerapi.beans.ChapterRecord;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.network.BookApi;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.MessageCenter;
import com.cysanor.common.utils.TimeFormatter;

import java.util.ArrayList;
import java.util.List;

public class BookSyncManager {

    private static BookSyncManager instance;
    private boolean syncOnStart = true;
    private int syncMode = 0;

    private BookSyncManager() {
        instance = this;
    }

    private HandlerThread syncThread;
    private Handler handler;

    private void restartWorker(int syncMode) {
        this.syncMode = syncMode;
        // Quitting the old thread drops its pending messages, so a restart does not leave two
        // timer chains running.
        if (syncThread != null && syncThread.isAlive()) {
            syncThread.quit();
        }
        syncThread = null;

        syncThread = new HandlerThread("sync_book_work", 1);
        syncThread.start();
        handler = new Handler(syncThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 256: {
                        // The Boolean in obj marks a timed run (true) or a manual one (false), and
                        // arg1 carries the sync mode.
                        boolean isTimingSync = (Boolean) msg.obj;
                        BookSyncManager.this.syncMode = msg.arg1;
                        LogUtils.logDebugTag("zhongp", "isTimingSync>>>" + BookSyncManager.this.syncMode);
                        performSync(isTimingSync, BookSyncManager.this.syncMode);
                        if (isTimingSync) {
                            Message syncMsg = Message.obtain();
                            syncMsg.what = 256;
                            syncMsg.obj = true;
                            // Timed syncs repeat every 60 seconds in debug builds and every 300
                            // seconds otherwise.
                            long delay = GlobalApp.getInstance().isDebugEnabled() ? 60 * 1000 : 300 * 1000;
                            handler.sendMessageDelayed(syncMsg, delay);
                        }
                    }
                    break;
                }
            }
        };
        if (syncOnStart) {
            Message msg = Message.obtain();
            msg.what = 256;
            msg.obj = true;
            msg.arg1 = this.syncMode;
            handler.sendMessage(msg);
        }
    }

    private void performSync(boolean isTimingSync, int syncMode) {
        long lastSync = AppPrefs.getInstance().getLastSyncDate();
        // The 60l keeps the product in long; for example, a 30-minute setting gives 1,800,000 ms,
        // while a manual sync uses a fixed 15 seconds.
        long syncInterval = (isTimingSync ? AppPrefs.getInstance().getMinShelfSyncInterval() * 60l * 1000 : 15 * 1000);
        // Only mode 0 is throttled; when it is skipped, code 4203 (timed) or 4204 (manual) is
        // posted instead of a result.
        if (this.syncMode == 0 && System.currentTimeMillis() - lastSync < syncInterval) {
            Message msg = Message.obtain();
            msg.what = isTimingSync ? 4203 : 4204;
            MessageCenter.sendMessage(msg);
            return;
        }
        // The time is stored before the network call, so a failed sync still counts toward the
        // throttle.
        AppPrefs.getInstance().setLastSyncDate(System.currentTimeMillis());
        try {
            List<ShelfItemBook> shelfBooks = BookshelfManager.getInstance().getIxneRenBooks();
            List<ChapterRecord> records = BookApi.syncBookshelf(shelfBooks);
            List<ShelfItemBook> items = new ArrayList<>();
            if (records != null && !records.isEmpty()) {
                // This one probe object is reused for every record and carries only a book id,
                // which the contains and indexOf lookups work from.
                ShelfItemBook test = new ShelfItemBook();
                for (ChapterRecord record : records) {
                    // An end index of -1 adds a book message for that book in addition to any
                    // chapter update.
                    if (record.getEndIndex() == -1) {
                        BookInfoMesg infoMsg = new BookInfoMesg();
                        infoMsg.setBookId(record.getBookId());
                        infoMsg.setCopyRightTime(TimeFormatter.formatTime(0L));
                        infoMsg.timeStamp = "yes";
                        infoMsg.isClicked = false;
                        BookshelfManager.getInstance().addMessage(infoMsg);
                    }
                    test.setBookId(record.getBookId());
                    if (shelfBooks.contains(test)) {
                        ShelfItemBook book = shelfBooks.get(shelfBooks.indexOf(test));
                        // The start index is added to the current count, so a count of 2 and a
                        // start index of 3 gives 5.
                        book.setNewChapterCount(book.getNewChapterCount() + record.getStartIndex());
                        book.setNtime(record.getChapterId());
                        items.add(book);
                    }
                }
                BookshelfManager.getInstance().updateBooks(items, syncMode);
                records.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Message msg = Message.obtain();
        msg.what = isTimingSync ? 4202 : 4210;
        MessageCenter.sendMessage(msg);
    }

    public static void triggerSync(int syncMode) {
        if (getInstance().handler != null) {
            // This removes only queued manual requests, whose obj is false, so the timer chain is
            // kept.
            getInstance().handler.removeMessages(256, false);
            Message msg = Message.obtain();
            msg.what = 256;
            msg.obj = false;
            msg.arg1 = syncMode;
            getInstance().handler.sendMessage(msg);
        }
    }

    private static BookSyncManager getInstance() {
        if (instance == null) {
            instance = new BookSyncManager();
        }
        return instance;
    }

    /**
     * Calling this again restarts the worker with the new mode.
     */
    public static void startSync(int syncMode) {
        getInstance().restartWorker(syncMode);
    }
}
