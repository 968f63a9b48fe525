/*
 * Forwards every TTSListener callback from the engine to the helper's mListener. Most are posted
 * to mHelper.mHandler, so they reach mListener on that handler's thread, not on the caller's.
 * onPause, onReleased, onResume and onSpeechStart first write mHelper.mStatus synchronously: 1 on
 * pause, -1 on release, 0 on resume or speech start. The three synthesize callbacks skip the
 * handler and call mListener directly on whatever thread the engine uses.
 */
package com.ixneren.tts.jar;

class HelperListener extends TTSListener {
    /**
     * Shared helper: gives this class its handler, listener and status field.
     */
    private final SpeechHelper mHelper;

    HelperListener(SpeechHelper helper) {
        mHelper = helper;
    }

    private void post(Runnable r) {
        // Queues the runnable, so callbacks reach mListener in the order they were posted.
        mHelper.mHandler.post(r);
    }

    @Override
    public void onError(final String utteranceId, final int errorCode, final String error) {
        // The parameters are final so the anonymous Runnable can capture them for the later call.
        post(new Runnable() { public void run() { mHelper.mListener.onError(utteranceId, errorCode, error); } });
    }

    @Override
    public void onInit() {
        post(new Runnable() { public void run() { mHelper.mListener.onInit(); } });
    }

    @Override
    public void onInitFinish(final boolean success, final String error) {
        post(new Runnable() { public void run() { mHelper.mListener.onInitFinish(success, error); } });
    }

    @Override
    public void onInstalled(final boolean success, final String error) {
        post(new Runnable() { public void run() { mHelper.mListener.onInstalled(success, error); } });
    }

    @Override
    public void onInstalling() {
        post(new Runnable() { public void run() { mHelper.mListener.onInstalling(); } });
    }

    @Override
    public void onPause() {
        // The status is written before posting, so code that reads mStatus right after the
        // engine's call sees the new value before mListener runs.
        mHelper.mStatus = 1;
        post(new Runnable() { public void run() { mHelper.mListener.onPause(); } });
    }

    @Override
    public void onReleased() {
        mHelper.mStatus = -1;
        post(new Runnable() { public void run() { mHelper.mListener.onReleased(); } });
    }

    @Override
    public void onResume() {
        mHelper.mStatus = 0;
        post(new Runnable() { public void run() { mHelper.mListener.onResume(); } });
    }

    @Override
    public void onSpeechFinish(final String id) {
        post(new Runnable() { public void run() { mHelper.mListener.onSpeechFinish(id); } });
    }

    @Override
    public void onSpeechProgressChanged(final String id, final int currentTime) {
        post(new Runnable() { public void run() { mHelper.mListener.onSpeechProgressChanged(id, currentTime); } });
    }

    @Override
    public void onSpeechStart(final String id) {
        mHelper.mStatus = 0;
        post(new Runnable() { public void run() { mHelper.mListener.onSpeechStart(id); } });
    }

    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int dataLength) {
        // This is called directly, without the handler, so it runs on the engine's thread and uses
        // the audioData array it was given.
        mHelper.mListener.onSynthesizeDataArrived(utteranceId, audioData, dataLength);
    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {
        mHelper.mListener.onSynthesizeFinish(utteranceId);
    }

    @Override
    public void onSynthesizeStart(String utteranceId) {
        mHelper.mListener.onSynthesizeStart(utteranceId);
    }
}
