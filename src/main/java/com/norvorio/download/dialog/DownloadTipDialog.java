/*
 * A centered tip dialog with a title, a message and confirm and cancel buttons, which does not
 * close on an outside touch. Callers create it with newInstance, then set the texts, the confirm
 * action and whether the cancel button is hidden, and only then show it, because bindViews copies
 * those fields into the views. Either button dismisses the dialog before running its listener, if
 * one is set.
 */
package com.norvorio.download.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.dialog.BaseDialog;

public class DownloadTipDialog extends BaseDialog implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvContent;
    private Button btnConfirm;
    private Button btnCancel;

    private String titleText;
    private String contentText;
    private String cancelText = "取消";
    private String confirmText = "确认";

    private ConfirmListener confirmListener;
    private CancelListener cancelListener;
    /**
     * This flag is read only in bindViews, so it must be set before the views are bound to take
     * effect.
     */
    private boolean cancelHidden = false;

    public interface ConfirmListener {
        void onConfirm();
    }

    public interface CancelListener {
        void onCancel();
    }

    public static DownloadTipDialog newInstance() {
        DownloadTipDialog dialog = new DownloadTipDialog();
        dialog.centered = true;
        dialog.cancelOnTouchOutside = false;
        return dialog;
    }

    public void setTitleText(String title) {
        titleText = title;
    }

    public void setContentText(String content) {
        contentText = content;
    }

    /**
     * Replaces the default confirm label; with a null listener the button still dismisses the
     * dialog.
     */
    public void setConfirmButton(String confirmBtnText, ConfirmListener confirmListener) {
        confirmText = confirmBtnText;
        this.confirmListener = confirmListener;
    }

    public void hideCancelButton() {
        cancelHidden = true;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dlg_download_tip;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        tvTitle = (TextView) findView(R.id.tv_dlg_download_title);
        tvContent = (TextView) findView(R.id.tv_dlg_download_content);
        btnConfirm = (Button) findView(R.id.btn_dlg_download_confirm);
        btnCancel = (Button) findView(R.id.btn_dlg_download_cell);

        // Each text is applied only if its view was found; titleText and contentText stay null
        // unless their setters ran.
        if (tvTitle != null) {
            tvTitle.setText(titleText);
        }
        if (tvContent != null) {
            tvContent.setText(contentText);
        }
        if (btnConfirm != null) {
            btnConfirm.setText(confirmText);
        }
        if (btnCancel != null) {
            btnCancel.setText(cancelText);
        }
        if (cancelHidden) {
            btnCancel.setVisibility(View.GONE);
        }

        btnCancel.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Clicks on any other id do nothing; both branches dismiss first and then call the
        // matching listener.
        switch (v.getId()) {
            case R.id.btn_dlg_download_cell:
                dismiss();
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                break;
            case R.id.btn_dlg_download_confirm:
                dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                break;
        }
    }

}
