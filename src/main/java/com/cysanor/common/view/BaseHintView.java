/*
 * Abstract base for a component that holds a hint string, an optional Handler for posting tasks
 * and an optional TextView that mirrors the hint. Subclasses build the view and supply the attach,
 * detach, reset, message and update hooks. setHandler and setHintView must be called first, or
 * posted tasks and hint text changes have no effect.
 */
package com.cysanor.common.view;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

public abstract class BaseHintView {

    private String mHint;
    private Handler mHandler;
    private TextView mHintView;

    protected abstract void onAttach();

    protected abstract void onDetach();

    protected abstract View createView();

    protected abstract void handleMessage2(Message msg);

    protected abstract void onReset();

    public BaseHintView(String hint) {
        this.mHint = (hint);
    }

    protected void setHandler(Handler handler) {
        this.mHandler = handler;
    }

    protected void setHintView(TextView textView) {
        this.mHintView = textView;
    }

    protected String getHint() {
        // Callers get an empty string instead of null.
        return mHint == null ? "" : mHint;
    }

    protected void setHint(String hint) {
        mHint = hint;
        // Without a hint view the new value is only stored.
        if (mHintView != null)
            mHintView.setText(hint);
    }

    protected void postTask(Runnable runnable) {
        // If no handler is set, the runnable is silently dropped.
        if (mHandler != null)
            mHandler.post(runnable);
    }

    protected void removeTask(Runnable runnable) {
        if (mHandler != null)
            mHandler.removeCallbacks(runnable);
    }

    public abstract void onUpdate();

    public abstract boolean isReady();

    public boolean handleBackPressed() {
        // A back press counts as handled exactly when the subclass reports it is ready.
        return isReady();
    }

    public void destroy() {
        // Destroying only runs the subclass's update hook.
        onUpdate();
    }
}
