/*
 * A dialog with two tappable text rows, each with its own callback. The row texts are stored by
 * setContents and shown when bindViews runs. A tap dismisses the dialog and then calls the
 * matching callback, but only when a listener is set.
 */
package com.ixneren.mine.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.dialog.BaseDialog;

public class TwoItemDialog extends BaseDialog implements View.OnClickListener {

    private String firstContent;
    private String secondContent;

    private TextView firstText;
    private TextView secondText;

    private OnTwoItemClickListener listener;

    /**
     * Unlike the other dialogs here, it does not set centered or cancelOnTouchOutside, so it keeps
     * BaseDialog's values for both.
     */
    public static TwoItemDialog newInstance(String firstText, String secondText) {
        TwoItemDialog dialog = new TwoItemDialog();
        dialog.setContents(firstText, secondText);
        return dialog;
    }

    /**
     * Only stored; a call after bindViews does not update the visible rows.
     */
    public void setContents(String firstText, String secondText) {
        this.firstContent = firstText;
        this.secondContent = secondText;
    }

    public void setListener(OnTwoItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dlg_two_item;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        this.firstText = findView(R.id.tv_dlg_two_item_one);
        this.secondText = findView(R.id.tv_dlg_two_item_two);

        firstText.setText(firstContent);
        secondText.setText(secondContent);

        firstText.setOnClickListener(this);
        secondText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // With no listener set, a tap does nothing and the dialog stays open; otherwise
            // dismiss() is requested before the callback runs.
            case R.id.tv_dlg_two_item_one:
                if (listener != null) {
                    dismiss();
                    listener.onFirstClick();
                }
                break;
            case R.id.tv_dlg_two_item_two:
                if (listener != null) {
                    dismiss();
                    listener.onSecondClick();
                }
                break;
        }
    }

    /**
     * Both methods are required, one for each row.
     */
    public interface OnTwoItemClickListener{
        public void onFirstClick();
        public void onSecondClick();
    }
}
