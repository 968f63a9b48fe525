/*
 * Base activity for the screens in this package. In onCreate it sets status-bar window flags,
 * pushes itself onto the CommonApp activity stack, creates a NightModeHelper, registers an
 * optional message Handler with MessageCenter and subscribes to ThemeDispatcher; onDestroy undoes
 * these registrations. Each layout set by id gets its TitleBarView wired to overridable click
 * hooks. One lazily created LoadingDialog backs the LoadingDisplay methods. Resume and pause are
 * forwarded to MobclickAgent and CommonApp, night mode is re-applied on resume, and ACTION_DOWN
 * events that ClickUtils flags as fast clicks are dropped.
 */
package com.cysanor.common.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.cysanor.common.CommonApp;
import com.cysanor.common.CommonResources;
import com.cysanor.common.event.ThemeDispatcher;
import com.cysanor.common.dialog.LoadingDialog;
import com.cysanor.common.utils.ClickUtils;
import com.cysanor.common.utils.MessageCenter;
import com.cysanor.common.view.TitleBarView;
import com.umeng.analytics.MobclickAgent;

public class AnalyticsSupportedActivity extends FragmentActivity implements LoadingDisplay, ThemeDispatcher.ThemeListener {
    /**
     * Handler returned by getMessageHandler, kept so onDestroy can unregister it and clear its
     * queue; null when the subclass supplies none.
     */
    private Handler             messageHandler;
    /**
     * Created in onCreate. onDestroy destroys it and sets it to null only when allowNightMode() is
     * true. Subclasses such as SlidingBackActivity use it after super.onCreate.
     */
    protected NightModeHelper mNightHelper;
    /**
     * Null when the current layout has no title_bar view, which turns every title setter below
     * into a no-op.
     */
    protected TitleBarView      mTitleBar;
    /**
     * A single dialog reused by every showLoading call; created on first use.
     */
    private LoadingDialog       mLoadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window flags are applied right after super.onCreate, before any content view is set.
        initWindowFlags();
        CommonApp.getApp().pushActivity(this);
        mNightHelper = NightModeHelper.create(this, allowNightMode());
        // Runs inside the base onCreate, before a subclass's own onCreate body, so an overriding
        // getMessageHandler cannot rely on fields that body sets.
        initMessageHandler();
        ThemeDispatcher.getInstance().addListener(this);
    }

    public boolean getHideNavigation() {
        return false;
    }

    /**
     * On KitKat only the translucent status flag is set. From Lollipop the layout extends under
     * the status bar, the window draws the bar background itself, the translucent flags are
     * cleared again and the bar gets getStatusBarColor(). From API 23 the light-status-bar bit is
     * OR-ed into the current system UI flags, so bits set earlier are kept.
     */
    protected void initWindowFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION |
                        WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                getWindow().setStatusBarColor(getStatusBarColor());
            }
            if (Build.VERSION.SDK_INT >= 23) {
                getWindow().setStatusBarColor(getStatusBarColor());
                int flags = getWindow().getDecorView().getSystemUiVisibility();
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                getWindow().getDecorView().setSystemUiVisibility(flags);
            }
        }
    }

    /**
     * Returns a fixed ARGB constant on API 21 and 22, and Color.TRANSPARENT otherwise; on API 23,
     * for example, the result is transparent.
     */
    public int getStatusBarColor() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                return 0x4D000000;
            }
        }
        return Color.TRANSPARENT;
    }

    private void initMessageHandler() {
        messageHandler = getMessageHandler();
        if (messageHandler != null) {
            MessageCenter.register(messageHandler);
        }
    }

    /**
     * Subclasses override this to receive MessageCenter messages; returning null registers
     * nothing.
     */
    protected Handler getMessageHandler() {
        return null;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each new layout id repeats the title bar lookup, so mTitleBar follows the latest layout.
        initTitleLayout();
    }

    /**
     * If the layout lacks title_bar, findViewById yields null, the first call on it throws and the
     * catch swallows the exception, leaving mTitleBar null. Otherwise the back icon is set and the
     * bar's four clicks are routed to the overridable onTitle hooks.
     */
    protected void initTitleLayout() {
        try {
            mTitleBar = (TitleBarView) findViewById(CommonResources.IdRes.title_bar);
            mTitleBar.setLeftDrawable(CommonResources.DrawableRes2.common_selector_icon_back);
            mTitleBar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
                @Override
                public void onLeftClick() {
                    onTitleLeftBtnClicked();
                }

                @Override
                public void onRightClick() {
                    onTitleRightBtn1Clicked();
                }

                @Override
                public void onRightSecondClick() {
                    onTitleRightBtn2Clicked();
                }

                @Override
                public void onTitleClicked() {
                    AnalyticsSupportedActivity.this.onTitleClicked();
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        if (mTitleBar != null) {
            mTitleBar.setTitle(title);
        }
    }

    @Override
    public void setTitle(int resId) {
        if (mTitleBar != null)
            mTitleBar.setTitle(resId);
    }

    protected void setTitleLeftText(String text) {
        if (mTitleBar != null)
            mTitleBar.setLeftText(text);
    }

    protected void setTitleLeftText(int resId) {
        if (mTitleBar != null)
            mTitleBar.setLeftText(resId);
    }

    protected void setTitleRightBtn1Image(int drawableResId) {
        if (mTitleBar != null)
            mTitleBar.setRightDrawable(drawableResId);
    }

    protected void setTitleRightBtn2Image(int drawableResId) {
        if (mTitleBar != null)
            mTitleBar.setRight2Drawable(drawableResId);
    }

    /**
     * By default the left title button behaves like the system back key.
     */
    public void onTitleLeftBtnClicked() {
        onBackPressed();
    }

    public void onTitleRightBtn1Clicked() {
    }

    public void onTitleRightBtn2Clicked() {
    }

    public void onTitleClicked() {
    }

    /**
     * Read in onCreate and again in onPause and onDestroy, so an override should return the same
     * value for the whole life of the activity.
     */
    protected boolean allowNightMode() {
        return true;
    }

    @Override
    protected void onDestroy() {
        // Undoes the registrations made in onCreate before super.onDestroy() runs last.
        ThemeDispatcher.getInstance().removeListener(this);
        CommonApp.getApp().removeActivity(this);
        // Also guarded by allowNightMode(), so the helper is destroyed only when the subclass
        // permits night mode.
        if (mNightHelper != null && allowNightMode()) {
            mNightHelper.destroy();
            mNightHelper = null;
        }

        removeMessageHandler();
        if (mTitleBar != null) {
            mTitleBar.clearClickListener();
        }
        super.onDestroy();
    }

    private void removeMessageHandler() {
        if (messageHandler != null) {
            // The handler is unregistered first so MessageCenter posts nothing new, then queued
            // messages and callbacks are dropped.
            MessageCenter.unregister(messageHandler);
            messageHandler.removeCallbacksAndMessages(null);
            messageHandler = null;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mNightHelper != null && allowNightMode()) {
            mNightHelper.onPause();
        }
        try {
            MobclickAgent.onPause(this);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        CommonApp.getApp().onAppStopped();
        // Each stop also dismisses a visible loading dialog, so it is not left open while the
        // activity is in the background.
        dismissLoading();
    }

    @Override
    public void onBackPressed() {
        // Exceptions from the framework's back handling are printed and swallowed instead of
        // crashing the activity.
        try {
            super.onBackPressed();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mNightHelper != null) {
            // Re-applied on each resume, so a night-mode change made while another activity was in
            // front takes effect here.
            mNightHelper.applyNightMode();
        }
        MobclickAgent.onResume(this);
        CommonApp.getApp().onAppResumed();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public final void showLoading() {
        showLoading(null);
    }

    @Override
    public final void showLoading(String message) {
        showLoading(message, true);
    }

    public final void showLoading(String message, boolean cancelable) {
        showLoading(message, cancelable, (DialogInterface.OnCancelListener) null);
    }

    @Override
    public final void showLoading(String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        showLoading(message, cancelable, cancelListener, null);
    }

    public final void showLoading(String message, boolean cancelable, DialogInterface.OnKeyListener keyListener) {
        showLoading(message, cancelable, null, keyListener);
    }

    /**
     * The other overloads end here with defaults: null message, cancelable true, no listeners. A
     * null or empty message becomes the txt_loading string. Listeners and cancelable are reset on
     * every call, so passing null clears ones set earlier. If the dialog is already showing, only
     * its text and settings change. Nothing happens once the activity is finishing.
     */
    public final void showLoading(String message, boolean cancelable, DialogInterface.OnCancelListener cancelListener,
            DialogInterface.OnKeyListener keyListener) {
        if (isFinishing()) {
            return;
        }
        if (TextUtils.isEmpty(message)) {
            message = getString(CommonResources.StringRes.txt_loading);
        }
        if (mLoadingDialog == null) {
            mLoadingDialog = LoadingDialog.newInstance();
        }
        mLoadingDialog.setOnKeyListener(keyListener);
        mLoadingDialog.setOnCancelListener(cancelListener);
        mLoadingDialog.setCancelable(cancelable);
        mLoadingDialog.setTipText(message);
        if (!mLoadingDialog.isShowing() && !isFinishing()) {
            mLoadingDialog.showInActivity(this);
        }
    }

    @Override
    public final void dismissLoading() {
        try {
            if (isShowingLoading()) {
                mLoadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final boolean isShowingLoading() {
        // False when no dialog has been created yet.
        return mLoadingDialog != null && mLoadingDialog.isShowing();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When ClickUtils reports a fast click, the ACTION_DOWN is consumed and never reaches the
        // view tree, so no view starts handling that gesture.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (ClickUtils.isFastClick()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    public final void setLoadingMessage(String message) {
        // Updates the text of an existing dialog only; it never creates or shows one.
        if (mLoadingDialog != null) {
            mLoadingDialog.setTipText(message);
        }
    }

    @Override
    public void nightSelect(int select) {
        if (mNightHelper != null) {
            mNightHelper.applyNightMode();
        }
    }
}
