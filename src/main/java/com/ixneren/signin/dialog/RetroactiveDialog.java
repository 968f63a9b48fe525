/*
 * Shows a centered message dialog with a close icon and up to two action buttons, each set up
 * through its own setter. The setters only store values, and bindViews reads them once, so they
 * must be called before the views are built. Each action button dismisses the dialog before
 * calling its listener, and touches outside do not cancel it.
 */
package com.ixneren.signin.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.dialog.BaseDialog;

public class RetroactiveDialog extends BaseDialog implements View.OnClickListener {

    public static RetroactiveDialog newInstance() {
        RetroactiveDialog dialog = new RetroactiveDialog();

        dialog.centered = true;
        dialog.cancelOnTouchOutside = false;

        return dialog;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFirstButton(String str, FirstButtonListener listener) {
        this.firstListener = listener;
        this.firstButtonText = str;
    }

    public void setSecondButton(String str, SecondButtonListener listener) {
        this.secondListener = listener;
        this.secondButtonText = str;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dlg_retroactive;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        contentText = (TextView) findView(R.id.tv_dlg_retroactive_content);
        firstButton = (Button) findView(R.id.btn_dlg_retroactive_one);
        secondButton = (Button) findView(R.id.btn_dlg_retroactive_two);
        closeButton = (ImageView) findView(R.id.iv_common_close);

        // A button is made visible only when it has a listener, so text alone does not show it.
        // Null text or content leaves what the layout already holds.
        if (firstListener != null) {
            firstButton.setVisibility(View.VISIBLE);
        }
        if (firstButtonText != null) {
            firstButton.setText(firstButtonText);
        }
        if (secondListener != null) {
            secondButton.setVisibility(View.VISIBLE);
        }
        if (secondButtonText != null) {
            secondButton.setText(secondButtonText);
        }
        if (content != null) {
            contentText.setText(content);
        }

        // Click handlers are attached to all three views, including buttons left hidden, and
        // onClick checks each listener for null.
        firstButton.setOnClickListener(this);
        secondButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Every case dismisses first, so listener code runs after dismiss has been requested. The
        // close icon calls no listener.
        switch (v.getId()) {
            case R.id.iv_common_close:
                dismiss();
                break;
            case R.id.btn_dlg_retroactive_one:
                dismiss();
                if (firstListener != null) {
                    firstListener.onFirstClick();
                }
                break;
            case R.id.btn_dlg_retroactive_two:
                dismiss();
                if (secondListener != null) {
                    secondListener.onSecondClick();
                }
                break;
        }
    }

    /**
     * Each action button has its own one-method interface, passed together with its text to the
     * matching setter.
     */
    public interface FirstButtonListener {
        void onFirstClick();
    }

    public interface SecondButtonListener {
        void onSecondClick();
    }

    private TextView contentText;
    private Button firstButton;
    private Button secondButton;
    private ImageView closeButton;

    private String content;
    private String firstButtonText;
    private String secondButtonText;

    private FirstButtonListener firstListener;
    private SecondButtonListener secondListener;
}
