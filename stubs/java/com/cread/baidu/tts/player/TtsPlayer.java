// Stand-in for com.cread.baidu.tts.player.TtsPlayer (Baidu TTS plugin, not available): speaks text through android.speech.tts.TextToSpeech.
package com.cread.baidu.tts.player;

import android.content.Context;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;

public class TtsPlayer {
    /** What the player reports: engine ready (or not), an utterance started, an utterance finished. */
    public interface Callback {
        void onReady(boolean success);

        void onStart(String utteranceId);

        void onDone(String utteranceId);
    }

    private final TextToSpeech myTts;

    public TtsPlayer(Context context, final Callback callback) {
        myTts = new TextToSpeech(context, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                callback.onReady(status == TextToSpeech.SUCCESS);
            }
        });
        myTts.setOnUtteranceProgressListener(new UtteranceProgressListener() {
            @Override
            public void onStart(String utteranceId) {
                callback.onStart(utteranceId);
            }

            @Override
            public void onDone(String utteranceId) {
                callback.onDone(utteranceId);
            }

            @Override
            public void onError(String utteranceId) {
                callback.onDone(utteranceId);
            }
        });
    }

    /** Rate 1 is normal speed; pitch 1 the normal voice. */
    public void setVoice(float rate, float pitch) {
        myTts.setSpeechRate(rate);
        myTts.setPitch(pitch);
    }

    public void speak(String text, String utteranceId) {
        myTts.speak(text, TextToSpeech.QUEUE_FLUSH, new Bundle(), utteranceId);
    }

    public void stop() {
        myTts.stop();
    }

    public void shutdown() {
        myTts.shutdown();
    }
}
