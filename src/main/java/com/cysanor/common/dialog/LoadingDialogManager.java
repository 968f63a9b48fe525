/*
 * Keeps one shared NewLoadingDialog in static state, tied by a weak reference to the activity it
 * was made for. showLoading replaces the dialog when called from a different activity and then
 * shows it if not already showing, while dismissLoading closes it and forgets both references.
 */
package com.cysanor.common.dialog;

import android.app.Activity;

import java.lang.ref.WeakReference;

import com.cysanor.common.report.ProcessCheckLogger;

public class LoadingDialogManager {

    private static NewLoadingDialog loadingDialog;
    private static WeakReference<Activity> dialogActivity;

    public static void showLoading(Activity activity) {

        // owner is null when no dialog was created or the activity has been garbage-collected.
        Activity owner = dialogActivity != null ? dialogActivity.get() : null;
        if (loadingDialog == null || owner != activity) {
            // The old dialog is dismissed only while its owner is still alive; otherwise it is
            // simply replaced.
            if (loadingDialog != null && loadingDialog.isShowing() && owner != null && !owner.isFinishing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = new NewLoadingDialog(activity);
            dialogActivity = new WeakReference<>(activity);
        }

        // Each started show is reported to ProcessCheckLogger with the code "9".
        if (activity != null && !loadingDialog.isShowing()) {
            loadingDialog.showInCurrentActivity();
            ProcessCheckLogger.getInstance(activity).report("9");
        }

    }

    public static void dismissLoading(Activity activity) {
        // The argument is only null-checked and not matched against the owner, so any non-null
        // activity clears the shared dialog.
        if (activity != null) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = null;
            dialogActivity = null;
        }
    }
}
