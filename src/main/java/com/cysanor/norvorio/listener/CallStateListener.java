/*
 * Pauses playback when a call rings or is answered, and resumes it once the phone returns to idle,
 * but only if this listener did the pausing.
 */
package com.cysanor.norvorio.listener;

import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import com.cysanor.norvorio.service.NorvoRioService;

public class CallStateListener extends PhoneStateListener {

    private final NorvoRioService service;
    /**
     * Remembers that a call paused playback, so that idle does not resume audio the user paused.
     * It is reset before resuming.
     */
    private boolean pausedByCall;

    public CallStateListener(NorvoRioService service) {
        this.service = service;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // Ringing and then off-hook each arrive here. The second finds playback already
                // paused, and the flag stays set for idle.
                if (service.isPlaying()) {
                    service.pause();
                    pausedByCall = true;
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                if (pausedByCall) {
                    pausedByCall = false;
                    service.resume();
                }
                break;
        }
    }
}
