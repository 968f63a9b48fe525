/*
 * Settings screen showing the installed version name and three rows: account, about and update
 * check. The update row asks the presenter for the latest version. showVersion compares version
 * codes and either offers a dialog whose confirm button downloads the package behind a cancellable
 * progress dialog, or reports that the app is up to date.
 */
package com.ixneren.mine.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.mine.contract.VersionContract;
import com.ixneren.mine.dialog.VersionDialog;
import com.ixneren.mine.entity.VersionInfo;
import com.ixneren.mine.presenter.VersionPresenter;
import com.ixneren.reader.ui.ActivityNavigator;
import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.network.CommonParams;
import com.cysanor.common.update.ApkDownloadTask;
import com.cysanor.common.utils.ToastUtils;

public class SettingActivity extends BaseActivity implements VersionContract.View, View.OnClickListener {

    @Override
    public BasePresenter onCreatePresenter() {
        return new VersionPresenter(this);
    }

    @Override
    public int getLayout() {
        return R.layout.act_setting_layout;
    }

    @Override
    public void initData() {
        setTitle("设置");
        ((TextView) findViewById(R.id.tv_setting_version)).setText(
                "当前版本：" + CommonParams.getParamValue(CommonParams.ParamType.VERSION_NAME));
        findViewById(R.id.rl_setting_account).setOnClickListener(this);
        findViewById(R.id.rl_setting_about).setOnClickListener(this);
        findViewById(R.id.rl_setting_update).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One listener serves all three rows, dispatched by view id; clicks on any other view fall
        // through with no action.
        switch (v.getId()) {
            case R.id.rl_setting_account:
                ActivityNavigator.startActivity(this, new Intent(this, AccountActivity.class));
                break;
            case R.id.rl_setting_about:
                ActivityNavigator.startActivity(this, new Intent(this, AboutActivity.class));
                break;
            case R.id.rl_setting_update:
                ((VersionPresenter) mPresenter).loadVersion();
                break;
        }
    }

    @Override
    public void showVersion(VersionInfo info) {
        // Both codes are parsed as integers, so "12" from the server against a local "11" opens
        // the dialog, while an equal or lower code shows the up-to-date toast; a non-numeric code
        // throws NumberFormatException.
        if (Integer.parseInt(info.getVersionCode()) > Integer.parseInt(CommonParams.getParamValue(CommonParams.ParamType.VERSION))) {
            VersionDialog dialog = VersionDialog.newInstance();
            dialog.setVersionInfo(info.getDescription(), info.getVersionCode(), info.getUrl());
            dialog.setButton("立即更新", new VersionDialog.OnVersionUpdateListener() {
                @Override
                public void onUpdateConfirmed(String downloadUrl, String apkName) {
                    // The dialog hands back the URL and an apk name; the name goes into
                    // downloadUpdate's second parameter.
                    downloadUpdate(downloadUrl, apkName);
                }
            });
            dialog.showIfAlive(this);
        } else {
            ToastUtils.showShort("已是最新版本");
        }
    }

    private void downloadUpdate(String url, String versionCode) {
        // Declared final so the cancel listener created in onProgress can reach it.
        final ApkDownloadTask download = new ApkDownloadTask(this, versionCode);
        download.setCallback(new ApkDownloadTask.DownloadCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onProgress(int progress) {
                // Each progress callback shows the loading dialog again with the new percentage;
                // cancelling it dismisses the dialog and cancels the download.
                showLoading(getString(R.string.cmmn_upgrade_downloading, progress + "%"), true
                        , new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        dialog.dismiss();
                        download.cancel(true);
                    }
                });
            }

            @Override
            public void onFailure() {
                ToastUtils.showShort(getResources().getString(R.string.cmmn_upgrade_fail));
            }
        });
        download.execute(url);
    }

    @Override
    public void showVersionError(String message) {
        ToastUtils.showShort(message);
    }
}
