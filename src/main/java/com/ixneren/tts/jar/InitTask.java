/*
 * Loads and starts the speech engine from the plugin file as an AsyncTask. onPreExecute reports
 * onInit, and doInBackground builds the engine through a DexClassLoader and reflection, then reads
 * its speakers and speed range. The engine is stored into the helper only when every step
 * succeeds. doInBackground returns null or an error message, and onPostExecute turns that into
 * onInitFinish(success, error).
 */
package com.ixneren.tts.jar;

import android.os.AsyncTask;
import android.util.Pair;

import java.util.List;

import dalvik.system.DexClassLoader;

class InitTask extends AsyncTask<Void, Void, String> {
    /**
     * The engine class name inside the plugin that loadClass looks up.
     */
    static final String ENGINE_CLASS = "com.ixneren.tts.plugin.TTSEngine";

    private final SpeechHelper mHelper;

    InitTask(SpeechHelper helper) {
        mHelper = helper;
    }

    @Override
    protected void onPreExecute() {
        mHelper.mHelperListener.onInit();
    }

    @Override
    protected String doInBackground(Void... params) {
        SpeechHelper h = mHelper;
        // No loading is tried unless the settings say the plugin is installed; the message then
        // goes to onInitFinish as the error.
        if (!h.mSettings.isInstalled()) {
            return "插件未安装";
        }
        try {
            // The app's class loader is the parent, so classes that both sides share, such as
            // TTSListener, resolve to the app's copies.
            DexClassLoader loader = new DexClassLoader(h.mPluginPath, h.mDexPath, h.mLibPath,
                    h.mContext.getClassLoader());
            Class engineClass = loader.loadClass(ENGINE_CLASS);
            // The constructor must take exactly Context and TTSListener. The engine reports back
            // through mHelperListener.
            Object engine = engineClass.getConstructor(android.content.Context.class, TTSListener.class)
                    .newInstance(h.mContext, h.mHelperListener);
            // The parameter types must match init exactly, or a reflection exception is caught
            // below; when no speaker is set, a null id is passed.
            engineClass.getDeclaredMethod("init", boolean.class, String.class, int.class,
                    String.class, String.class, String.class)
                    .invoke(engine, h.mIsOnline, h.mSpeaker == null ? null : h.mSpeaker.getId(), h.mSpeed,
                            h.mAppId, h.mApiKey, h.mApiSecretKey);
            h.mSpeakers = (List) engineClass.getDeclaredMethod("getSpeakers").invoke(engine);
            h.mSpeedRange = (Pair) engineClass.getDeclaredMethod("getSpeedRange").invoke(engine);
            // The class and instance are assigned only after init and both getters succeed.
            h.mTTSClass = engineClass;
            h.mTTS = engine;
            return null;
        } catch (Exception e) {
            // Some exceptions carry no message, so toString is used to keep the error non-null;
            // success is still recognised by a null return alone.
            return e.getMessage() == null ? e.toString() : e.getMessage();
        }
    }

    @Override
    protected void onPostExecute(String error) {
        mHelper.mHelperListener.onInitFinish(error == null, error);
    }
}
