// Stand-in for FBReader's FBAndroidAction (FBReader core, not available): a reader action that needs the activity.
package org.geometerplus.android.fbreader;

import android.app.Activity;

import org.geometerplus.fbreader.fbreader.FBAction;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

public abstract class FBAndroidAction extends FBAction {
    protected final Activity BaseActivity;

    protected FBAndroidAction(Activity baseActivity, FBReaderApp fbreader) {
        super(fbreader);
        BaseActivity = baseActivity;
    }
}
