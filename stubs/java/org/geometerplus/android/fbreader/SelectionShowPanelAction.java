// Stand-in for FBReader's SelectionShowPanelAction (FBReader core, not available): has the reading screen show the selection popup at the selection.
package org.geometerplus.android.fbreader;

import android.app.Activity;

import com.ixneren.reader.ui.ReadActivity;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class SelectionShowPanelAction extends FBAndroidAction {
    public SelectionShowPanelAction(Activity baseActivity, FBReaderApp fbreader) {
        super(baseActivity, fbreader);
    }

    @Override
    protected void run(Object... params) {
        ((ReadActivity) BaseActivity).showSelectionPopup();
    }
}
