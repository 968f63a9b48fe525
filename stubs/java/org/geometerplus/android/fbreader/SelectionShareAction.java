// Stand-in for FBReader's SelectionShareAction (FBReader core, not available): sharing is not available here (Umeng stand-in): drops the selection and hides the popup.
package org.geometerplus.android.fbreader;

import android.app.Activity;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class SelectionShareAction extends FBAndroidAction {
    public SelectionShareAction(Activity baseActivity, FBReaderApp fbreader) {
        super(baseActivity, fbreader);
    }

    @Override
    protected void run(Object... params) {
        Reader.BookTextView.clearSelection();
        Reader.hideActivePopup();
    }
}
