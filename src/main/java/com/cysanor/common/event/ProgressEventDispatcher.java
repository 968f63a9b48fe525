/*
 * Sends progress and status reports, each tagged with a url string, to every listener registered
 * through the inherited add and remove. Each notify call runs all listeners synchronously on the
 * caller's thread while holding the list lock.
 */
package com.cysanor.common.event;

import java.util.Iterator;

public class ProgressEventDispatcher extends ListenerRegistry<ProgressEventDispatcher.ProgressListener> {

    private static ProgressEventDispatcher instance;

    public interface ProgressListener {
        void onStatus(String factUrl, int status);
        void onProgress(String factUrl, long cur, long total);
    }

    private ProgressEventDispatcher() {
    }

    public static synchronized ProgressEventDispatcher getInstance() {
        if (instance == null) {
            instance = new ProgressEventDispatcher();
        }
        return instance;
    }

    public void notifyProgress(String factUrl, long cur, long total) {
        synchronized (listeners) {
            // A listener must not add or remove listeners during this callback, because changing
            // the list while the iterator is open makes it throw ConcurrentModificationException.
            for (Iterator<ProgressListener> it = listeners.iterator(); it.hasNext(); ) {
                it.next().onProgress(factUrl, cur, total);
            }
        }
    }

    public void notifyStatus(String factUrl, int status) {
        synchronized (listeners) {
            for (Iterator<ProgressListener> it = listeners.iterator(); it.hasNext(); ) {
                it.next().onStatus(factUrl, status);
            }
        }
    }
}
