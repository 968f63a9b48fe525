/*
 * Shows a centered notice after a failed VIP payment, with two choices. Abandon only closes it.
 * Retry closes it and then calls onRetryPayment on the listener, if one was set. Views are bound
 * in onCreateView and released in onDestroyView.
 */
package com.ixneren.mine.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.dialog.BaseDialog;

public class OpenVipFailure extends BaseDialog {

    @Bind(R.id.tv_abandon)
    TextView tvAbandon;
    @Bind(R.id.tv_again_payment)
    TextView tvAgainPayment;
    private OpenVipFailureListener listener;

    public void setListener(OpenVipFailureListener listener) {
        this.listener = listener;
    }

    public static OpenVipFailure newInstance() {
        OpenVipFailure dialog = new OpenVipFailure();
        dialog.centered = true;
        // Only centered is changed, so whether an outside touch cancels it follows BaseDialog's
        // default.
        return dialog;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dlg_open_vip_failure_layout;
    }

    @Override
    protected void bindViews(Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @OnClick({R.id.tv_abandon, R.id.tv_again_payment})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_abandon:
                // No listener callback here, so the caller is not told when the user gives up.
                dismiss();
                break;
            case R.id.tv_again_payment:
                dismiss();
                // Without a listener, the retry tap just closes the dialog.
                if (null != listener) {
                    listener.onRetryPayment();
                }
                break;
        }
    }

    /**
     * Both onAttach overloads only pass the call on to the base class.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public interface OpenVipFailureListener {
        void onRetryPayment();
    }
}
