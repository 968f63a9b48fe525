/*
 * Ties a playback notification to the service's play session. The first onPlayStarted fetches and
 * shows the notification for the service, and later calls do nothing until release dismisses it.
 */
package com.cysanor.norvorio.manager;

import com.cysanor.norvorio.service.NorvoRioService;

public class PlaybackSessionManager {

    private static PlaybackSessionManager instance;

    private final NorvoRioService service;
    private VoiceNotification notification;

    private PlaybackSessionManager(NorvoRioService service) {
        this.service = service;
    }

    /**
     * Only the first call's service is kept; later calls return the existing instance whatever
     * service they pass, until release clears it.
     */
    public static synchronized PlaybackSessionManager getInstance(NorvoRioService service) {
        if (instance == null) {
            instance = new PlaybackSessionManager(service);
        }
        return instance;
    }

    public void onPlayStarted() {
        if (notification == null) {
            notification = VoiceNotification.getInstance(service);
            notification.show();
        }
    }

    public void release() {
        if (notification != null) {
            notification.dismiss();
            notification = null;
        }
        // Clearing the singleton lets the next getInstance bind to a new service.
        instance = null;
    }
}
