/*
 * Keeps one lazily created manager that shows an upgrade dialog for an Activity and remembers the
 * last dialog so callers can ask whether it is showing. Static helpers build the paths of the
 * downloaded package and its temporary file in the download directory.
 */
package com.cysanor.common.update;

import android.app.Activity;

import com.cysanor.common.StorageDirs;

/**
 * 升级管理器
 */
public class UpdateManager {

    private static final String TAG = UpdateManager.class.getSimpleName();

    private UpgradeDialog upgradeDialog;

    private static UpdateManager instance = null;

    // 默认是自动下载
    private boolean autoInstall = true;

    // 允许提示
    private boolean allowPrompt = true;

    /**
     * Synchronized so concurrent first calls still create only one instance.
     */
    public static synchronized UpdateManager getInstance() {
        if (instance == null) {
            instance = new UpdateManager();
        }
        return instance;
    }

    public static String getApkPath(String url, String cnid) {
        // For cnid "a" and url "b" this gives downloadDir + "/a_b.apk".
        return StorageDirs.downloadDir + "/" + cnid + "_" + url
                + ".apk";
    }

    public static String getTempApkPath(String url, String cnid) {
        // The temporary file differs from the final package only by the ".tmp" suffix.
        return getApkPath(url, cnid) + ".tmp";
    }

    /**
     * Package-private, so code outside this package goes through getInstance.
     */
    UpdateManager() {
    }

    /**
     * 展示升级提示界面
     */
    public void show(Activity activity, UpdateInfo upgradeInfo) {
        // Skips showing a dialog on a missing or finishing Activity.
        if ((activity == null) || (upgradeInfo == null) || activity.isFinishing()) {
            return;
        }
        // Replaces the previous reference, so isDialogShowing reports only the latest dialog.
        upgradeDialog = UpgradeDialog.newInstance(upgradeInfo);
        upgradeDialog.showIfAlive(activity);
    }

    public boolean isDialogShowing(){
        if(upgradeDialog != null){
            return upgradeDialog.isShowing();
        }else{
            return false;
        }

    }

}
