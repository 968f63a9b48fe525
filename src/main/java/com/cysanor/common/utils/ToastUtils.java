/*
 * Shows toast messages on the main thread through one reused Toast whose view is a custom
 * TextView. Each show method stores the text and duration in static fields and posts the shared
 * runnable to a main-looper Handler. On its first run the runnable builds the Toast; on every run
 * it restyles the view, fills in the text and shows it. The runnable reads the fields only when it
 * runs, so calls made before then all display the text stored last.
 */
package com.cysanor.common.utils;

import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.TextView;
import android.widget.Toast;

import com.cysanor.common.CommonApp;
import com.cysanor.common.CommonResources;

/**
 * Toast工具
 */
public class ToastUtils {
    /**
     * The handler is bound to the main looper, so posting from any thread runs the runnable on the
     * UI thread.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private static Toast toast;
    private static TextView messageView;
    private static String message;
    private static boolean isLong;
    private static Runnable showRunnable = new Runnable() {
        @Override
        public void run() {
            // The Toast and TextView are created on the first run only, and every later message
            // reuses them.
            if (toast == null) {
                toast = new Toast(CommonApp.getAppContext());
                messageView = (TextView) LayoutInflater.from(CommonApp.getAppContext())
                        .inflate(CommonResources.LayoutIds.common_toast_layout, null);
                // Text wraps at 80% of the screen width, for example 864 px on a 1080 px screen.
                messageView.setMaxWidth(Math.round(CommonApp.getApp().getScreenWidth() * 0.8f));
                toast.setView(messageView);
                toast.setGravity(Gravity.CENTER, 0, 0);
            }
            // Night mode dims the white text to alpha 120 out of 255, and this is checked again on
            // every show.
            if (CommonApp.getApp().isNightMode()) {
                messageView.setTextColor(Color.argb(120, 0xFF, 0xFF, 0xFF));
            } else {
                messageView.setTextColor(Color.argb(255, 0xFF, 0xFF, 0xFF));
            }
            messageView.setText(message);
            toast.setDuration(isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
            // An IllegalStateException from show is only printed, so that message is not shown.
            try {
                toast.show();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * 显示一个长时间Toast
     *
     * @param message 提示的内容
     */
    public static void showLong(String message) {
        showToast(message, true);
    }

    /**
     * 显示一个短时间Toast
     *
     * @param messageResourceId 提示内容的资源id
     */
    public static void showShortResource(int messageResourceId) {
        // The string is looked up on the calling thread before the runnable is posted.
        String message = CommonApp.getAppContext().getResources().getString(messageResourceId);
        showShort(message);
    }

    /**
     * 显示一个短时间Toast
     *
     * @param message 提示的内容
     */
    public static void showShort(String message) {
        showToast(message, false);
    }

    /**
     * 在主线程显示Toast
     */
    private static void showToast(String message, boolean isLong) {
        ToastUtils.message = message;
        ToastUtils.isLong = isLong;
        handler.post(showRunnable);
    }

    /**
     * 取消toast
     */
    public static void cancel() {
        // toast stays null until the runnable first runs, so calling cancel before then does
        // nothing.
        if (toast != null) {
            toast.cancel();
        }
    }

    public static void show(String message) {
        showShort(message);
    }

    public static void showToast(String message) {
        showShort(message);
    }
}
