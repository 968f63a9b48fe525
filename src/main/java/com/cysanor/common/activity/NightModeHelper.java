/*
 * Per-activity night-mode dimming. When the app-wide night flag from CommonApp is on,
 * applyNightMode covers the screen with a colored view; when it is off, the cover is removed.
 * Without a SlidingBackLayout the cover is added as its own window through the activity's
 * WindowManager. With one, passed to setSlidingLayout before the first applyNightMode, the
 * layout's first two children move into a FrameLayout with the cover on top. overlayAttached
 * records the current state, so attach, detach and setOverlayAlpha act only on a change.
 */
package com.cysanor.common.activity;

import android.app.Activity;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.cysanor.common.CommonApp;
import com.cysanor.common.CommonResources;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.view.SlidingBackLayout;

import java.util.ArrayList;
import java.util.List;

public class NightModeHelper {
    /**
     * Holds every created helper from its constructor until its destroy() call.
     */
    private static List<NightModeHelper> instances = new ArrayList<NightModeHelper>();
    private View overlayView;
    private FrameLayout overlayContainer;
    /**
     * Holds the allowNightMode flag given at creation; when it is false, applyNightMode does
     * nothing.
     */
    private boolean nightMode;
    /**
     * Starts at 0, so the first window-mode setOverlayAlpha with a non-zero value updates the
     * layout.
     */
    private float lastAlpha;
    public SlidingBackLayout slidingLayout;
    private boolean overlayAttached = false;
    private Activity activity;
    private WindowManager windowManager;
    private WindowManager.LayoutParams layoutParams;

    private NightModeHelper(Activity activity, boolean allowNightMode) {
        this.activity = activity;
        this.nightMode = allowNightMode;
        instances.add(this);
    }

    public static NightModeHelper create(Activity activity, boolean allowNightMode) {
        return new NightModeHelper(activity, allowNightMode);
    }

    public void applyNightMode() {
        // Returns early when night mode is not allowed or the activity is finishing. If the app is
        // not in night mode, any cover is removed without animation. Otherwise the cover is
        // created once and attached if needed; if it is already attached, window mode sets its
        // alpha to 1 and sliding mode makes it visible.
        if (!nightMode || activity.isFinishing()) {
            return;
        }
        if (!CommonApp.getApp().isNightMode()) {
            detachOverlay(false);
            return;
        }
        if (!overlayAttached) {
            if (overlayView == null) {
                overlayView = new TextView(activity);
                overlayView.setBackgroundColor(activity.getResources().getColor(
                        CommonResources.ColorIds.read_night_mode_color));
            }
            if (slidingLayout == null) {
                // Window mode uses a full-screen application window that is neither focusable nor
                // touchable, so touches still reach the activity below.
                initLayoutParams();
                if (activity != null && !activity.isFinishing() && overlayView != null
                        && windowManager != null && layoutParams != null) {
                    windowManager.addView(overlayView, layoutParams);
                }
            } else {
                attachOverlay();
            }
            overlayAttached = true;
        } else {
            setOverlayAlpha(1.0f);
        }

    }

    private void initLayoutParams() {
        windowManager = activity.getWindowManager();
        layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,
                WindowManager.LayoutParams.FILL_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN,
                PixelFormat.TRANSLUCENT);
        layoutParams.gravity = Gravity.TOP;
        layoutParams.y = 10;
        layoutParams.windowAnimations = 0;
        layoutParams.alpha = 1;
    }

    /**
     * 把slidingLayout的前两个子view移入新的FrameLayout，并在最上层叠加夜间遮罩view；
     * 若遮罩已在容器中且被隐藏，则直接显示遮罩
     */
    private void attachOverlay() {

        // The tree is rebuilt when no container exists yet or the cover is not hidden; a cover
        // hidden by detachOverlay is simply shown again. The rebuild adds child 0 at full size,
        // then child 1, then the cover last so it draws on top, and appends the container to
        // slidingLayout.
        if (overlayContainer == null || overlayView == null
                || overlayView.getVisibility() != View.GONE) {
            LogUtils.logErrorTag("测试View", "---几个子view====" + slidingLayout.getChildCount());
            View read = slidingLayout.getChildAt(0);
            View other_1 = slidingLayout.getChildAt(1);
            // 执行移除操作
            if (read != null) {
                slidingLayout.removeView(read);
                ViewGroup.LayoutParams contentLayoutParams = new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                overlayContainer = new FrameLayout(activity);
                overlayContainer.removeAllViews();
                overlayContainer.addView(read, contentLayoutParams);
                if (other_1 != null) {
                    slidingLayout.removeView(other_1);
                    overlayContainer.addView(other_1);
                }
                overlayContainer.addView(overlayView, contentLayoutParams);
                slidingLayout.addView(overlayContainer);
            }
        } else {
            overlayView.setVisibility(View.VISIBLE);
        }
    }

    public void setSlidingLayout(SlidingBackLayout slidingLayout) {
        this.slidingLayout = slidingLayout;
    }

    public void onPause() {

    }

    public void destroy() {
        // Drops the window manager and activity references. In sliding mode the cover is also
        // hidden and removed from its container.
        windowManager = null;
        if (overlayContainer != null) {
            overlayView.setVisibility(View.GONE);
            overlayContainer.removeView(overlayView);
        }
        instances.remove(this);
        activity = null;
    }

    public void detachOverlay(boolean animate) {
        if (!overlayAttached) {
            return;
        }
        if (slidingLayout == null) {
            // In window mode the animation style and alpha are set before the view is removed.
            // Sliding mode only hides the cover and keeps it in the container, where attachOverlay
            // can show it again.
            layoutParams.windowAnimations = animate ? CommonResources.StyleRes.open_light_animation_style : 0;
            layoutParams.alpha = animate ? 1 : 0;
            windowManager.updateViewLayout(overlayView, layoutParams);
            windowManager.removeView(overlayView);
            overlayAttached = false;
        } else {
            if (overlayContainer != null) {
                overlayView.setVisibility(View.GONE);
            }
            overlayAttached = false;
        }
    }

    public void setOverlayAlpha(float alpha) {
        if (!overlayAttached) {
            return;
        }
        if (slidingLayout == null) {
            // Window mode skips the update when the alpha is unchanged. Sliding mode ignores the
            // value and only shows or attaches the cover.
            if (lastAlpha != alpha) {
                layoutParams.alpha = alpha;
                windowManager.updateViewLayout(overlayView, layoutParams);
                lastAlpha = alpha;
            }
        } else {
            if (overlayContainer != null) {
                if (overlayView.getVisibility() == View.GONE) {
                    overlayView.setVisibility(View.VISIBLE);
                }
            } else {
                attachOverlay();
            }
        }
    }
}
