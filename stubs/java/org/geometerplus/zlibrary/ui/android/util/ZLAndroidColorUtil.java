// Stand-in for FBReader's ZLAndroidColorUtil (FBReader core, not available): ZLColor to android colour int.
package org.geometerplus.zlibrary.ui.android.util;

import android.graphics.Color;

import org.geometerplus.zlibrary.core.util.ZLColor;

public abstract class ZLAndroidColorUtil {
    public static int rgb(ZLColor color) {
        return Color.rgb(color.Red, color.Green, color.Blue);
    }
}
