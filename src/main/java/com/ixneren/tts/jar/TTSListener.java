/*
 * Declares the callbacks a caller implements to follow the engine. They cover install and init
 * progress, per-utterance speech and synthesis start, progress and finish, arriving audio data,
 * pause, resume, release and errors. All fourteen methods are abstract, so an implementation must
 * supply every one.
 */
package com.ixneren.tts.jar;

public abstract class TTSListener {
    /**
     * SpeechHelper reports a failed reflected speak here with a null utterance id and code -1.
     */
    public abstract void onError(String utteranceId, int errorCode, String error);

    public abstract void onInit();

    public abstract void onInitFinish(boolean success, String error);

    public abstract void onInstalled(boolean success, String error);

    public abstract void onInstalling();

    public abstract void onPause();

    public abstract void onReleased();

    public abstract void onResume();

    public abstract void onSpeechFinish(String id);

    public abstract void onSpeechProgressChanged(String id, int currentTime);

    public abstract void onSpeechStart(String id);

    public abstract void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int dataLength);

    public abstract void onSynthesizeFinish(String utteranceId);

    public abstract void onSynthesizeStart(String utteranceId);
}
