/*
 * Shows a centered dialog with two buttons and a reward count; a touch outside it does not cancel
 * it. A caller creates it with newInstance, sets the reward count and listener, then shows it.
 * onCreateView binds the views and writes the count. Either button closes the dialog and then
 * tells the listener which one was pressed.
 */
package com.ixneren.mine.dialog;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.dialog.BaseDialog;

public class BindingPhoneDialog extends BaseDialog {
    @Bind(R.id.btn_dlg_confirm_cell)
    Button confirmCell;
    @Bind(R.id.btn_dlg_confirm_confirm)
    Button confirmOK;
    @Bind(R.id.tv_center)
    TextView tvRewardCount;
    private BindingPhoneListener listener;
    /**
     * Read only in onCreateView, so setRewardCount has to run before the view is created; a later
     * call does not change the shown text.
     */
    private int rewardCount = 0;

    public void setListener(BindingPhoneListener listener) {
        this.listener = listener;
    }

    @OnClick({R.id.btn_dlg_confirm_cell, R.id.btn_dlg_confirm_confirm})
    public void bindingOnClick(View view) {
        // A missing listener is replaced by a no-op one, and that one is kept, so a click without
        // setListener just dismisses.
        if (null == listener) {
            listener = new BindingPhoneListener.EmptyBindingPhoneListener();
        }
        // The dialog is dismissed before the callback runs, so it is already closing when the
        // listener reacts.
        dismiss();
        switch (view.getId()) {
            case R.id.btn_dlg_confirm_cell:
                listener.onCellConfirmed();
                break;
            case R.id.btn_dlg_confirm_confirm:
                listener.onOkConfirmed();
                break;

        }
    }

    public static BindingPhoneDialog newInstance() {
        BindingPhoneDialog dialog = new BindingPhoneDialog();
        dialog.centered = true;
        dialog.cancelOnTouchOutside = false;
        return dialog;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dla_binding_phone;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        tvRewardCount.setText(String.valueOf(rewardCount));
        return view;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        // Unbinding before the base teardown nulls the view fields, so the dialog stops referring
        // to the destroyed views.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    public void setRewardCount(int rewardCount) {
        this.rewardCount = rewardCount;
    }

    public interface BindingPhoneListener {
        void onOkConfirmed();

        void onCellConfirmed();

        class EmptyBindingPhoneListener implements BindingPhoneListener {

            @Override
            public void onOkConfirmed() {

            }

            @Override
            public void onCellConfirmed() {

            }
        }
    }
}
