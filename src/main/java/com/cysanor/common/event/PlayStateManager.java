/*
 * Broadcasts playback events to registered listeners and remembers the latest event code and
 * media, so a listener added later can catch up. Each broadcast loops over the listeners while
 * holding the list's lock, then records a code through setState: 1 for play, 2 for pause, 3 for
 * stop and 5 for media set. reset, complete and updateMedia record no code. addListener replays
 * the recorded media and, for codes 1 to 3, the matching callback, then hands the new listener a
 * position read from an earlier listener.
 */
package com.cysanor.common.event;

import com.cysanor.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * @Description: 管理播放状态复用的类
 */

public class PlayStateManager {

    /**
     * Created lazily by the synchronized getInstance, so only one manager exists per process.
     */
    private static PlayStateManager instance;
    // 最近一次的播放状态，新加入的监听者会据此同步
    private List<Integer> pendingStates = new ArrayList<>();
    /**
     * This list is also the lock object for every broadcast and for adding and removing listeners.
     */
    protected List<PlayStateListener> listeners = new ArrayList<>();
    /**
     * Holds the last media passed to setMedia or updateMedia, which is replayed to new listeners.
     */
    private String mediaUrl;
    private String mediaTitle;

    private PlayStateManager(){
        listeners.clear();
        pendingStates.clear();
    }
    public static final synchronized PlayStateManager getInstance() {
        if (instance == null) {
            instance = new PlayStateManager();
        }
        return instance;
    }

    public interface PlayStateListener {

        void onReset();

        void onMediaSet(String url, String title);

        void onStateChanged(int position);

        void onPlay();

        void onMediaUpdated(String url, String title);

        void onPause();

        void onStop();

        void onComplete();

        int getCurrentPosition();

        boolean isFullScreen();
    }

    public final void removeListener(PlayStateListener listener) {
        synchronized (listeners) {
            if (listener != null && listeners.contains(listener)) {
                listeners.remove(listener);
            }
            // Once no listener remains, the recorded code is dropped, so the next listener to join
            // gets no state replay.
            if (listeners.size() < 0 || listeners.size() == 0){
                pendingStates.clear();
            }
        }
    }

    public final void addListener(PlayStateListener listener) {
        synchronized (listeners) {
            if (listener != null && !listeners.contains(listener)) {
                listeners.add(listener);
                // pendingStates holds at most one code, because setState clears it before adding.
                if (pendingStates.size() > 0) {
                    Integer state = pendingStates.get(0);
                    // The media is replayed before the state, so the listener knows what is loaded
                    // before it hears play, pause or stop. Code 5 matches no case, so it replays
                    // only the media.
                    listener.onMediaUpdated(mediaUrl, mediaTitle);
                    switch (state) {
                        case 1:
                            listener.onPlay();
                            break;
                        case 2:
                            listener.onPause();
                            break;
                        case 3:
                            listener.onStop();
                            break;
                        default:
                            break;
                    }
                }
                // When another listener is present, the newcomer gets the previous listener's
                // position. If that previous listener is full screen and a third listener exists,
                // the one before it is read instead. For example, with [A, B, C] and B full
                // screen, C gets A's position.
                if (listeners.size() > 1) {
                    listener.onStateChanged(listeners.size() > 2 && listeners.get(listeners.size() - 2).isFullScreen() ? listeners.get(listeners.size() - 3).getCurrentPosition() : listeners.get(listeners.size() - 2).getCurrentPosition());
                }
            }
        }
    }

    public void setMedia(String url, String title) {
        mediaTitle = title;
        mediaUrl = url;
        synchronized (listeners) {
            for (Iterator<PlayStateListener> it = listeners.iterator(); it.hasNext(); ) {
                it.next().onMediaSet(url, title);
            }
        }
        // Code 5 replaces any earlier play, pause or stop code, so a later listener gets the new
        // media but no play or pause callback.
        setState(5);
    }

    /**
     * Only broadcasts; the recorded code and media are kept.
     */
    public void reset() {
        synchronized (listeners) {
            for (Iterator<PlayStateListener> it = listeners.iterator(); it.hasNext(); ) {
                it.next().onReset();
            }
        }
    }

    /**
     * Unlike setMedia, this records no code, so the last play, pause or stop code still applies to
     * new listeners.
     */
    public void updateMedia(String url, String title) {
        synchronized (listeners) {
            mediaTitle = title;
            mediaUrl = url;
            for (Iterator<PlayStateListener> it = listeners.iterator(); it.hasNext(); ) {
                it.next().onMediaUpdated(url, title);
            }
        }
    }

    /**
     * Records no code, so a listener added after completion still gets the last play, pause or
     * stop replay.
     */
    public void complete() {
        synchronized (listeners) {
            for (Iterator<PlayStateListener> it = listeners.iterator(); it.hasNext(); ) {
                it.next().onComplete();
            }
        }
    }

    public void play() {
        synchronized (listeners) {
            for (Iterator<PlayStateListener> it = listeners.iterator(); it.hasNext(); ) {
                it.next().onPlay();
            }
        }
        setState(1);
    }

    /**
     * Callers run this after releasing the list lock. It locks on the manager itself rather than
     * on the list.
     */
    private synchronized void setState(int state) {
        pendingStates.clear();
        pendingStates.add(Integer.valueOf(state));
    }

    public void pause() {
        LogUtils.logErrorTag("view管理","peStartPlay");
        synchronized (listeners) {
            for (Iterator<PlayStateListener> it = listeners.iterator(); it.hasNext(); ) {
                it.next().onPause();
            }
        }
        setState(2);
    }

    public void stop() {
        synchronized (listeners) {
            for (Iterator<PlayStateListener> it = listeners.iterator(); it.hasNext(); ) {
                it.next().onStop();
            }
        }
        setState(3);
    }

    // the player service's names; the entrance view turns on pause() and stops on play()
    public void notifyPrepared(String bookId, String coverUrl) {
        // The book id travels as the media url and the cover url as the title, so listeners
        // receive them in those two roles.
        setMedia(bookId, coverUrl);
    }

    public void notifyStarted() {
        pause();
    }

    public void notifyStopped() {
        stop();
    }

    public void notifyCompleted() {
        complete();
    }

    public void notifyError() {
        play();
    }
}
