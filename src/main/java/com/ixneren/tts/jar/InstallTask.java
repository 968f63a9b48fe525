/*
 * Runs mHelper.copyFiles in the background between the onInstalling and onInstalled callbacks. A
 * null result counts as success; any other value is passed on as the error.
 */
package com.ixneren.tts.jar;

import android.os.AsyncTask;

class InstallTask extends AsyncTask<Void, Void, String> {
    private final SpeechHelper mHelper;

    InstallTask(SpeechHelper helper) {
        mHelper = helper;
    }

    @Override
    protected void onPreExecute() {
        mHelper.mHelperListener.onInstalling();
    }

    @Override
    protected String doInBackground(Void... params) {
        return mHelper.copyFiles();
    }

    @Override
    protected void onPostExecute(String error) {
        mHelper.mHelperListener.onInstalled(error == null, error);
    }
}
