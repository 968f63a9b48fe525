/*
 * Opens a URL with an ACTION_VIEW intent, optionally limited to one browser package.
 */
package com.cysanor.common.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

// 用系统浏览器打开链接；第三个参数为指定的浏览器包名，为空时由系统选择
public class BrowserUtils {

    public static void openUrl(Context context, String url, String browserPackage) {
        // A null context or an empty URL returns without doing anything.
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!TextUtils.isEmpty(browserPackage)) {
            intent.setPackage(browserPackage);
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }
}
