/*
 * Toggles the reading menu on the activity returned by getAppContext.
 */
package org.geometerplus.fbreader.fbreader;

import com.ixneren.reader.ui.ReadActivity;

public class ShowOrHideReadMenuAction extends FBAction {

    public ShowOrHideReadMenuAction(FBReaderApp baseReader) {
        super(baseReader);
    }

    @Override
    protected void run(Object... params) {
        // The cast throws ClassCastException if the context is not a ReadActivity; the check below
        // only covers null.
        ReadActivity activity = (ReadActivity) Reader.getAppContext();
        if (null != activity) {
            activity.toggleMenu();
        }
    }
}
