/*
 * Single shared registry of playback control listeners, which receive toggle, next and previous
 * commands. addListener and removeListener forward to the inherited add and remove, and the hub is
 * created lazily under the class lock.
 */
package com.cysanor.norvorio.manager;

import com.cysanor.common.event.ListenerRegistry;

public class PlaybackEventHub extends ListenerRegistry<PlaybackEventHub.PlaybackControlListener> {

    private static PlaybackEventHub instance;

    public interface PlaybackControlListener {
        void onTogglePlay();

        void onNext();

        void onPrevious();
    }

    public static synchronized PlaybackEventHub getInstance() {
        if (instance == null) {
            instance = new PlaybackEventHub();
        }
        return instance;
    }

    public void addListener(PlaybackControlListener listener) {
        add(listener);
    }

    public void removeListener(PlaybackControlListener listener) {
        remove(listener);
    }
}
