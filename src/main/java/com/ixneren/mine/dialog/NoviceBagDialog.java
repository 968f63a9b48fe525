/*
 * Shows a centered bag image that reports bag and close taps to a listener and can be hidden and
 * restored later. dismissAndMarkPending closes the dialog if it is showing and sets showPending. A
 * later showIfPending with an activity shows it again through showIfAlive and clears the flag, so
 * each such hide is undone at most once.
 */
package com.ixneren.mine.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.dialog.BaseDialog;

public class NoviceBagDialog extends BaseDialog {
    @Bind(R.id.iv_novice_bag)
    ImageView ivNoviceBag;
    @Bind(R.id.iv_novice_close)
    ImageView ivNoviceClose;
    private NoviceBagListener listener;
    /**
     * True only between a dismissAndMarkPending call that found the dialog showing and the next
     * showIfPending.
     */
    private boolean showPending = false;

    public void setListener(NoviceBagListener listener) {
        this.listener = listener;
    }

    public static NoviceBagDialog newInstance() {
        NoviceBagDialog dialog = new NoviceBagDialog();
        dialog.centered = true;
        dialog.cancelOnTouchOutside = false;
        return dialog;
    }

    @OnClick({R.id.iv_novice_bag, R.id.iv_novice_close})
    public void noviceOnClick(View view) {
        // Falls back to a no-op listener, which is kept for later clicks, so taps work before
        // setListener is called.
        if (null == listener) {
            listener = new NoviceBagListener.EmptyNoviceBagListener();
        }
        switch (view.getId()) {
            case R.id.iv_novice_bag:
                // A bag tap leaves the dialog open. Only the close image dismisses it, and it does
                // so before notifying the listener.
                listener.onBagClicked();
                break;
            case R.id.iv_novice_close:
                dismiss();
                listener.onCloseClicked();
                break;
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dlg_novice_bag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {

    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    // Shows the dialog again if it was hidden by dismissAndMarkPending().
    public void showIfPending(Activity activity){
        if (showPending) {
            showIfAlive(activity);
            // Cleared after showIfAlive runs, whatever that call did, so a second call does
            // nothing until the dialog is hidden this way again.
            showPending = false;
        }
    }

    public void dismissAndMarkPending(){
        // A dialog that is not showing is left alone and not marked, so showIfPending will not
        // bring it up later.
        if (isShowing()) {
            dismiss();
            showPending = true;
        }
    }

    public interface NoviceBagListener {
        void onBagClicked();
        void onCloseClicked();
        class EmptyNoviceBagListener implements NoviceBagListener {
            @Override
            public void onBagClicked() {}
            @Override
            public void onCloseClicked() {}
        }
    }
}
