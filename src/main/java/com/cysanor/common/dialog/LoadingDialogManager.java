package com.cysanor.common.dialog;

import android.app.Activity;

import com.cysanor.common.report.ProcessCheckLogger;

public class LoadingDialogManager {

    private static NewLoadingDialog loadingDialog;

    public static void showLoading(Activity activity) {

        if (loadingDialog == null) {
            loadingDialog = new NewLoadingDialog(activity);
        }

        if (activity != null && !loadingDialog.isShowing()) {
            loadingDialog.showInCurrentActivity();
            ProcessCheckLogger.getInstance(activity).report("9");
        }

    }

    public static void dismissLoading(Activity activity) {
        if (activity != null) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }
}
