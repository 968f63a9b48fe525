package com.cysanor.common.event;

import java.util.Iterator;

public class PlayerEventDispatcher extends ListenerRegistry<PlayerEventDispatcher.PlayerEventListener> {

    private static PlayerEventDispatcher instance;

    public interface PlayerEventListener {
        void onPageChanged(int page);

        void onMessage(String message);

        void onSelected(int selected);

        void onIndexChanged(int index);

        void onStart();

        void onStop();

        void onFinish();

        void onResume();

        void onRefresh();
    }

    private PlayerEventDispatcher() {
    }

    public static synchronized PlayerEventDispatcher getInstance() {
        if (instance == null) {
            instance = new PlayerEventDispatcher();
        }
        return instance;
    }

    public void notifyMessage(String message) {
        synchronized (listeners) {
            for (Iterator<PlayerEventListener> it = listeners.iterator(); it.hasNext(); ) {
                it.next().onMessage(message);
            }
        }
    }

    public void notifyRefresh() {
        synchronized (listeners) {
            for (Iterator<PlayerEventListener> it = listeners.iterator(); it.hasNext(); ) {
                it.next().onRefresh();
            }
        }
    }

    public void notifyPageChanged(int page) {
        synchronized (listeners) {
            for (Iterator<PlayerEventListener> it = listeners.iterator(); it.hasNext(); ) {
                it.next().onPageChanged(page);
            }
        }
    }

    public void notifyStart() {
        synchronized (listeners) {
            for (Iterator<PlayerEventListener> it = listeners.iterator(); it.hasNext(); ) {
                it.next().onStart();
            }
        }
    }

    public void notifyStop() {
        synchronized (listeners) {
            for (Iterator<PlayerEventListener> it = listeners.iterator(); it.hasNext(); ) {
                it.next().onStop();
            }
        }
    }

    public void notifyFinish() {
        synchronized (listeners) {
            for (Iterator<PlayerEventListener> it = listeners.iterator(); it.hasNext(); ) {
                it.next().onFinish();
            }
        }
    }

    public void notifySelected(int selected) {
        synchronized (listeners) {
            for (Iterator<PlayerEventListener> it = listeners.iterator(); it.hasNext(); ) {
                it.next().onSelected(selected);
            }
        }
    }

    public void notifyResume() {
        synchronized (listeners) {
            for (Iterator<PlayerEventListener> it = listeners.iterator(); it.hasNext(); ) {
                it.next().onResume();
            }
        }
    }

    public void notifyIndexChanged(int index) {
        synchronized (listeners) {
            for (Iterator<PlayerEventListener> it = listeners.iterator(); it.hasNext(); ) {
                it.next().onIndexChanged(index);
            }
        }
    }

    // the player service's event names
    public void onPreparing() {
        notifyStop();
    }

    public void onPlayPrepared(String coverUrl) {
        notifyMessage(coverUrl);
    }

    public void onPlayStarted() {
        notifyResume();
    }

    public void onPlayPaused() {
        notifyRefresh();
    }

    public void onPlayCompleted() {
        notifyFinish();
    }

    public void onPlayError() {
        notifyStart();
    }

    public void onBufferingChanged(int state) {
        notifyPageChanged(state);
    }
}
