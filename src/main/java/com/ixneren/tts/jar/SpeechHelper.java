/*
 * Drives a text-to-speech engine that is installed from a plugin and reached only through
 * reflection. setTTSParams must run first to set the Context, listener, plugin path and the
 * lib_tts and dex directories. init then clamps the speed and starts an InitTask, unless the
 * engine is already loaded, working and given the same parameters. speak, pause, resume and stop
 * look up the engine method by name on mTTSClass and invoke it on mTTS. One lazily created
 * instance holds all state, and install always runs uninstall before starting an InstallTask.
 */
package com.ixneren.tts.jar;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

public class SpeechHelper {

    private static final String TAG = "IxneRenTTS";
    private static final int STATUS_NONE = -1;
    private static final int STATUS_PAUSED =1;
    private static final int STATUS_PLAYING = 0;
    //支持的版本
    private static final int SUPPORT_VERSION = 10101;
    private static SpeechHelper sInstance = null;
    /**
     * mHelperListener is the HelperListener built around this instance, and this class reports
     * errors and immediate init results to it. mListener is the caller's listener, set by
     * setTTSParams.
     */
    TTSListener mHelperListener;
    TTSListener mListener;
    Speaker mSpeaker;
    SpeechSettings mSettings;
    Object mTTS;
    Class mTTSClass;
    String mAppId;
    String mApiKey;
    String mApiSecretKey;
    Context mContext;
    String mPluginPath;
    String mLibPath;
    String mDexPath;
    List mSpeakers;
    /**
     * Speed bounds as a Pair of Integers, minimum first and maximum second. initTTs uses it to
     * clamp mSpeed once it is set.
     */
    Pair mSpeedRange;
    boolean mIsOnline;
    int mSpeed;
    int mDftSpeed;
    boolean mIsWorking = false; // speak 成功后为 true，stop 后为 false
    /**
     * isPlaying and isPaused compare this with their status constants. It starts as STATUS_NONE,
     * so both report false until it changes.
     */
    int mStatus = STATUS_NONE;
    /**
     * Bound to the main looper, so anything posted to it runs on the main thread.
     */
    Handler mHandler;

    private SpeechHelper() {
        mHelperListener = new HelperListener(this);
        mHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Installs the plugin from mPluginPath and records the outcome in mSettings. Returns null on
     * success or a Chinese failure message otherwise, and throws NullPointerException if
     * setTTSParams has not supplied a Context, listener and plugin path.
     */
    final String copyFiles() {
        if (this.mContext == null || this.mListener == null || TextUtils.isEmpty(this.mPluginPath)) {
            Log.e(TAG, "please set params.........");
            throw new NullPointerException("please set params.........");
        }

        String result = null;
        if (SpeechSettings.installPlugin(mPluginPath, mLibPath, mLibPath, mSettings)) {
            mSettings.setInstalled(true);
        } else {
            result = "安装插件失败";
            mSettings.setInstalled(false);
        }

        return result;
    }

    /**
     * Creates the shared helper lazily with double-checked locking. After destroy clears
     * sInstance, the next call builds a new helper with no parameters set.
     */
    public static SpeechHelper getInstance() {
        if (sInstance == null) {
            synchronized (SpeechHelper.class) {
                if (sInstance == null) {
                    sInstance = new SpeechHelper();
                }
            }
        }
        return sInstance;
    }

    public int getSupportVersion() {
        return SUPPORT_VERSION;
    }

    /**
     * Builds SpeechSettings only once. Later calls with another Context keep the first settings
     * object, which every settings reader in this class then shares.
     */
    private void initSettings(Context context) {
        if (this.mSettings == null) {
            this.mSettings = new SpeechSettings(context);
        }
    }

    private void initTTs(boolean isOnline, Speaker speaker, int speed) {
        // A rebuild is needed when no class is loaded, when nothing is working, or when any
        // parameter differs. Only a working engine with identical parameters skips it.
        if (mTTSClass == null || !mIsWorking || !isParamsChanged(isOnline, speaker, speed)) {
            this.mIsOnline = isOnline;
            // A null speaker falls back to the one stored in settings. mSpeaker is replaced only
            // when a speaker is found, so the previous one survives a null.
            if (speaker == null) {
                initSettings(mContext);
                speaker = mSettings.getSpeaker();
            }
            if (speaker != null) {
                this.mSpeaker = speaker;
            }
            this.mSpeed = speed;
            // Example: with a range of (0, 9), a speed of 12 becomes 9 and -3 becomes 0. While no
            // range is known, the speed is kept as given.
            if (mSpeedRange != null) {
                if (mSpeed < (Integer) mSpeedRange.first) {
                    this.mSpeed = (Integer) mSpeedRange.first;
                } else {
                    if (mSpeed > (Integer) mSpeedRange.second) {
                        this.mSpeed = (Integer) mSpeedRange.second;
                    }
                }
            }
            new InitTask(this).execute(new Void[0]);
            return;
        }
        // The engine is loaded and working with the same parameters, so init reports success to
        // the helper listener at once, without starting a task.
        mHelperListener.onInitFinish(true, null);
    }

    /**
     * Throws NullPointerException unless setTTSParams has supplied a Context, listener and plugin
     * path, then delegates to initTTs.
     */
    public void init(boolean isOnline, Speaker speaker, int speed) {
        if (mContext == null || mListener == null || TextUtils.isEmpty(mPluginPath)) {
            Log.e(TAG, "please set params.........");
            throw new NullPointerException("please set params.........");
        }
        initTTs(isOnline, speaker, speed);
    }

    /**
     * Returns true when the online flag, speaker and speed all equal the current ones. A null
     * speaker or a negative speed is first replaced by the current value, so with mSpeed 5 a speed
     * of -1 counts as 5 and matches.
     */
    private boolean isParamsChanged(boolean isOnline, Speaker speaker, int speed) {
        if (speaker == null) {
            speaker = this.mSpeaker;
        }
        if (speed < 0) {
            speed = this.mSpeed;
        }
        // Speakers match when they are the same object, or when both are non-null with equal ids.
        // If only one of them is null, they differ.
        boolean isSpeakerChanged = speaker == this.mSpeaker ? true
                : (speaker == null || this.mSpeaker == null || !speaker.getId().equals(this.mSpeaker.getId())) ? false
                : true;
        return isOnline == this.mIsOnline && isSpeakerChanged && speed == this.mSpeed;
    }


    /**
     * Marks the plugin as not installed, empties the lib_tts and dex directories, and drops the
     * reflected class and engine object. After that, speak, getSpeakers and getSpeedRange throw
     * until init loads an engine again. Returns true whenever the parameter check passes.
     */
    public boolean uninstall(final Context context) {
        if (context == null || this.mListener == null || TextUtils.isEmpty(this.mPluginPath)) {
            Log.e(TAG, "please set params.........");
            throw new NullPointerException("please set params.........");
        }
        initSettings(context);
        this.mSettings.setInstalled(false);
        //删掉library
        File libraryDir = new File(this.mLibPath);
        // Only the entries inside each directory are deleted; the directories themselves stay in
        // place for the next install.
        if (libraryDir.exists() && libraryDir.isDirectory()) {
            File[] files = libraryDir.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    SpeechSettings.deleteFile(file);
                }
            }
        }

        File dirFile = new File(this.mDexPath);
        if (dirFile.exists() && dirFile.isDirectory()) {
            File[] files = dirFile.listFiles();
            if (files != null && files.length > 0) {
                for (File file : files) {
                    SpeechSettings.deleteFile(file);
                }
            }
        }
        mTTSClass = null;
        mTTS = null;
        return true;


    }

    /**
     * Must run before init, install or uninstall. It resolves the app-private lib_tts and dex
     * directories, which getDir creates if they are missing, and keeps the cloud id and keys.
     */
    public void setTTSParams(Context context, TTSListener listener, String mPlugin, String cloudAppId, String cloudApiKey, String cloudApiSecretKey) {
        this.mContext = context;
        this.mLibPath = this.mContext.getDir("lib_tts", 0).getAbsolutePath();
        this.mDexPath = this.mContext.getDir("dex", 0).getAbsolutePath();
        this.mListener = listener;
        this.mPluginPath = mPlugin;
        this.mAppId = cloudAppId;
        this.mApiKey = cloudApiKey;
        this.mApiSecretKey = cloudApiSecretKey;
        initSettings(this.mContext);
    }

    /**
     * Same as the overload above, but leaves the cloud id and keys as they were, which is null on
     * a new instance.
     */
    public void setTTSParams(Context context, TTSListener listener, String mPlugin) {
        this.mContext = context;
        this.mLibPath = this.mContext.getDir("lib_tts", 0).getAbsolutePath();
        this.mDexPath = this.mContext.getDir("dex", 0).getAbsolutePath();
        this.mListener = listener;
        this.mPluginPath = mPlugin;
        initSettings(this.mContext);
    }

    /**
     * 朗读字符串的方法
     */
    public void speak(String text_to_speech) {
        // The engine method is found with getDeclaredMethod, which only sees methods declared on
        // mTTSClass itself. Only a successful invoke sets mIsWorking. Reflection errors and
        // exceptions thrown by the engine go to the helper listener's onError with a null id and
        // code -1.
        if (this.mTTSClass == null) {
            Log.e(TAG, "please init.........");
            throw new NullPointerException("please init.........");
        }

        Exception exception = null;
        try {
            Method m = this.mTTSClass.getDeclaredMethod("speak", new Class[]{String.class});
            m.invoke(this.mTTS, text_to_speech);
            mIsWorking = true;
            exception = null;
        } catch (NoSuchMethodException exception2) {
            exception = exception2;
        } catch (InvocationTargetException exception3) {
            exception = exception3;
        } catch (IllegalAccessException exception4) {
            exception = exception4;
        }
        if (exception != null) {
            this.mHelperListener.onError(null, -1, exception.getMessage());
        }
    }

    /**
     * Follows the same flow as speak(String), but hands the whole list to the engine's speak(List)
     * in one call.
     */
    public void speak(List speakBags) {

        Exception exception = null;
        if (this.mTTSClass == null) {
            Log.e(TAG, "please init.........");
            throw new NullPointerException("please init.........");
        }

        try {
            Method m = this.mTTSClass.getDeclaredMethod("speak", new Class[]{List.class});
            m.invoke(this.mTTS, speakBags);
            mIsWorking = true;
            exception = null;
        } catch (NoSuchMethodException exception2) {
            exception = exception2;
        } catch (InvocationTargetException exception3) {
            exception = exception3;
        } catch (IllegalAccessException exception4) {
            exception = exception4;
        }
        if (exception != null) {
            this.mHelperListener.onError(null, -1, exception.getMessage());
        }
    }

    /**
     * Answers from SpeechSettings, creating it from this Context on first use.
     */
    public boolean isInstalled(Context context) {
        initSettings(context);
        return this.mSettings.isInstalled();
    }

    public boolean isOnline(Context context) {
        initSettings(context);
        return this.mSettings.isOnline();
    }

    /**
     * The previous install is always wiped first, so uninstall's checks apply here. A missing
     * listener or plugin path throws before InstallTask starts.
     */
    public void install(Context context) {
        initSettings(context);
        uninstall(context);
        new InstallTask(this).execute(new Void[0]);
    }


    /**
     * Drops the Context and the shared instance. The next getInstance builds a fresh helper, which
     * needs setTTSParams again.
     */
    public void destroy() {
        this.mContext = null;
        sInstance = null;
    }


    /**
     * Reflection errors are only printed here, and mIsWorking is left unchanged. Calling this
     * before any engine is loaded throws NullPointerException on mTTSClass.
     */
    public void pause() {
        try {
            this.mTTSClass.getDeclaredMethod("pause", new Class[0]).invoke(this.mTTS, new Object[0]);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
        }
    }

    public void resume() {

        try {
            this.mTTSClass.getDeclaredMethod("resume", new Class[0]).invoke(this.mTTS, new Object[0]);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
        }
    }

    /**
     * mIsWorking is cleared only when the engine call succeeds. Once cleared, the next init
     * rebuilds the engine even if the parameters are unchanged.
     */
    public void stop() {
        try {
            this.mTTSClass.getDeclaredMethod("stop", new Class[0]).invoke(this.mTTS, new Object[0]);
            mIsWorking = false;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Both status checks need mIsWorking and a matching mStatus. For example, after a successful
     * speak with mStatus still STATUS_NONE, isPlaying and isPaused both return false.
     */
    public boolean isPlaying() {
        return this.mIsWorking && mStatus == STATUS_PLAYING;
    }

    public boolean isPaused() {
        return this.mIsWorking && mStatus == STATUS_PAUSED;
    }

    public boolean isWorking(){
        return this.mIsWorking;
    }


    /**
     * Returns the speaker kept in settings, not mSpeaker, so it can differ from the one init is
     * using.
     */
    public Speaker getNowSpeaker(Context context) {
        initSettings(context);
        return this.mSettings.getSpeaker();
    }

    public Pair getSpeedRange() {
        if (this.mTTSClass == null) {
            Log.e(TAG, "please init.........");
            throw new NullPointerException("please init.........");
        }
        return mSpeedRange;
    }

    /**
     * Reads the speed kept in settings, not the clamped mSpeed, so the two can differ.
     */
    public int getNowSpeed(Context context) {
        initSettings(context);
        return this.mSettings.getSpeed(5);
    }

    public List getSpeakers() {
        if (this.mTTSClass == null) {
            Log.e(TAG, "please init.........");
            throw new NullPointerException("please init.........");
        }
        return this.mSpeakers;
    }





}
