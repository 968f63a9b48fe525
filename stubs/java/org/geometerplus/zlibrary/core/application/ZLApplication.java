// Stand-in for FBReader's ZLApplication (FBReader core, not available): the reading application: its window, current view, named actions, popups and key bindings.
package org.geometerplus.zlibrary.core.application;

import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.core.view.ZLView;
import org.geometerplus.zlibrary.core.view.ZLViewWidget;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidActivity;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary;

import java.util.HashMap;

public abstract class ZLApplication {
    private static ZLApplication ourInstance;

    private final HashMap<String, ZLAction> myIdToActionMap = new HashMap<String, ZLAction>();
    private final HashMap<String, PopupPanel> myPopups = new HashMap<String, PopupPanel>();
    private final ZLKeyBindings myBindings = new ZLKeyBindings();
    private ZLApplicationWindow myWindow;
    private ZLView myView;
    private PopupPanel myActivePopup;

    protected ZLApplication() {
        ourInstance = this;
    }

    public static ZLApplication Instance() {
        return ourInstance;
    }

    public final void setWindow(ZLApplicationWindow window) {
        myWindow = window;
    }

    /** The reading activity the application runs in. */
    public ZLAndroidActivity getAppContext() {
        return ((ZLAndroidLibrary) ZLibrary.Instance()).getActivity();
    }

    public ZLViewWidget getViewWidget() {
        return myWindow == null ? null : myWindow.getViewWidget();
    }

    protected final void setView(ZLView view) {
        myView = view;
    }

    public ZLView getCurrentView() {
        return myView;
    }

    public final void addAction(String actionId, ZLAction action) {
        myIdToActionMap.put(actionId, action);
    }

    /** Runs the action registered under the id; unknown ids do nothing. */
    public final void doAction(String actionId, Object... params) {
        ZLAction action = myIdToActionMap.get(actionId);
        if (action != null) {
            // Runs with no enabled check, whereas FBReader's checkAndRun first asks the action
            // whether it is enabled.
            action.run(params);
        }
    }

    public final PopupPanel getPopupById(String id) {
        return myPopups.get(id);
    }

    public final PopupPanel getActivePopup() {
        return myActivePopup;
    }

    public final void showPopup(String id) {
        hideActivePopup();
        myActivePopup = myPopups.get(id);
        if (myActivePopup != null) {
            myActivePopup.show_();
        }
    }

    public final void hideActivePopup() {
        if (myActivePopup != null) {
            myActivePopup.hide_();
            myActivePopup = null;
        }
    }

    public ZLKeyBindings keyBindings() {
        return myBindings;
    }

    public void closeWindow() {
        if (myWindow != null) {
            myWindow.close();
        }
    }

    public static abstract class ZLAction {
        protected abstract void run(Object... params);
    }

    public static abstract class PopupPanel {
        protected final ZLApplication Application;

        protected PopupPanel(ZLApplication application) {
            application.myPopups.put(getId(), this);
            Application = application;
        }

        public abstract String getId();

        protected abstract void show_();

        protected abstract void hide_();
    }
}
