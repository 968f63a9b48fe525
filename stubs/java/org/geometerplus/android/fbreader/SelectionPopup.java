// Stand-in for FBReader's SelectionPopup (FBReader core, not available): the panel of actions for selected text (copy, note, share), shown at the bottom of the reading screen.
package org.geometerplus.android.fbreader;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.text.view.ZLTextSelection;

public class SelectionPopup extends PopupPanel {
    public static final String ID = "SelectionPopup";

    private ZLTextSelection mySelection;
    private PopupWindow myWindow;

    public SelectionPopup(FBReaderApp fbReader) {
        super(fbReader);
    }

    @Override
    public String getId() {
        return ID;
    }

    @Override
    protected void show_() {
        Activity activity = ((FBReaderApp) Application).getAppContext();
        if (mySelection == null || activity == null || activity.isFinishing()) {
            return;
        }
        LinearLayout panel = new LinearLayout(activity);
        panel.setBackgroundColor(0xFF333333);
        addButton(panel, "复制", "selectionCopyToClipboard");
        addButton(panel, "笔记", "selectionNote");
        addButton(panel, "分享", "selectionShare");
        myWindow = new PopupWindow(panel, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        myWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    private void addButton(LinearLayout panel, String label, final String action) {
        TextView button = new TextView(panel.getContext());
        button.setText(label);
        button.setTextColor(0xFFFFFFFF);
        button.setGravity(Gravity.CENTER);
        int padding = (int) (12 * panel.getResources().getDisplayMetrics().density);
        button.setPadding(padding, padding, padding, padding);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Application.doAction(action);
            }
        });
        panel.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    @Override
    protected void hide_() {
        if (myWindow != null) {
            myWindow.dismiss();
            myWindow = null;
        }
    }

    /**
     * Only records the selection; startY and endY are ignored, so the panel always sits at the
     * bottom of the screen, unlike FBReader's popup, which is placed above or below the selected
     * text.
     */
    public void move(ZLTextSelection selection, int startY, int endY) {
        mySelection = selection;
    }
}
