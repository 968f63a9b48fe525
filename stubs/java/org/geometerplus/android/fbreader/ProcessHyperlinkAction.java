// Stand-in for FBReader's ProcessHyperlinkAction (FBReader core, not available): follows a tapped hyperlink (plain text has none).
package org.geometerplus.android.fbreader;

import android.app.Activity;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

public class ProcessHyperlinkAction extends FBAndroidAction {
    public ProcessHyperlinkAction(Activity baseActivity, FBReaderApp fbreader) {
        super(baseActivity, fbreader);
    }

    @Override
    protected void run(Object... params) {
    }
}
