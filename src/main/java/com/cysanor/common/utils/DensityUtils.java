/*
 * Forwards dp-to-pixel conversion to NetworkUtils, which multiplies by screen density.
 */
package com.cysanor.common.utils;

import android.content.Context;

public class DensityUtils {

    public static float dip2px(Context context, float dp) {
        return NetworkUtils.dip2px(context, dp);
    }
}
