/*
 * Adapts the ZLApplication window contract to the Android library singleton: the view widget and
 * closing go through the current ZLAndroidLibrary instance, refresh does nothing, and the battery
 * level is whatever value was last pushed in.
 */
package com.ixneren.reader.ui.util;

import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.application.ZLApplicationWindow;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary;

public class AndroidReaderWindow extends ZLApplicationWindow {

    public AndroidReaderWindow(ZLApplication application) {
        super(application);
    }

    @Override
    protected void refresh() {
    }

    @Override
    protected ZLViewWidget getViewWidget() {

        // Yields null when no activity is attached, so callers must cope with a missing widget.
        return ((ZLAndroidLibrary) ZLAndroidLibrary.Instance())
                .getActivity() != null ? ((ZLAndroidLibrary) ZLAndroidLibrary.Instance())
                .getActivity().getZLWidget() : null;
    }

    @Override
    public void close() {

        ((ZLAndroidLibrary) ZLAndroidLibrary.Instance()).finish();

    }

    /**
     * Starts at 0 and changes only through setBatteryLevel.
     */
    private int batteryLevel;

    @Override
    protected int getBatteryLevel() {
        return batteryLevel;
    }

    @Override
    public void setBatteryLevel(int value) {
        batteryLevel = value;
    }

}
