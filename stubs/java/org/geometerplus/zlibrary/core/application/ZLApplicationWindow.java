// Stand-in for FBReader's ZLApplicationWindow (FBReader core, not available): the window an application paints in (widget, battery level).
package org.geometerplus.zlibrary.core.application;

import org.geometerplus.zlibrary.core.view.ZLViewWidget;

public abstract class ZLApplicationWindow {
    protected final ZLApplication Application;

    protected ZLApplicationWindow(ZLApplication application) {
        Application = application;
        application.setWindow(this);
    }

    protected abstract void refresh();

    protected abstract ZLViewWidget getViewWidget();

    public abstract void close();

    protected abstract int getBatteryLevel();

    public abstract void setBatteryLevel(int level);
}
