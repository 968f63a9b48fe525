/*
 * A centered dialog with an experience button and a close icon. BaseDialog inflates the layout,
 * then onCreateView binds the annotated fields and click handler with ButterKnife, and
 * onDestroyView releases them. Clicks reach onViewClicked through the generated binder. The
 * experience button only notifies the listener and leaves the dialog open, while the close icon
 * dismisses it.
 */
package com.ixneren.mine.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.dialog.BaseDialog;

public class OpenVipSuccess extends BaseDialog {


    /**
     * Filled by the generated binder, which needs these fields non-private.
     */
    @Bind(R.id.btn_vip_experience)
    Button btnVipExperience;
    @Bind(R.id.iv_close)
    ImageView ivClose;
    private OnExperienceListener experienceListener;

    /**
     * Both onAttach overrides only delegate to super.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public static OpenVipSuccess newInstance() {
        OpenVipSuccess openVipSuccess = new OpenVipSuccess();
        openVipSuccess.centered = true;
        return openVipSuccess;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.dlg_open_vip_success_layout;
    }

    /**
     * Left empty because the views are bound by ButterKnife in onCreateView.
     */
    @Override
    protected void bindViews(Bundle savedInstanceState) {
    }

    public interface OnExperienceListener {
        void onExperienceClick();
    }

    public void setExperienceListener(OnExperienceListener experienceListener) {
        this.experienceListener = experienceListener;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs on the view returned by super, after BaseDialog has inflated
        // getLayoutResId.
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        // Unbinds before super tears the view down, which nulls both bound fields.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @OnClick({R.id.btn_vip_experience, R.id.iv_close})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_vip_experience:
                // Does not dismiss, so the listener decides whether the dialog closes.
                if (experienceListener != null) {
                    experienceListener.onExperienceClick();
                }
                break;
            case R.id.iv_close:
                dismiss();
                break;
        }
    }


}
