// Stand-in for FBReader's SelectionHidePanelAction (FBReader core, not available): drops the selection and hides the selection popup.
package org.geometerplus.android.fbreader;

import android.app.Activity;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class SelectionHidePanelAction extends FBAndroidAction {
    public SelectionHidePanelAction(Activity baseActivity, FBReaderApp fbreader) {
        super(baseActivity, fbreader);
    }

    @Override
    protected void run(Object... params) {
        Reader.BookTextView.clearSelection();
        Reader.hideActivePopup();
    }
}
