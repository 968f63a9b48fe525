/*
 * A confirmation dialog with a title, an optional message and two buttons, set up through chained
 * setters that only store strings and listeners in fields. bindViews reads those fields once, so
 * values set after it has run do not reach the views. Each button runs its listener, if one is
 * set, and then dismisses the dialog, and dismiss clears both listeners.
 */
package com.ixneren.browse_history.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.dialog.BaseDialog;

public class DeleteConfirmDialog extends BaseDialog {
    private LeftClickListener leftClickListener;
    private RightClickListener rightClickListener;
    private TextView titleView;
    private TextView messageView;
    private TextView leftButton;
    private TextView rightButton;
    private String title;
    private String message;
    private String leftText;
    private String rightText;

    @Override
    protected int getLayoutResId() {
        return R.layout.bh_delete_layout;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        centered = true;
        cancelOnTouchOutside = false;
        titleView = (TextView) findView(R.id.dialog_title);
        messageView = (TextView) findView(R.id.dialog_msg);
        leftButton = (TextView) findView(R.id.dialog_left_button);
        rightButton = (TextView) findView(R.id.dialog_right_button);

        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must run before dismiss, because dismiss clears both listener
                // fields.
                if (leftClickListener != null)
                    leftClickListener.onLeftClick(v);
                dismiss();
            }
        });
        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rightClickListener != null)
                    rightClickListener.onRightClick(v);
                dismiss();
            }
        });

        // A null or empty title falls back to a fixed default text, and the message view is hidden
        // entirely when there is no message, so no blank line is shown.
        titleView.setText(TextUtils.isEmpty(title) ? "提示" : title);
        if (TextUtils.isEmpty(message)) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setVisibility(View.VISIBLE);
            messageView.setText(message);
        }
        // Both button labels fall back to fixed default texts when their stored text is null or
        // empty.
        leftButton.setText(TextUtils.isEmpty(leftText) ? "取消" : leftText);
        rightButton.setText(TextUtils.isEmpty(rightText) ? "确定" : rightText);
    }


    public DeleteConfirmDialog setTitle(String title) {
        this.title = title;
        return this;
    }


    public DeleteConfirmDialog setMessage(String message) {
        this.message = message;
        return this;
    }


    /**
     * Stores the right button's label and the listener that runs before the dialog closes, and
     * returns this for chaining.
     */
    public DeleteConfirmDialog setRightButton(String text, RightClickListener clickListener) {
        this.rightText = text;
        this.rightClickListener = clickListener;
        return this;
    }

    @Override
    public void dismiss() {
        // Listeners are cleared on every dismissal, so a dialog instance that is shown again needs
        // its listeners set again.
        this.leftClickListener = null;
        this.rightClickListener = null;
        super.dismiss();
    }

    public interface LeftClickListener {
        void onLeftClick(View view);
    }

    public interface RightClickListener {
        void onRightClick(View view);
    }
}
