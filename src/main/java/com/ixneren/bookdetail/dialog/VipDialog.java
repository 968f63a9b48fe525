/*
 * Centered two-button prompt. Its title, body, button labels and callbacks are set before it is
 * shown and applied once in bindViews. An empty or null button label keeps the text the layout
 * gives that button. Either click closes the dialog and then calls the matching listener if one
 * was set.
 */
package com.ixneren.bookdetail.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.dialog.BaseDialog;

public class VipDialog extends BaseDialog implements View.OnClickListener {

    public interface CancelListener {
        void onCancel();
    }

    public interface ConfirmListener {
        void onConfirm();
    }

    private String title;
    private String content;
    private String cancelText;
    private String confirmText;
    private CancelListener cancelListener;
    private ConfirmListener confirmListener;

    public static VipDialog newInstance() {
        VipDialog dialog = new VipDialog();
        // Sets the centered flag inherited from BaseDialog before the dialog is shown.
        dialog.centered = true;
        return dialog;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Label and callback are set together; with a null listener the button is still shown and only
     * closes the dialog.
     */
    public void setCancel(String text, CancelListener listener) {
        this.cancelText = text;
        this.cancelListener = listener;
    }

    public void setConfirm(String text, ConfirmListener listener) {
        this.confirmText = text;
        this.confirmListener = listener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dlg_vip;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        TextView titleText = findView(R.id.tv_dlg_vip_title);
        TextView contentText = findView(R.id.tv_dlg_vip_content);
        TextView cancelButton = findView(R.id.tv_dlg_vip_cancel);
        TextView confirmButton = findView(R.id.tv_dlg_vip_confirm);
        titleText.setText(title);
        contentText.setText(content);
        // Replaces the layout's label only when a non-empty one was given.
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        if (!TextUtils.isEmpty(confirmText)) {
            confirmButton.setText(confirmText);
        }
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        // Any view other than cancel counts as confirm; only the two buttons get this click
        // handler.
        if (v.getId() == R.id.tv_dlg_vip_cancel) {
            if (cancelListener != null) {
                cancelListener.onCancel();
            }
        } else if (confirmListener != null) {
            confirmListener.onConfirm();
        }
    }
}
