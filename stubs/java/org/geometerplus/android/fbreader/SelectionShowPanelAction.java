// Stand-in for FBReader's SelectionShowPanelAction (FBReader core, not available): shows the selection popup.
package org.geometerplus.android.fbreader;

import android.app.Activity;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class SelectionShowPanelAction extends FBAndroidAction {
    public SelectionShowPanelAction(Activity baseActivity, FBReaderApp fbreader) {
        super(baseActivity, fbreader);
    }

    @Override
    protected void run(Object... params) {
        Reader.showPopup(SelectionPopup.ID);
    }
}
