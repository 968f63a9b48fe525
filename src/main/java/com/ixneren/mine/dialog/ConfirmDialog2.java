/*
 * A centered confirmation dialog with a message and two buttons. The caller builds it with
 * newInstance, sets optional button labels and listeners, and then shows it. Those stored values
 * are only applied in bindViews when the layout is bound. The cell button runs its listener and
 * then dismisses. The confirm button dismisses first and then runs its listener. Tapping the
 * message text also runs the confirm listener, but leaves the dialog open.
 */
package com.ixneren.mine.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.dialog.BaseDialog;

public class ConfirmDialog2 extends BaseDialog implements View.OnClickListener {

    private String content;

    private TextView contentText;
    private Button cellButton;
    private Button confirmButton;
    private OnCellClickListener cellListener;
    private OnConfirmClickListener confirmListener;
    private String cellText = null;
    private String confirmText = null;

    /**
     * centered and cancelOnTouchOutside are fields inherited from BaseDialog, so they must be set
     * here before the dialog is shown.
     */
    public static ConfirmDialog2 newInstance(String content) {
        ConfirmDialog2 dialog = new ConfirmDialog2();
        dialog.setContent(content);
        dialog.centered = true;
        dialog.cancelOnTouchOutside = false; // 设置为false，点击窗口外不取消
        return dialog;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCellListener(OnCellClickListener listener) {
        this.cellListener = listener;
    }

    public void setConfirmListener(OnConfirmClickListener listener) {
        this.confirmListener = listener;
    }

    /**
     * Only stored here, and read once in bindViews, so a call made after the views are bound does
     * not change the visible label.
     */
    public void setCellText(String text) {
        this.cellText = text;
    }

    public void setConfirmText(String text) {
        this.confirmText = text;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dlg_confirm;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        this.contentText = findView(R.id.tv_dlg_confirm_content);
        this.cellButton = findView(R.id.btn_dlg_confirm_cell);
        this.confirmButton = findView(R.id.btn_dlg_confirm_confirm);

        contentText.setText(content);

        // A null label leaves the text defined in dlg_confirm in place.
        if (cellText != null) {
            cellButton.setText(cellText);
        }

        if (confirmText != null) {
            confirmButton.setText(confirmText);
        }

        contentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirmClick();
                }
            }
        });
        cellButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The two branches use opposite order: the cell listener runs while the dialog is still
        // showing, while the confirm listener runs after dismiss() has been requested. If no
        // listener is set, either button still dismisses.
        switch (v.getId()) {
            case R.id.btn_dlg_confirm_cell:
                if (cellListener != null) {
                    cellListener.onCellClick();
                }
                dismiss();
                break;
            case R.id.btn_dlg_confirm_confirm:

                dismiss();
                if (confirmListener != null) {
                    confirmListener.onConfirmClick();
                }
                break;
        }
    }

    /**
     * Callback for the cell button; it is optional and skipped when null.
     */
    public interface OnCellClickListener{
        public void onCellClick();
    }

    public interface OnConfirmClickListener{
        public void onConfirmClick();
    }
}
