/*
 * Shows a centered, non-cancelable update dialog with release notes and an update button. The
 * caller fills it through setVersionInfo and setButton before it is shown, because bindViews reads
 * those fields once when the views are bound. Pressing update dismisses the dialog and passes the
 * download URL and APK name to the listener, but only if read-storage permission is already
 * granted. requestStoragePermission and installIfPending share the pendingDownload flag: the first
 * hides a visible dialog and marks it, and the second reshows it once and clears the mark.
 */
package com.ixneren.mine.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.dialog.BaseDialog;
import com.cysanor.common.utils.PermissionUtils;

public class VersionDialog extends BaseDialog implements View.OnClickListener {

    private String content;
    private String apkName;
    private String downloadUrl;

    private TextView contentText;
    private Button updateButton;
    private ImageView closeButton;
    private OnVersionUpdateListener listener;

    /**
     * Set only when requestStoragePermission hides a showing dialog, and read by installIfPending.
     */
    private boolean pendingDownload = false;

    private String buttonText;

    public static VersionDialog newInstance() {
        VersionDialog dialog = new VersionDialog();
        dialog.centered = true;
        dialog.cancelOnTouchOutside = false; // 设置为false，点击窗口外不取消
        return dialog;
    }

    public void setVersionInfo(String content, String apkName, String downloadUrl) {
        this.content = content;
        this.apkName = apkName;
        this.downloadUrl = downloadUrl;
    }

    public void setButton(String text, OnVersionUpdateListener listener) {
        this.listener = listener;
        this.buttonText = text;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dlg_version;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        this.contentText = findView(R.id.tv_dlg_version_content);
        this.updateButton = findView(R.id.btn_dlg_version);
        this.closeButton = findView(R.id.iv_common_close);

        // The button keeps the layout's own visibility unless a listener was set.
        if (listener != null) {
            updateButton.setVisibility(View.VISIBLE);
        }

        if (buttonText != null) {
            updateButton.setText(buttonText);
        }

        if (content != null) {
            contentText.setText(content);
        }

        updateButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_common_close:
                dismiss();
                break;
            case R.id.btn_dlg_version:
                // Without permission the click does nothing: the dialog stays open and the
                // listener is not called.
                boolean hasPermission = checkStoragePermission(getActivity());
                if (hasPermission) {
                    dismiss();
                    if (listener != null) {
                        listener.onUpdateConfirmed(downloadUrl, apkName);
                    }
                }
                break;
        }
    }

    public static boolean checkStoragePermission(Activity activity) {
        // Only read access is checked, passed as a literal permission string.
        return PermissionUtils.checkPermissions(activity, new String[]{"android.permission.READ_EXTERNAL_STORAGE"});
    }


    public void installIfPending(Activity activity) {
        if (pendingDownload) {
            showIfAlive(activity);
            // Cleared after reshowing, so a repeated call does not show the dialog again.
            pendingDownload = false;
        }
    }

    public void requestStoragePermission() {
        if (this.isShowing()) {
            dismiss();
            // Set only if the dialog was showing, so a dialog that was never visible is not
            // reshown later.
            pendingDownload = true;
        }
    }

    public interface OnVersionUpdateListener{
        public void onUpdateConfirmed(String downloadUrl, String apkName);
    }
}
