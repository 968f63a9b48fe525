// Stand-in for FBReader's SelectionCopyAction (FBReader core, not available): copies the selected text to the clipboard and hides the popup.
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.text.view.ZLTextSelection;

/**
 * Puts any edit selection's text on the clipboard, then clears the selection and hides the popup.
 */
public class SelectionCopyAction extends FBAndroidAction {
    public SelectionCopyAction(Activity baseActivity, FBReaderApp fbreader) {
        super(baseActivity, fbreader);
    }

    @Override
    protected void run(Object... params) {
        ZLTextSelection selection = Reader.BookTextView.getEditSelection();
        if (selection != null) {
            ((ClipboardManager) BaseActivity.getSystemService(Context.CLIPBOARD_SERVICE))
                    .setPrimaryClip(ClipData.newPlainText(null, selection.getText()));
        }
        Reader.BookTextView.clearSelection();
        Reader.hideActivePopup();
    }
}
