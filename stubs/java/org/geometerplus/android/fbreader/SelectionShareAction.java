// Stand-in for FBReader's SelectionShareAction (FBReader core, not available): hands the selected text to the reading screen's share board (BookShareHelper, over the Umeng stand-in) and hides the popup.
package org.geometerplus.android.fbreader;

import android.app.Activity;

import com.ixneren.reader.ui.ReadActivity;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.text.view.ZLTextSelection;

public class SelectionShareAction extends FBAndroidAction {
    public SelectionShareAction(Activity baseActivity, FBReaderApp fbreader) {
        super(baseActivity, fbreader);
    }

    @Override
    protected void run(Object... params) {
        ZLTextSelection selection = Reader.BookTextView.getEditSelection();
        Reader.BookTextView.clearSelection();
        Reader.hideActivePopup();
        if (selection != null) {
            ReadActivity read = (ReadActivity) BaseActivity;
            read.getShelfHelper().share(read.getShelfItemBook(), selection.getText(), null, null);
        }
    }
}
