// Stand-in for FBReader's SelectionNoteAction (FBReader core, not available): makes a note of the selection (the plain view selects nothing) and hides the popup.
package org.geometerplus.android.fbreader;

import android.app.Activity;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class SelectionNoteAction extends FBAndroidAction {
    public SelectionNoteAction(Activity baseActivity, FBReaderApp fbreader) {
        super(baseActivity, fbreader);
    }

    @Override
    protected void run(Object... params) {
        Reader.hideActivePopup();
    }
}
