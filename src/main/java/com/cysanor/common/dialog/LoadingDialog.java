/*
 * Shows a loading layout with a tip text in a borderless, transparent dialog that touches outside
 * cannot cancel. Listeners and tip text are stored in fields and applied when the dialog and view
 * are created, so they should be set before showing. In night mode a mask view inside the layout
 * is sized to the measured main view and made visible. A showing flag, set in showInActivity and
 * cleared on dismiss, dismissal or cancel, stops duplicate shows under the simple class-name tag.
 */
package com.cysanor.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cysanor.common.CommonApp;
import com.cysanor.common.CommonResources;

/**
 * 自定义对话框
 */
public class LoadingDialog extends DialogFragment {

    private TextView tipView;

    /**
     * Tag used to find an existing instance in the fragment manager.
     */
    private String tag = LoadingDialog.class.getSimpleName();

    private String tipText;
    private DialogInterface.OnKeyListener keyListener;
    private DialogInterface.OnCancelListener cancelListener;
    private boolean showing = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(CommonResources.StyleRes.dialog_noboder, 0);
    }

    public static LoadingDialog newInstance() {
        LoadingDialog fragment = new LoadingDialog();
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        // keyListener is read only here, so setOnKeyListener has no effect on a dialog that
        // already exists.
        dialog.setOnKeyListener(keyListener);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(CommonResources.LayoutIds.common_loading_layout, container, false);
        tipView = (TextView) view.findViewById(CommonResources.IdRes.txt_tip);

        // With a 1080-pixel screen width the maximum width is 1080*5/3 = 1800 and the minimum is
        // 1080/3 = 360.
        tipView.setMaxWidth(CommonApp.getApp().getScreenWidth() * 5 / 3);
        tipView.setMinWidth(CommonApp.getApp().getScreenWidth() / 3);
        // A tip set through setTipText before the view existed is applied here.
        if (!TextUtils.isEmpty(tipText)) {
            tipView.setText(tipText);
        }
        View maskView = view.findViewById(CommonResources.IdRes.v_loading_mask);
        View mainView = view.findViewById(CommonResources.IdRes.v_loading_main);
        if (CommonApp.getApp().isNightMode()) {
            // measure(0, 0) measures with both specs UNSPECIFIED, giving the main view's natural
            // size, which the mask then copies; the cast requires the mask's parent to be a
            // FrameLayout.
            mainView.measure(0, 0);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) maskView.getLayoutParams();
            if (params == null) {
                params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            params.width = mainView.getMeasuredWidth();
            params.height = mainView.getMeasuredHeight();
            maskView.setLayoutParams(params);
            maskView.setVisibility(View.VISIBLE);
        } else {
            maskView.setVisibility(View.GONE);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Closes a dialog started while its activity is finishing.
        if (getActivity() != null && getActivity().isFinishing()) {
            dismiss();
        }
    }

    public void setTipText(String tipText) {
        this.tipText = tipText;
        // Null or empty input falls back to the loading string; if the view is not yet created,
        // the value is applied in onCreateView.
        if (TextUtils.isEmpty(tipText)) {
            this.tipText = CommonApp.getAppContext().getString(CommonResources.StringRes.txt_loading);
        }
        if (tipView != null) {
            this.tipView.setText(this.tipText);
        }
    }

    @Override
    public void  dismiss() {
        showing = false;
        // Above API 11 state loss is allowed; older versions catch and log any failure from a
        // plain dismiss.
        if(Build.VERSION.SDK_INT>11) {
            this.dismissAllowingStateLoss();
        } else {
            try {
                super.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    public void showInActivity(Activity activity) {
        // Ignored while already showing or when the activity is null or finishing; an added
        // fragment with the same tag is shown again, a detached one is removed first, and an
        // exception resets the flag.
        if(this.isShowing() || activity == null || activity.isFinishing()) {
            return;
        }
        try {
            showing = true;
            FragmentManager fragmentManager = activity.getFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                if(fragment.isAdded()) {
                    fragmentManager.beginTransaction().show(fragment).commit();
                } else {
                    fragmentManager.beginTransaction().remove(fragment).commit();
                    super.show(fragmentManager, tag);
                }
            } else {
                super.show(fragmentManager, tag);
            }
        } catch (Exception e) {
            e.printStackTrace();
            showing = false;
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Unlike onCancel, no external listener is notified here.
        showing = false;
        super.onDismiss(dialog);

    }

    @Override
    public void onCancel(DialogInterface dialog) {
        showing = false;
        super.onCancel(dialog);
        // The cancel listener runs only on cancellation, after the framework's handling.
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    public void setOnKeyListener(DialogInterface.OnKeyListener listener) {
        this.keyListener = listener;
    }

    public boolean isShowing() {
        return showing;
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Listeners and tip text are released, so an instance shown again needs them set anew.
        this.cancelListener = null;
        this.keyListener = null;
        this.tipText = null;
    }
}
