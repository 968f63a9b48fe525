// Stand-in for FBReader's SelectionShareAction (FBReader core, not available): shares the selection (the plain view selects nothing) and hides the popup.
package org.geometerplus.android.fbreader;

import android.app.Activity;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class SelectionShareAction extends FBAndroidAction {
    public SelectionShareAction(Activity baseActivity, FBReaderApp fbreader) {
        super(baseActivity, fbreader);
    }

    @Override
    protected void run(Object... params) {
        Reader.hideActivePopup();
    }
}
