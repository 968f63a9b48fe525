/*
 * A single shared instance requests and abandons music audio focus and pauses the player when
 * focus is lost. init must run before requestFocus, because requestFocus uses the AudioManager it
 * fetches. release abandons focus and drops the shared instance, so the next getInstance builds a
 * new one.
 */
package com.cysanor.norvorio.manager;

import android.content.Context;
import android.media.AudioManager;

import com.cysanor.norvorio.service.NorvoRioService;

public class AudioFocusManager implements AudioManager.OnAudioFocusChangeListener {

    private static AudioFocusManager instance;

    /**
     * This is the context from the first getInstance call; focus loss can pause playback only when
     * it is the NorvoRioService.
     */
    private final Context context;
    private AudioManager audioManager;

    private AudioFocusManager(Context context) {
        this.context = context;
    }

    public static synchronized AudioFocusManager getInstance(Context context) {
        if (instance == null) {
            instance = new AudioFocusManager(context);
        }
        return instance;
    }

    public void init() {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean requestFocus() {
        // Returns true only when focus is granted.
        return audioManager.requestAudioFocus(this, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
                == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    public void release() {
        if (audioManager != null) {
            audioManager.abandonAudioFocus(this);
        }
        instance = null;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Both permanent and transient loss pause playback. Duck-able loss and focus gain are
        // ignored, so nothing resumes when focus returns.
        if (focusChange == AudioManager.AUDIOFOCUS_LOSS || focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {
            if (context instanceof NorvoRioService && ((NorvoRioService) context).isPlaying()) {
                ((NorvoRioService) context).pause();
            }
        }
    }
}
