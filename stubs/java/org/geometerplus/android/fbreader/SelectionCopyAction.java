// Stand-in for FBReader's SelectionCopyAction (FBReader core, not available): copies the selection (the plain view selects nothing) and hides the popup.
package org.geometerplus.android.fbreader;

import android.app.Activity;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class SelectionCopyAction extends FBAndroidAction {
    public SelectionCopyAction(Activity baseActivity, FBReaderApp fbreader) {
        super(baseActivity, fbreader);
    }

    @Override
    protected void run(Object... params) {
        Reader.hideActivePopup();
    }
}
