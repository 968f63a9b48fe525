/*
 * Lists directories on a background HandlerThread, keeping subdirectories and .txt, .epub and .zb
 * files, and posts each result to a FileScanListener on the main thread. The thread and both
 * handlers are created by the first requestScan or requestRecursiveScan, so stopScan expects a
 * request to have come first. Work arrives as messages through ScanHandler to dispatchMessage, and
 * a recursive scan queues one more message per subdirectory on the same thread. The state field is
 * written by stopScan and read on the worker and main threads, and it is checked after each slow
 * step so that a stopped scan delivers nothing more.
 */
package com.ixneren.file;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.ixneren.bookshelf.manager.BookshelfManager;
import com.ixneren.readerapi.beans.ShelfItemBook;

import java.io.File;
import java.io.FileFilter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class FileScanHelper extends HandlerThread {

    private FileScanListener listener;
    private Handler mainHandler;
    private ScanHandler handler;

    private static final int MSG_SCAN_DIRECTORY = 4097;
    private static final int MSG_SCAN_RECURSIVE = MSG_SCAN_DIRECTORY + 1;

    /**
     * Moves from NOT_START to RUNNING once and to STOPPED on stopScan; nothing moves it back, so a
     * stopped helper cannot be restarted.
     */
    private ScanState state = ScanState.NOT_START;

    private enum ScanState {
        NOT_START, RUNNING, STOPPED
    }

    private void ensureStarted() {
        if (ScanState.NOT_START.equals(state)) {
            state = ScanState.RUNNING;
            // start must come before getLooper, which waits until the new thread has prepared its
            // looper.
            start();
            handler = new ScanHandler(this, this.getLooper());
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public interface FileScanListener {

        void onFilesScanned(final List<FileEntry> files, FileEntry directory);

    }

    public FileScanHelper(FileScanListener listener) {
        super("FileScanHelper_Thread", 5);
        this.listener = listener;
    }

    public void stopScan() {
        state = ScanState.STOPPED;
        // Clearing both queues drops pending scans and any results not yet delivered; quit then
        // ends the worker looper once its current message returns.
        handler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        quit();
    }

    /**
     * Static and holding only a weak reference, so the worker's queue does not hold the helper
     * strongly; once the helper is collected, incoming messages are dropped.
     */
    static class ScanHandler extends Handler {
        private WeakReference<FileScanHelper> owner;

        public ScanHandler(FileScanHelper owner, Looper looper) {
            super(looper);
            this.owner = new WeakReference<FileScanHelper>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            FileScanHelper helper = owner.get();
            if (helper != null) {
                helper.dispatchMessage(msg);
            }
        }
    }

    private void dispatchMessage(Message msg) {
        switch (msg.what) {
            case MSG_SCAN_DIRECTORY:
                if (msg.obj != null) {
                    scanDirectory((FileEntry) msg.obj);
                }
                break;
            case MSG_SCAN_RECURSIVE:
                if (msg.obj != null) {
                    scanRecursively((FileEntry) msg.obj);
                }
                break;
            default:
                break;
        }
    }

    public void requestScan(FileEntry directory) {
        ensureStarted();
        // Clears queued scans, recursive ones included, and undelivered results, so the listener
        // gets this directory rather than earlier ones; a scan that is already running still posts
        // its own result.
        handler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        Message msg = Message.obtain(handler);
        msg.what = MSG_SCAN_DIRECTORY;
        msg.obj = directory;
        handler.sendMessage(msg);
    }

    /**
     * Does not clear the queue: scanRecursively calls this from the worker for each subdirectory,
     * so a tree is walked as a chain of queued messages, with one listener call per non-empty
     * directory.
     */
    public void requestRecursiveScan(FileEntry directory) {
        ensureStarted();
        Message msg = Message.obtain(handler);
        msg.what = MSG_SCAN_RECURSIVE;
        msg.obj = directory;
        handler.sendMessage(msg);
    }

    private void scanDirectory(FileEntry directory) {
        if (!ScanState.RUNNING.equals(state)) {
            return;
        }
        final List<FileEntry> scanned = new ArrayList<FileEntry>();
        File file = directory.getFile();

        FileFilter filter = new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                boolean isDirectory = pathname.isDirectory();
                String path = pathname.getPath().toLowerCase();
                return isDirectory || path.endsWith(".txt") || path.endsWith(".epub") || path.endsWith(".zb");
            }
        };

        // listFiles returns null when the path is not a directory or cannot be read; the listener
        // then still gets an empty list.
        File[] files = file.listFiles(filter);
        if (!ScanState.RUNNING.equals(state)) {
            return;
        }
        if (files != null) {
            List<FileEntry> dirs = new ArrayList<>();
            List<FileEntry> others = new ArrayList<>();
            for (int i = 0; i < files.length; i++) {
                FileEntry entry = new FileEntry(directory, files[i]);
                if (files[i].isDirectory()) {
                    dirs.add(entry);
                } else if (FileType.CHINESE_ALL.equals(entry.getType())) {
                    // A .zb entry takes its name, path (the book id) and tag from the bookshelf
                    // record, and is left out when readBookFile returns null.
                    ShelfItemBook bookFile = BookshelfManager.getInstance().readBookFile(entry.getFile());
                    if (bookFile != null) {
                        entry.setName(bookFile.getName());
                        entry.setPath(bookFile.getBookId());
                        entry.setTag(bookFile.getAuthorName());
                        entry.updateInitial();
                        others.add(entry);
                    }
                } else {
                    // Plain .txt and .epub entries are not given an initial here, so they keep
                    // '#'.
                    others.add(entry);
                }
            }
            if (!ScanState.RUNNING.equals(state)) {
                return;
            }
            // Directories come first, then files, each group in the order listFiles returned them.
            if (!dirs.isEmpty()) {
                scanned.addAll(dirs);
            }
            dirs.clear();
            if (!others.isEmpty()) {
                scanned.addAll(others);
            }
            others.clear();
        }
        if (ScanState.RUNNING.equals(state)) {
            notifyListener(scanned, directory);
        }
    }

    private void scanRecursively(FileEntry directory) {
        if (!ScanState.RUNNING.equals(state)) {
            return;
        }
        final List<FileEntry> scanned = new ArrayList<FileEntry>();
        File file = directory.getFile();
        FileFilter filter = new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                boolean isDirectory = pathname.isDirectory();
                String path = pathname.getPath().toLowerCase();
                return isDirectory || path.endsWith(".txt") || path.endsWith(".epub") || path.endsWith(".zb");
            }
        };

        File[] files = file.listFiles(filter);
        if (!ScanState.RUNNING.equals(state)) {
            return;
        }
        if (files != null) {
            ShelfItemBook bookFile;
            for (int i = 0; i < files.length; i++) {
                if (!ScanState.RUNNING.equals(state)) {
                    return;
                }
                FileEntry entry = new FileEntry(directory, files[i]);
                if (entry.isDirectory()) {
                    // Queued rather than recursed into, so each subdirectory is scanned after the
                    // messages already waiting.
                    requestRecursiveScan(entry);
                } else if (FileType.CHINESE_ALL.equals(entry.getType())) {
                    bookFile = BookshelfManager.getInstance().readBookFile(entry.getFile());
                    if (bookFile != null) {
                        entry.setName(bookFile.getName());
                        entry.setPath(bookFile.getBookId());
                        entry.setTag(bookFile.getAuthorName());
                        entry.updateInitial();
                        scanned.add(entry);
                    }
                } else {
                    entry.updateInitial();
                    scanned.add(entry);
                }
            }
        }
        // Unlike scanDirectory, an empty directory produces no callback.
        if (ScanState.RUNNING.equals(state)) {
            if (!scanned.isEmpty()) {
                notifyListener(scanned, directory);
            }
        }
    }

    private void notifyListener(final List<FileEntry> files, final FileEntry directory) {
        if (mainHandler != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Checked again on the main thread because stopScan may run between the post
                    // and this run.
                    if (ScanState.RUNNING.equals(state)) {
                        listener.onFilesScanned(files, directory);
                    }
                }
            });
        }
    }

}
