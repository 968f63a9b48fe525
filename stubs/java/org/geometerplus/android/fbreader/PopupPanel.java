// Stand-in for FBReader's android PopupPanel (FBReader core, not available): a panel shown over the page (e.g. the selection popup).
package org.geometerplus.android.fbreader;

import android.app.Activity;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.application.ZLApplication;

public abstract class PopupPanel extends ZLApplication.PopupPanel {
    private Object myPanelInfo;
    private Object myPanelExtra;

    protected PopupPanel(FBReaderApp fbReader) {
        super(fbReader);
    }

    /** Hides the active popup when the activity goes away. */
    public static void removeAllWindows(FBReaderApp application, Activity activity) {
        application.hideActivePopup();
    }

    /** Shows the active popup again when the activity comes back. */
    public static void restoreVisibilities(FBReaderApp application) {
        ZLApplication.PopupPanel popup = application.getActivePopup();
        if (popup instanceof PopupPanel) {
            ((PopupPanel) popup).show_();
        }
    }

    public void setPanelInfo(Object info, Object extra) {
        myPanelInfo = info;
        myPanelExtra = extra;
    }
}
