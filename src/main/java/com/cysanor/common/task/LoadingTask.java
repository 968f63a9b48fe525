/*
 * Runs one background job behind an optional loading dialog and routes its outcome to one of three
 * callbacks. On the UI thread, onPreExecute shows the dialog when the context implements
 * LoadingDisplay. doInBackground calls runTask, which runs the subclass's execute2 and turns an
 * ErrorMsgException into errorMessage and a false result. onPostExecute calls handleResult, which
 * closes the dialog, logs the outcome and calls onUserCancel, onSuccess or onFailure. The
 * cancelled flag set by the dialog only picks the callback and does not stop the background work.
 */
package com.cysanor.common.task;

import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.cysanor.common.activity.LoadingDisplay;
import com.cysanor.common.network.ErrorMsgException;
import com.cysanor.common.report.ProcessCheckLogger;

public abstract class LoadingTask extends AsyncTask<Object, Void, Boolean> {

    private String loadingMessage;
    private boolean loadingDisabled;
    private Context context;
    private boolean cancelable;
    protected boolean cancelled = false;
    /**
     * Set only when execute2 throws ErrorMsgException, so it is null when execute2 simply returns
     * false.
     */
    protected String errorMessage;

    @Override
    protected Boolean doInBackground(Object... params) {
        return runTask(params);
    }

    ;

    @Override
    protected void onPostExecute(Boolean result) {
        handleResult(result);
    }

    ;

    /**
     * 异步执行异步任务，返回结果
     */
    protected abstract boolean execute2(Object... params) throws ErrorMsgException;

    /**
     * 任务执行成功回调
     */
    protected abstract void onSuccess();

    /**
     * 任务执行失败回调
     */
    protected abstract void onFailure(String errorMessage);

    protected void onUserCancel() {
    }

    ;

    public LoadingTask(Context context, String loadingMessage) {
        this.context = context;
        // Defaults: the loading dialog is shown and the user can cancel it.
        this.loadingDisabled = false;
        this.cancelable = true;
        this.loadingMessage = loadingMessage;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // 显示提示信息
        if (!loadingDisabled && (context instanceof LoadingDisplay)) {
            ((LoadingDisplay) context).showLoading(loadingMessage, cancelable,
                    new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            cancelled = true;
                        }
                    });
        }
    }

    /**
     * 此方法必须用final修饰，否则子类有可能覆盖
     */
    protected final void handleResult(Boolean result) {
        super.onPostExecute(result);
        // 关闭提示信息
        if (!loadingDisabled && (context instanceof LoadingDisplay)) {
            ((LoadingDisplay) context).dismissLoading();
        }

        // 执行回调
        if (cancelled) {
            onUserCancel();
        } else {
            // Unboxing is safe here because runTask returns a primitive boolean, so the result is
            // never null.
            if (result) {
                ProcessCheckLogger.getInstance(context).logSuccess("11");
                onSuccess();
            } else {
                ProcessCheckLogger.getInstance(context).logFailure("11", errorMessage);
                onFailure(errorMessage);
            }
        }
    }

    /**
     * 此方法必须用final修饰，否则子类有可能覆盖
     */
    protected final Boolean runTask(Object... params) {
        // Stays false when execute2 throws, which sends handleResult down the failure path with
        // the captured message; exceptions of other types are not caught here.
        boolean result = false;
        try {
            result = execute2(params);
        } catch (ErrorMsgException e) {
            e.printStackTrace();
            errorMessage = e.getLocalizedMessage();
        }

        return result;
    }
}
