/*
 * Keeps the running application in a static field so static getters can hand out a Context after
 * onCreate. It also holds an ordered activity list whose last entry counts as the top, and derives
 * foreground state from a counter that lifecycle callbacks raise on start and lower on stop.
 * onCreate installs a crash handler that stores a timestamped stack trace and then defers to the
 * previous handler. Most other getters return fixed defaults that a subclass can override.
 */
package com.cysanor.common;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.cysanor.common.db.CommonDatabaseHelper;
import com.cysanor.common.network.CommonParams;
import com.cysanor.common.report.CrashLog;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.TimeFormatter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Application 基类：全局 Context、Activity 栈、前后台状态、屏幕尺寸
 */
public class CommonApp extends Application {

    /**
     * Assigned in onCreate; the three static getters return null before that.
     */
    private static CommonApp sInstance;

    /**
     * Ordered oldest to newest with no duplicates, because pushActivity removes before adding.
     */
    private final ArrayList<Activity> mActivities = new ArrayList<>();

    /**
     * Counts activities between onStart and onStop. Example: A starts (1), B starts (2), then A
     * stops (1), so switching screens never drops it to zero.
     */
    private int mStartedCount;

    private boolean mForeground;

    /**
     * Set by finishAllActivities and cleared only by resetExiting.
     */
    private boolean mExiting;

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before anything else so the static getters already work for the code that
        // follows.
        sInstance = this;
        // Only the start and stop callbacks change state; the others are deliberately empty
        // overrides.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            }

            public void onActivityStarted(Activity activity) {
                mStartedCount++;
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
                mStartedCount--;
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            }

            public void onActivityDestroyed(Activity activity) {
            }
        });
        LogReporter.getInstance().init(this);
        // Captured before the replacement so the earlier behaviour for uncaught exceptions still
        // runs after the crash is stored.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable e) {
                // 崩溃日志存入数据库，下次启动时由 LogReporter 上报
                try {
                    // The timestamp is a 14-digit year-to-second string. Any failure while writing
                    // is swallowed, so the original exception still reaches the previous handler.
                    CommonDatabaseHelper.getInstance(CommonApp.this).getCrashLogDao().create(
                            new CrashLog(TimeFormatter.format(System.currentTimeMillis(), "yyyyMMddHHmmss"),
                                    Log.getStackTraceString(e)));
                } catch (Exception ignored) {
                }
                // With no earlier handler, the exception ends here once it has been stored.
                if (previous != null) {
                    previous.uncaughtException(thread, e);
                }
            }
        });
    }

    public static Context getAppContext() {
        return sInstance;
    }

    public static Context getContext() {
        return sInstance;
    }

    public static CommonApp getApp() {
        return sInstance;
    }

    public int getScreenWidth() {
        return getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        return getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 夜间模式是否开启，由子类决定
     */
    public boolean isNightMode() {
        return false;
    }

    /**
     * Removing first moves an existing entry to the top. Example: [A, B, C] with B pushed becomes
     * [A, C, B].
     */
    public void pushActivity(Activity activity) {
        mActivities.remove(activity);
        mActivities.add(activity);
    }

    public void removeActivity(Activity activity) {
        mActivities.remove(activity);
    }

    /**
     * Returns null when no activity is tracked.
     */
    public Activity getTopActivity() {
        return mActivities.isEmpty() ? null : mActivities.get(mActivities.size() - 1);
    }

    /**
     * Returns the backing list itself, so edits made by callers change the tracked stack.
     */
    public ArrayList<Activity> getActivities() {
        return mActivities;
    }

    public void finishAllActivities() {
        mExiting = true;
        // Loops over a copy, so any change to the list made while activities finish cannot disturb
        // the iteration.
        for (Activity activity : new ArrayList<>(mActivities)) {
            activity.finish();
        }
        mActivities.clear();
    }

    public void resetExiting() {
        mExiting = false;
    }

    public void onAppResumed() {
        mForeground = true;
    }

    public void onAppStopped() {
        // Stays true while another activity is still started. Example: two started and one stopped
        // leaves the count at 1, so the result is true.
        mForeground = mStartedCount > 0;
    }

    public boolean isAppForeground() {
        return mForeground;
    }

    public String getTokenId() {
        return StorageDirs.DEFAULT_TOKEN_ID;
    }

    public String getStoredUserAgent() {
        return getPackageName();
    }

    public String getUserAgent() {
        // Reads the JVM's http.agent property, which can be null.
        return System.getProperty("http.agent");
    }

    public int getUserId() {
        return 0;
    }

    public String getIdSign() {
        return "";
    }

    public boolean isDebugEnabled() {
        return CommonParams.isDebug();
    }

    /**
     * The default returns null, so callers must handle that.
     */
    public Intent createIntent(String tag, String name) {
        return null;
    }

    public void initAppConfig() {
    }

    /**
     * 用户变化后重建请求中的用户参数
     */
    public void refreshUserState() {
        CommonParams.initUserParams();
        CommonParams.initIdSignParams();
    }

    public void releaseResources() {
        // The loader must be initialised before its cache can be used, so the call is skipped
        // otherwise.
        if (ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().clearMemoryCache();
        }
    }
}
