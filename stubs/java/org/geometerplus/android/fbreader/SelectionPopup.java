// Stand-in for FBReader's SelectionPopup (FBReader core, not available): the panel of actions for selected text, placed next to the selection.
package org.geometerplus.android.fbreader;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.text.view.ZLTextSelection;

public class SelectionPopup extends PopupPanel {
    public static final String ID = "SelectionPopup";

    private ZLTextSelection mySelection;
    private boolean myShown;

    public SelectionPopup(FBReaderApp fbReader) {
        super(fbReader);
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    protected void show_() {
        myShown = true;
    }

    @Override
    protected void hide_() {
        myShown = false;
    }

    public void move(ZLTextSelection selection, int startY, int endY) {
        mySelection = selection;
    }
}
