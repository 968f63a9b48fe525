/*
 * Asks for confirmation before deleting a book, shown centered and not cancelled by an outside
 * touch. A plain view acts as a checkbox by toggling its selected state. Confirming dismisses the
 * dialog and passes that state to DeleteListener.onConfirm. Cancelling dismisses it and records a
 * log event.
 */
package com.ixneren.bookshelf.dialog;

import android.os.Bundle;
import android.view.View;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.dialog.BaseDialog;
import com.cysanor.common.report.LogReporter;

public class DeleteBookDialog extends BaseDialog implements View.OnClickListener {
    /**
     * Its selected flag is the checkbox's only state, starting from whatever the layout sets.
     */
    private View cacheCheckBox;
    private DeleteListener listener;

    public static DeleteBookDialog newInstance(DeleteListener listener) {
        DeleteBookDialog deleteBookDialog = new DeleteBookDialog();
        deleteBookDialog.setListener(listener);
        // These flags are set on the new instance before it is returned, so every dialog from this
        // factory is centered and ignores outside touches.
        deleteBookDialog.centered = true;
        deleteBookDialog.cancelOnTouchOutside = false;
        return deleteBookDialog;
    }

    private void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.rv3_shelf_delete_book_dialog_layout;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {
        cacheCheckBox = findView(R.id.rv3_cb_delete_cache);
        cacheCheckBox.setOnClickListener(this);
        findView(R.id.rv3_ok).setOnClickListener(this);
        findView(R.id.rv3_cancel).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rv3_ok:
                dismiss();
                if (null != listener) {
                    // deleteCache is true when the toggle was left selected at the moment OK was
                    // tapped.
                    listener.onConfirm(cacheCheckBox.isSelected());
                }
                break;

            case R.id.rv3_cancel:
                dismiss();
                LogReporter.recordLog("3422", "1-3");
                break;

            case R.id.rv3_cb_delete_cache:
                if (cacheCheckBox != null)
                    cacheCheckBox.setSelected(!cacheCheckBox.isSelected());
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cleared so the dialog keeps no reference to its caller after destruction.
        listener = null;
    }

    public interface DeleteListener {
        void onConfirm(boolean deleteCache);
    }


}
