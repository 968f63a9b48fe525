/*
 * Offers three ways to add a book, and dismisses itself on any tap before acting. The store option
 * calls the listener's onGoToBoutique. The local option records a log event and opens
 * ImportLocalBookActivity. The Wi-Fi option opens WifiTranslateBookActivity. The listener is set
 * only through newInstance and cleared in onDestroy.
 */
package com.ixneren.bookshelf.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookshelf.activity.ImportLocalBookActivity;
import com.ixneren.bookshelf.activity.WifiTranslateBookActivity;
import com.cysanor.common.dialog.BaseDialog;
import com.cysanor.common.report.LogReporter;

public class AddBookDialog extends BaseDialog implements View.OnClickListener {
    private AddBookListener listener;

    /**
     * setListener is private, so this factory is the only way to supply the listener. A null
     * listener is allowed, and then the store option only dismisses the dialog.
     */
    public static AddBookDialog newInstance(AddBookListener listener) {
        AddBookDialog addBookDialog = new AddBookDialog();
        addBookDialog.setListener(listener);
        return addBookDialog;
    }

    private void setListener(AddBookListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.rv3_shelf_add_new_book_layout;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {

        findView(R.id.rv3_txt_goto_book_store).setOnClickListener(this);
        findView(R.id.rv3_txt_import_local_book).setOnClickListener(this);
        findView(R.id.rv3_txt_wifi).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Dismissing first makes every choice close the dialog; getActivity is still used
        // afterwards to start the chosen screen.
        dismiss();
        switch (view.getId()) {
            case R.id.rv3_txt_goto_book_store:
                if (null != listener)
                    listener.onGoToBoutique();
                break;

            case R.id.rv3_txt_import_local_book:
                LogReporter.recordLog("3406", "1-1");
                // The intent is built from the application context but started from the activity,
                // so the new screen launches from the activity without extra flags.
                Intent intent = ImportLocalBookActivity.createIntent(getActivity().getApplicationContext());
                getActivity().startActivity(intent);
                break;
            case R.id.rv3_txt_wifi:
                Intent intent2 = new Intent(getActivity(), WifiTranslateBookActivity.class);
                getActivity().startActivity(intent2);
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropped so the dialog keeps no reference to its caller after destruction.
        listener = null;
    }

    public interface AddBookListener {
        void onGoToBoutique();
    }

}
