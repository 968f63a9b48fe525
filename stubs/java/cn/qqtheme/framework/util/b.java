// Stand-in for AndroidPicker's (obfuscated) ConvertUtils (not available): dp to px.
package cn.qqtheme.framework.util;

import android.content.Context;

public class b {
    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
