/*
 * Shows an upgrade prompt built from an UpdateInfo and, when the user confirms, starts an
 * ApkDownloadTask. newInstance returns a dialog that carries the info; bindViews then fills in the
 * description and, for types above 1, hides the left button. A confirm click checks storage, picks
 * the download address and launches the task. The task's callback shows percent progress in a
 * cancelable loading view on the top activity and reports failure with a toast.
 */
package com.cysanor.common.update;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cysanor.common.CommonApp;
import com.cysanor.common.CommonResources;
import com.cysanor.common.activity.LoadingDisplay;
import com.cysanor.common.dialog.BaseDialog;
import com.cysanor.common.network.CommUrlManager;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.ToastUtils;

/**
 * 升级应用dialog
 */
public class UpgradeDialog extends BaseDialog implements View.OnClickListener {
    private UpdateInfo upgradeInfo;

    public static UpgradeDialog newInstance(UpdateInfo info) {
        UpgradeDialog dialog = new UpgradeDialog();
        dialog.setUpgradeInfo(info);
        return dialog;
    }

    private void setUpgradeInfo(UpdateInfo info) {
        this.upgradeInfo = info;
    }

    @Override
    protected int getLayoutResId() {
        return CommonResources.LayoutIds.common_update_app_dialog_layout;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        View leftBtn = findView(CommonResources.IdRes.dlg_upgrade_left_btn);
        leftBtn.setOnClickListener(this);
        View rightBtn = findView(CommonResources.IdRes.dlg_upgrade_right_btn);
        rightBtn.setOnClickListener(this);
        TextView desc = (TextView) findView(CommonResources.IdRes.dlg_upgrade_description_view);
        // Without info the description keeps its layout text and both buttons stay visible.
        if (upgradeInfo != null) {
            desc.setText(TextUtils.isEmpty(upgradeInfo.getDescription()) ? getActivity().getString(CommonResources.StringRes.find_new_version_no_description) : upgradeInfo.getDescription());
            if (upgradeInfo.getType() > 1) {
                // 只有确认按钮
                leftBtn.setVisibility(View.GONE);
                findView(CommonResources.IdRes.dlg_upgrade_btn_line).setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Any click closes the dialog first; only the right button, with info present, goes on to
        // download.
        dismiss();
        if ((view.getId() == CommonResources.IdRes.dlg_upgrade_right_btn) && (upgradeInfo != null)) {
            if (!NetworkUtils.isSdCardAvailable()) {
                ToastUtils.showShort(CommonApp.getAppContext().getString(
                        CommonResources.StringRes.txt_sdcard_no_use));
            } else {
                // 下载升级包
                CommonApp.getApp().resetExiting();
                // 如果地址为空，则使用通用更新地址
                String downloadUrl = upgradeInfo.getUrl();
                // An empty or null address falls back to the shared update URL.
                if (TextUtils.isEmpty(downloadUrl)) {
                    downloadUrl = CommUrlManager.getUpdateUrl();
                }
                LogUtils.logErrorTag(UpgradeDialog.class.getSimpleName(), "upgradeInfo.getVcode() ==" + upgradeInfo.getVersionCode() + "url" + downloadUrl);
                startDownload(downloadUrl);
            }
        }
    }

    /**
     * 开始下载
     */
    private void startDownload(String url) {
        // The version code string is passed as the task's url, so it and CNID name the local APK
        // files, while the address chosen in onClick goes to execute.
        final ApkDownloadTask task = new ApkDownloadTask(getActivity(), upgradeInfo.getVersionCode() + "");
        task.setCallback(new ApkDownloadTask.DownloadCallback() {

            @Override
            public void onSuccess() {
                dismiss();
            }

            @Override
            public void onProgress(int progress) {
                // Progress is shown only while the top activity implements LoadingDisplay; each
                // update calls showLoading again, e.g. a progress of 25 puts 25% into the message.
                final Activity topActivity = CommonApp.getApp().getTopActivity();
                if ((topActivity != null) && (topActivity instanceof LoadingDisplay)) {
                    ((LoadingDisplay) topActivity).showLoading(
                            topActivity.getString(CommonResources.StringRes.cmmn_upgrade_downloading, progress + "%"),
                            true, new DialogInterface.OnCancelListener() {
                                @Override
                                public void onCancel(DialogInterface dialog) {
                                    dialog.dismiss();
                                    // Cancelling the loading view cancels the task with interrupt,
                                    // so the read loop stops and no rename happens unless every
                                    // byte had already arrived.
                                    task.cancel(true);
                                }
                            });
                }
            }

            @Override
            public void onFailure() {
                dismiss();
                // 出错提示
                ToastUtils.showShort(UpgradeDialog.this.getResources().getString(
                        CommonResources.StringRes.cmmn_upgrade_fail));
            }
        });
        // Runs the task with the chosen address as params[0].
        task.execute(url);
    }

}
