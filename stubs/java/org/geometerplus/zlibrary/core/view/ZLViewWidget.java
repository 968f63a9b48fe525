// Stand-in for FBReader's ZLViewWidget (FBReader core, not available): the on-screen widget a view is painted in.
package org.geometerplus.zlibrary.core.view;

import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

public interface ZLViewWidget {
    void reset();

    void repaint();

    void repaintForcely();

    void doTTSTurnPage(boolean next, ZLAndroidWidget.OnRepaintFinished onFinished);
}
