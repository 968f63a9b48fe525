/*
 * Base for bottom-anchored or centered dialog fragments whose subclasses supply a layout id
 * through getLayoutResId and fill views in bindViews. The layout is inflated into a FrameLayout
 * container that is kept until onDestroy, and in night mode a tinted mask view is laid over it; a
 * global layout listener resizes the mask whenever the container's size changes. A showing flag is
 * set by showDialog and cleared by dismiss, onDismiss and onCancel, so repeated show calls are
 * ignored. Saving instance state marks the bundle with "rebuild", and a dialog restored from such
 * a bundle skips binding and dismisses itself.
 */
package com.cysanor.common.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;

import com.cysanor.common.CommonApp;
import com.cysanor.common.CommonResources;

public abstract class BaseDialog extends DialogFragment {
    private View maskView;
    private FrameLayout.LayoutParams maskLayoutParams;
    private boolean maskAdded = false;
    private DialogInterface.OnDismissListener dismissListener;
    private FrameLayout container;
    /**
     * Last container size copied into the mask; both start at 0, so the first layout pass always
     * resizes the mask.
     */
    private int lastHeight;
    private int lastWidth;
    private boolean showing = false;

    /**
     * Indicate if the dialog is shown in center
     */
    public boolean centered = false;

    /**
     * Both flags are read only in onCreateDialog, so they must be set before the dialog is
     * created.
     */
    public boolean cancelOnTouchOutside = true;
    public boolean cancelable = true;
    /**
     * When positive it replaces the window height in onStart; at 0 the window keeps its current
     * height.
     */
    private int fixedHeight;

    /**
     * The mask's layout params are built from the container's size during onCreateView, before
     * layout, when that size is usually 0; this listener corrects them once real dimensions are
     * known.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {

        @Override
        public void onGlobalLayout() {
            if (maskAdded && container != null && maskView != null && maskLayoutParams != null) {
                int h = container.getHeight();
                int w = container.getWidth();
                // only when the height or width of the container changed
                // does the mask view need to adapt its size
                if (lastHeight != h || lastWidth != w) {
                    maskLayoutParams.width = w;
                    maskLayoutParams.height = h;
                    maskView.setLayoutParams(maskLayoutParams);
                    lastHeight = h;
                    lastWidth = w;
                }
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has to run before onCreateDialog, which is why it is called here.
        setStyle(CommonResources.StyleRes.dialog_noboder, 0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        dialog.setCancelable(cancelable);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A dialog started while its activity is finishing is dismissed at once and its window is
        // not configured.
        if (getActivity() != null && getActivity().isFinishing()) {
            dismiss();
            return;
        }

        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        // Width is always the app-reported screen width; height comes from the current window
        // attributes unless fixedHeight overrides it.
        int width = CommonApp.getApp().getScreenWidth();
        int height = window.getAttributes().height;
        if (fixedHeight > 0) {
            height = fixedHeight;
        }
        window.setLayout(width, height);
        // Colour 0 is fully transparent, so only the inflated layout is drawn.
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setWindowAnimations(CommonResources.StyleRes.rv3_common_dialog_style);
        if (centered) {
            window.setGravity(Gravity.CENTER);
        } else {
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The container outlives view recreation; onDestroyView empties it, so inflating again
        // does not stack copies of the layout.
        if(this.container==null) {
            this.container = new FrameLayout(getActivity());
        }
        inflater.inflate(getLayoutResId(), this.container, true);
        // needRebuild is false only when a saved bundle carries rebuild=true; e.g. after rotation
        // the bundle from onSaveInstanceState has the flag, binding is skipped, and
        // onViewStateRestored then dismisses the dialog.
        boolean needRebuild = savedInstanceState!=null ? !savedInstanceState.getBoolean("rebuild", false) : true;
        if(!needRebuild) {
            return this.container;
        }
        bindViews(savedInstanceState==null ? getArguments() : savedInstanceState);
        // Added on each view creation and removed in onDestroyView, so the container never holds
        // more than one copy of the listener.
        this.container.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        //增加夜间模式
        if ( CommonApp.getApp().isNightMode()) {
            if (!maskAdded) {
                // The mask is created once; its initial size from the unlaid-out container is
                // later fixed by layoutListener.
                if (maskView == null) {
                    maskView = new View(getActivity());
                    maskView.setBackgroundColor(getResources().getColor(CommonResources.ColorIds.common_night_mode_color));
                    maskLayoutParams = new FrameLayout.LayoutParams(this.container.getWidth(), this.container.getHeight());
                }
                this.container.addView(maskView, maskLayoutParams);

                maskAdded = true;
            }
        } else {
            // Turning night mode off removes a previously added mask.
            if (maskAdded) {
                this.container.removeView(maskView);
                maskAdded = false;
            }
        }
        return this.container;
    }

    protected abstract void bindViews(Bundle bundle);

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("rebuild",true);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if(savedInstanceState!=null) {
            // Any dialog restored from saved state is closed instead of being shown with unbound
            // views.
            if(savedInstanceState.getBoolean("rebuild",false)) {
                this.dismiss();
            }
        }
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public void onDestroyView() {
        super.onDestroyView();
        if(container!=null) {
            // removeOnGlobalLayoutListener exists only from API 16, so older versions use the
            // deprecated name.
            if (Build.VERSION.SDK_INT < 16) {
                container.getViewTreeObserver().removeGlobalOnLayoutListener(layoutListener);
            } else {
                container.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
            }
            container.removeAllViews();
        }
    }

    protected abstract int getLayoutResId();

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    public void showIfAlive(Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return;
        }

        this.showDialog(activity.getFragmentManager());

    }

    /**
     * The fragment tag is the subclass's class name, so each subclass has at most one tagged
     * instance per manager; a tagged fragment that is not added is removed before showing this
     * one, and any exception resets the showing flag.
     */
    public void showDialog(FragmentManager manager) {
        if(this.isShowing()) return;
        try {
            this.showing = true;
            Fragment fragment = manager.findFragmentByTag(this.getClass().getName());
            if(fragment!=null) {
                if(fragment.isAdded()) {
                    manager.beginTransaction().show(fragment).commit();
                } else {
                    manager.beginTransaction().remove(fragment).commit();
                    super.show(manager, this.getClass().getName());
                }
            } else {
                super.show(manager, this.getClass().getName());
            }
        } catch (Exception ex) {
            this.showing = false;
            ex.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        showing = false;
        // Above API 14 the dialog is dismissed allowing state loss, which avoids the exception
        // when state has already been saved.
        if(Build.VERSION.SDK_INT>14) {
            this.dismissAllowingStateLoss();
        } else {
            try {
                super.dismiss();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        showing = false;
        super.onDismiss(dialog);
        // The external listener runs after the framework's own dismiss handling.
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        showing = false;
        super.onCancel(dialog);
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dropping the container makes the next onCreateView build a fresh one.
        container = null;
    }

    /**
     * Must be called between onCreateView and onDestroy, since container is null outside that
     * span; the cast to T is unchecked and fails only when the result is used as the wrong type.
     */
    public <T extends View> T findView(int resId){
        return (T) container.findViewById(resId);
    }

}
