// Stand-in for FBReader's ZLAndroidLibrary (FBReader core, not available): the Android library: the current reading activity, status-bar and brightness options.
package org.geometerplus.zlibrary.ui.android.library;

import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.core.options.ZLBooleanOption;
import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;

public class ZLAndroidLibrary extends ZLibrary {
    public final ZLBooleanOption ShowStatusBarOption = new ZLBooleanOption("LookNFeel", "ShowStatusBar", false);
    public final ZLIntegerRangeOption ScreenBrightnessLevelOption = new ZLIntegerRangeOption("LookNFeel", "ScreenBrightnessLevel", 0, 100, 50);

    private ZLAndroidActivity myActivity;

    void setActivity(ZLAndroidActivity activity) {
        myActivity = activity;
    }

    public ZLAndroidActivity getActivity() {
        return myActivity;
    }

    public void finish() {
        if (myActivity != null) {
            myActivity.finish();
        }
    }
}
