/*
 * Pauses playback on the service held by a cached guard; getInstance builds a new guard whenever
 * it is passed a different service object.
 */
package com.cysanor.norvorio.manager;

import com.cysanor.norvorio.service.NorvoRioService;

public class PlayerGuard {

    private static PlayerGuard instance;

    private NorvoRioService service;

    private PlayerGuard(NorvoRioService service) {
        this.service = service;
    }

    public static synchronized PlayerGuard getInstance(NorvoRioService service) {
        if (instance == null || instance.service != service) {
            instance = new PlayerGuard(service);
        }
        return instance;
    }

    public void reset() {
        // Pauses only while playing, so an idle service gets no pause call.
        if (service.isPlaying()) {
            service.pause();
        }
    }
}
