// Stand-in for com.cread.baidu.tts.TtsManager (Baidu TTS plugin, not available): the reader's speech session (state, speaker, speed) over android.speech.tts.TextToSpeech; until the engine is ready and after release() it does nothing.
package com.cread.baidu.tts;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.cread.baidu.tts.player.TtsPlayer;
import com.ixneren.tts.jar.TTSListener;

public class TtsManager implements TtsPlayer.Callback {
    /** getState(): speaking, paused, stopped. */
    private static final int STATE_PLAYING = 0;
    private static final int STATE_PAUSED = 1;
    private static final int STATE_STOPPED = 2;

    private static final String PAGE_UTTERANCE = "page";
    private static final String MESSAGE_UTTERANCE = "message";

    private static final TtsManager sInstance = new TtsManager();

    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private TtsPlayer mPlayer;
    private TTSListener mListener;
    private boolean mActive;
    private int mState = STATE_STOPPED;
    private String mText;
    /** Baidu's speed 0..9 (5 = normal) and speaker F (woman), M (man), Y (child). */
    private String mSpeed = "5";
    private String mSpeaker = "F";

    public static TtsManager getInstance() {
        return sInstance;
    }

    /** Starts the engine; the listener hears onInitFinish when it is ready. */
    public static void init(Context context, Handler handler, TTSListener listener) {
        sInstance.mListener = listener;
        sInstance.mPlayer = new TtsPlayer(context.getApplicationContext(), sInstance);
    }

    public boolean isActive() {
        return mActive;
    }

    public boolean isPlaying() {
        return mActive && mState == STATE_PLAYING;
    }

    public int getState() {
        return mState;
    }

    /** Speaks a piece of the book; the listener hears onSpeechStart and onSpeechFinish. */
    public void speak(String text) {
        if (!mActive) {
            return;
        }
        mText = text;
        mState = STATE_PLAYING;
        mPlayer.speak(text, PAGE_UTTERANCE);
    }

    /** Speaks a notice; its end does not ask for the next piece. */
    public void speakMessage(String text) {
        if (!mActive) {
            return;
        }
        mPlayer.speak(text, MESSAGE_UTTERANCE);
    }

    /** TextToSpeech cannot pause: stops, and resume() speaks the interrupted piece again. */
    public void pause() {
        if (!mActive) {
            return;
        }
        mState = STATE_PAUSED;
        mPlayer.stop();
        mListener.onPause();
    }

    public void resume() {
        if (!mActive) {
            return;
        }
        mListener.onResume();
        speak(mText);
    }

    public void stop() {
        if (!mActive) {
            return;
        }
        mState = STATE_STOPPED;
        mPlayer.stop();
    }

    public void release() {
        if (!mActive) {
            return;
        }
        mState = STATE_STOPPED;
        mActive = false;
        mPlayer.stop();
        mPlayer.shutdown();
        mListener.onReleased();
    }

    public String getSpeed() {
        return mSpeed;
    }

    public void setSpeed(String speed) {
        mSpeed = speed;
        applyVoice();
    }

    public String getSpeaker() {
        return mSpeaker;
    }

    public void setSpeaker(String speaker) {
        mSpeaker = speaker;
        applyVoice();
    }

    private void applyVoice() {
        if (mPlayer != null) {
            float pitch = "M".equalsIgnoreCase(mSpeaker) ? 0.8f : "Y".equalsIgnoreCase(mSpeaker) ? 1.4f : 1.0f;
            mPlayer.setVoice(Integer.parseInt(mSpeed) / 5f, pitch);
        }
    }

    @Override
    public void onReady(final boolean success) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                mActive = success;
                if (success) {
                    applyVoice();
                }
                mListener.onInitFinish(success, success ? null : "语音引擎初始化失败");
            }
        });
    }

    @Override
    public void onStart(final String utteranceId) {
        if (PAGE_UTTERANCE.equals(utteranceId)) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mListener.onSpeechStart(utteranceId);
                }
            });
        }
    }

    @Override
    public void onDone(final String utteranceId) {
        if (PAGE_UTTERANCE.equals(utteranceId)) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mState == STATE_PLAYING) {
                        mListener.onSpeechFinish(utteranceId);
                    }
                }
            });
        }
    }
}
