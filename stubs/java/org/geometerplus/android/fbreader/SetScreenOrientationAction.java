// Stand-in for FBReader's SetScreenOrientationAction (FBReader core, not available): turns the reading screen to portrait or landscape and remembers it.
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.library.ZLibrary;

public class SetScreenOrientationAction extends FBAndroidAction {
    private final String myOptionValue;

    public SetScreenOrientationAction(Activity baseActivity, FBReaderApp fbreader, String optionValue) {
        super(baseActivity, fbreader);
        myOptionValue = optionValue;
    }

    public static void setOrientation(Activity activity, String optionValue) {
        // Any value but "landscape" gives portrait, so the sensor and system choices that FBReader
        // honours are lost here.
        activity.setRequestedOrientation("landscape".equals(optionValue)
                ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    protected void run(Object... params) {
        setOrientation(BaseActivity, myOptionValue);
        ZLibrary.Instance().OrientationOption.setValue(myOptionValue);
    }
}
