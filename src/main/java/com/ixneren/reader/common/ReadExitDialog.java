/*
 * A confirm/cancel exit dialog whose views ButterKnife binds when the view is created and unbinds
 * when it is destroyed. If the app is in night mode at creation, the background, text and divider
 * colours switch to night resources. Either button click dismisses the dialog and then calls the
 * matching listener method. If no listener was set, a no-op default is used. newInstance is the
 * factory that sets the centering and outside-touch flags.
 */
package com.ixneren.reader.common;

import android.annotation.TargetApi;
import android.os.Build;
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
import com.cysanor.common.CommonApp;
import com.cysanor.common.dialog.BaseDialog;

public class ReadExitDialog extends BaseDialog {

    @Bind(R.id.read_dialog_layout)
    View mReadExitLayout;
    @Bind(R.id.btn_dlg_confirm)
    Button BtnConfirm;
    @Bind(R.id.btn_dlg_cancel)
    Button BtnCancel;
    @Bind(R.id.read_exit_msg_view)
    TextView mExitMsText;
    @Bind(R.id.dlg_title_view)
    TextView mDialogTitle;
    @Bind(R.id.horizontal_line)
    View HorizontalLine;
    @Bind(R.id.btn_line)
    View BtnLine;

    private ExitListener listener;

    /**
     * Returns this dialog so it can be chained after newInstance.
     */
    public ReadExitDialog setListener(ExitListener listener) {
        this.listener = listener;
        return this;
    }

    @OnClick({R.id.btn_dlg_cancel, R.id.btn_dlg_confirm})
    public void bindingOnClick(View view){
        // The no-op default is stored in the field, so any later click also uses it unless
        // setListener replaces it.
        if (listener == null) {
            listener = new ExitListener.DefaultExitListener();
        }
        // The dialog is dismissed before the listener runs, so a listener that opens another
        // screen or dialog does not have this one still showing.
        dismiss();
        switch (view.getId()) {
            case R.id.btn_dlg_cancel:
                listener.onCancel();
                break;
            case R.id.btn_dlg_confirm:
                listener.onConfirm();
                break;
        }
    }

    /**
     * Centred on screen, and a touch outside does not close it; only the two buttons do.
     */
    public static ReadExitDialog newInstance() {
        ReadExitDialog dlg = new ReadExitDialog();
        dlg.centered = true;
        dlg.cancelOnTouchOutside = false;
        return dlg;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.read_exit_dialog_layout;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding must come before applyNightTheme, because that method reads the bound view
        // fields.
        ButterKnife.bind(this, view);

        if (CommonApp.getApp().isNightMode()){
            applyNightTheme();
        }


        return view;
    }

    @Override
    public void onDestroyView() {
        // Releases the bound view references before the base class tears down the view.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
    }

    public static interface ExitListener {
        void onConfirm();
        void onCancel();

        /**
         * Does nothing on either callback; used when no listener has been set.
         */
        public static class DefaultExitListener implements ExitListener{
            @Override
            public void onConfirm() {

            }

            @Override
            public void onCancel() {

            }
        }
    }

    private void applyNightTheme() {
        //显示为夜间样式
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            mReadExitLayout.setBackground(getResources().getDrawable(R.drawable.bg_night_read_exit_dilog));
        }
        mDialogTitle.setTextColor(getResources().getColor(R.color.menu_item_read_dialog_color_night));
        mExitMsText.setTextColor(getResources().getColor(R.color.menu_item_read_dialog_color_night));
        HorizontalLine.setBackgroundColor(getResources().getColor(R.color.my_account_record));
        BtnLine.setBackgroundColor(getResources().getColor(R.color.my_account_record));
        BtnCancel.setTextColor(getResources().getColor(R.color.menu_item_read_dialog_color_night));
        BtnConfirm.setTextColor(getResources().getColor(R.color.read_exit_btn_confirm_night));
    }
}
