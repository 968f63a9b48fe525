/*
 * Eagerly created holder through which code reaches the service; getService returns null until
 * setService is called, and setService(null) clears it.
 */
package com.cysanor.norvorio.manager;

import com.cysanor.norvorio.service.NorvoRioService;

public class VoiceServiceHolder {

    private static final VoiceServiceHolder instance = new VoiceServiceHolder();

    private NorvoRioService service;

    public static VoiceServiceHolder getInstance() {
        return instance;
    }

    public void setService(NorvoRioService service) {
        this.service = service;
    }

    public NorvoRioService getService() {
        return service;
    }
}
