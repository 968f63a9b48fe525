/*
 * Loading dialog with an animated image and a tip text, shown in a transparent window with no
 * dimming behind it and no cancel on outside touch. It keeps its own activity reference, set by
 * the constructor and refreshed in onAttach; showInCurrentActivity and dismiss rely on that
 * reference, while showInActivity uses the activity passed in. A showing flag, cleared on dismiss,
 * dismissal and cancel, stops duplicate shows under the simple class-name tag, and the night-mode
 * mask in this layout is always hidden.
 */
package com.cysanor.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysanor.common.CommonApp;
import com.cysanor.common.CommonResources;

/**
 * 自定义对话框
 * 
 * 
 */
public class NewLoadingDialog extends DialogFragment {

    private TextView tipView;
    private ImageView loadingView;

    private String tag = NewLoadingDialog.class.getSimpleName();

    private String tipText;
    private DialogInterface.OnKeyListener keyListener;
    private DialogInterface.OnCancelListener cancelListener;
    private boolean showing = false;
    /**
     * Null when built with the no-argument constructor, until onAttach sets it.
     */
    private Activity activity;

    /**
     * Used when the framework recreates the fragment; activity stays null until onAttach runs.
     */
    public NewLoadingDialog() {
    }

    public NewLoadingDialog(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(CommonResources.StyleRes.dialog_noboder, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(false);
        // keyListener is read only here, so it must be set before the dialog is created.
        dialog.setOnKeyListener(keyListener);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        //背景不变暗
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return dialog;
    }    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The image drawable must be an AnimationDrawable or the cast fails; the animation starts
        // as soon as the view is built.
        View view = inflater.inflate(CommonResources.LayoutIds.common_new_loading_layout, container, false);

        tipView = (TextView) view.findViewById(CommonResources.IdRes.txt_tip);

        loadingView = (ImageView) view.findViewById(CommonResources.IdRes.iv_loading);

        AnimationDrawable animationDrawable = (AnimationDrawable) loadingView.getDrawable();
        animationDrawable.start();
        
        // For a 1080-pixel screen the tip view's maximum width is 1800 and its minimum width 360.
        tipView.setMaxWidth(CommonApp.getApp().getScreenWidth() * 5 / 3);
        tipView.setMinWidth(CommonApp.getApp().getScreenWidth() / 3);
        View maskView = view.findViewById(CommonResources.IdRes.v_loading_mask);
        // The mask is hidden in every mode.
        maskView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(tipText)) {
            tipView.setText(tipText);
        }
        return view;
    }    @Override
    public void onStart() {
        // Closes a dialog started while its activity is finishing.
        super.onStart();
        if (getActivity() != null && getActivity().isFinishing()) {
            dismiss();
        }
    }    @Override
    public void  dismiss() {
        // Above API 14 the dialog is dismissed only while the stored activity is non-null and not
        // finishing; otherwise only the showing flag is cleared.
        showing = false;
        if(Build.VERSION.SDK_INT>14) {
            if(activity != null && !activity.isFinishing()) {
                this.dismissAllowingStateLoss();
            }
        } else {
            try {
                super.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Shows in the stored activity, so it does nothing for an instance built without one and not
     * yet attached; an existing tagged fragment is reshown or removed first, and an exception
     * resets the flag.
     */
    public void showInCurrentActivity() {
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

    /**
     * Same steps as showInCurrentActivity but with the given activity; the stored activity changes
     * only once onAttach runs.
     */
    public void showInActivity(Activity activity) {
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
    }    @Override
    public void onDismiss(DialogInterface dialog) {
        // No external listener is notified on dismissal.
        showing = false;
        super.onDismiss(dialog);

    }    @Override
    public void onCancel(DialogInterface dialog) {
        // The cancel listener is called after the framework's cancel handling.
        showing = false;
        super.onCancel(dialog);
        if (cancelListener != null) {
            cancelListener.onCancel(dialog);
        }
    }

    public boolean isShowing() {
        return showing;
    }    @Override
    public void onDestroy() {
        // Listeners and tip text are released, so a reused instance must have them set again.
        super.onDestroy();
        cancelListener = null;
        keyListener = null;
        tipText = null;
    }

    public void showCancelable(Activity activity) {
        // Cancelable is enabled before the show, so back presses can cancel this dialog.
        this.setCancelable(true);
        if(!this.isShowing()) {
            this.showInActivity(activity);
        }
    }
}
