/*
 * Static helpers that build IndexActivity or CommonWebActivity intents and start them, optionally
 * finishing the caller. Every path goes through startActivity, which adds the new-task flag when
 * the context is not an Activity.
 */
package com.ixneren.reader.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.ixneren.readerapi.network.UrlManager;

public class ActivityNavigator {

    public static void startActivity(Context context, Intent intent) {
        // When started from a non-Activity context, such as the application, Android requires
        // FLAG_ACTIVITY_NEW_TASK or it throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void startActivityOptionalFinish(Context context, Intent intent, boolean finish) {
        startActivity(context, intent);
        // finish applies only to an Activity; any other context just starts the intent.
        if (finish && context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    public static void openWebPage(Context context, String url) {
        startActivity(context, CommonWebActivity.createIntent(context, url, null));
    }

    public static void openHomeOrUrl(Context context, String url) {
        // A null or empty url opens the default index intent; otherwise the index is created with
        // "none" and the url, and the caller is always finished.
        Intent intent = TextUtils.isEmpty(url) ? IndexActivity.createIntent(context)
                : IndexActivity.createIntent(context, "none", url);
        startActivityOptionalFinish(context, intent, true);
    }

    public static void openBookStore(Context context, boolean finish) {
        startActivityOptionalFinish(context,
                IndexActivity.createIntent(context, "right", UrlManager.getBookStoreIndexUrl()), finish);
    }

    public static void openIndexWithUrl(Context context, String url) {
        // Unlike openHomeOrUrl, this never finishes the caller, and an empty url creates the index
        // with "account" instead of the default intent.
        startActivity(context, TextUtils.isEmpty(url) ? IndexActivity.createIntent(context, "account", null)
                : IndexActivity.createIntent(context, "none", url));
    }

    public static void openAccountCenter(Context context) {
        openWebPage(context, UrlManager.getAccountCenterUrl());
    }

    public static void openHome(Context context) {
        startActivityOptionalFinish(context, IndexActivity.createIntent(context), true);
    }

    public static void returnToIndex(Activity activity) {
        startActivityOptionalFinish(activity, IndexActivity.createIntent(activity), true);
    }

    public static void noOp(Activity activity) {
    }
}
