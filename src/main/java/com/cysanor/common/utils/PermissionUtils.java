/*
 * Checks runtime permissions one by one, stopping at the first that is not granted;
 * checkPermissions reuses that check and, only for an activity context, raises a request.
 */
package com.cysanor.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

// Whether the app holds all the given runtime permissions; checkPermissions asks an activity's user for the missing ones
public class PermissionUtils {

    public static boolean hasPermissions(Context context, String[] permissions) {
        for (String permission : permissions) {
            // An empty array never enters the loop, so the result is true.
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean checkPermissions(Context context, String[] permissions) {
        if (hasPermissions(context, permissions)) {
            return true;
        }
        if (context instanceof Activity) {
            // Passes the whole array, granted entries included, with fixed request code 0; the
            // answer arrives later through the activity's callback, so this call still returns
            // false.
            ActivityCompat.requestPermissions((Activity) context, permissions, 0);
        }
        return false;
    }
}
