/*
 * A process-wide singleton that fans player state events out to the listeners held in the
 * inherited ListenerRegistry. Each notify method locks the shared listeners collection for the
 * whole loop and calls the matching callback on each listener in iteration order, on the caller's
 * thread. The on methods at the end translate the player service's event names into notify calls.
 * Only need-pay, chapter-list-reloaded and play-error events have no such alias and must be sent
 * through their notify methods directly.
 */
package com.cysanor.common.event;

import java.util.Iterator;

public class PlayerEventDispatcher extends ListenerRegistry<PlayerEventDispatcher.PlayerEventListener> {

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static PlayerEventDispatcher instance;

    public interface PlayerEventListener {
        void onBufferingChanged(int state);

        void onPlayerPrepared(String message);

        void onNeedPay(int index);

        void onChapterListReloaded(int result);

        void onPlayError();

        void onPlayerPreparing();

        void onChapterCompleted();

        void onPlayerPlaying();

        void onPlayerPaused();
    }

    /**
     * Private, so the instance returned by getInstance is the only one.
     */
    private PlayerEventDispatcher() {
    }

    /**
     * Synchronized on the class, so threads racing on the first call cannot each create an
     * instance.
     */
    public static synchronized PlayerEventDispatcher getInstance() {
        if (instance == null) {
            instance = new PlayerEventDispatcher();
        }
        return instance;
    }

    public void notifyPlayerPrepared(String message) {
        // Listeners run while this lock is held, so a slow listener delays other threads notifying
        // events; a listener that throws ends the loop, and later listeners miss this event.
        synchronized (listeners) {
            for (Iterator<PlayerEventListener> it = listeners.iterator(); it.hasNext(); ) {
                it.next().onPlayerPrepared(message);
            }
        }
    }

    public void notifyPlayerPaused() {
        synchronized (listeners) {
            for (Iterator<PlayerEventListener> it = listeners.iterator(); it.hasNext(); ) {
                it.next().onPlayerPaused();
            }
        }
    }

    public void notifyBufferingChanged(int state) {
        synchronized (listeners) {
            for (Iterator<PlayerEventListener> it = listeners.iterator(); it.hasNext(); ) {
                it.next().onBufferingChanged(state);
            }
        }
    }

    public void notifyPlayError() {
        synchronized (listeners) {
            for (Iterator<PlayerEventListener> it = listeners.iterator(); it.hasNext(); ) {
                it.next().onPlayError();
            }
        }
    }

    public void notifyPlayerPreparing() {
        synchronized (listeners) {
            for (Iterator<PlayerEventListener> it = listeners.iterator(); it.hasNext(); ) {
                it.next().onPlayerPreparing();
            }
        }
    }

    public void notifyChapterCompleted() {
        synchronized (listeners) {
            for (Iterator<PlayerEventListener> it = listeners.iterator(); it.hasNext(); ) {
                it.next().onChapterCompleted();
            }
        }
    }

    public void notifyNeedPay(int index) {
        synchronized (listeners) {
            for (Iterator<PlayerEventListener> it = listeners.iterator(); it.hasNext(); ) {
                it.next().onNeedPay(index);
            }
        }
    }

    public void notifyPlayerPlaying() {
        synchronized (listeners) {
            for (Iterator<PlayerEventListener> it = listeners.iterator(); it.hasNext(); ) {
                it.next().onPlayerPlaying();
            }
        }
    }

    public void notifyChapterListReloaded(int result) {
        synchronized (listeners) {
            for (Iterator<PlayerEventListener> it = listeners.iterator(); it.hasNext(); ) {
                it.next().onChapterListReloaded(result);
            }
        }
    }

    // the player service's event names
    public void onPreparing() {
        notifyPlayerPreparing();
    }

    /**
     * The cover URL reaches listeners as the message argument of onPlayerPrepared.
     */
    public void onPlayPrepared(String coverUrl) {
        notifyPlayerPrepared(coverUrl);
    }

    public void onPlayStarted() {
        notifyPlayerPlaying();
    }

    public void onPlayPaused() {
        notifyPlayerPaused();
    }

    public void onPlayCompleted() {
        notifyChapterCompleted();
    }

    /**
     * Shares its name and argument with the listener callback, but it does not implement the
     * interface; it only forwards the state value unchanged to every listener.
     */
    public void onBufferingChanged(int state) {
        notifyBufferingChanged(state);
    }
}
