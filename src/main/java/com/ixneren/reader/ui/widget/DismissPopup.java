/*
 * Popup that closes itself when a view it listens to is clicked, and drops its activity reference
 * once dismissed.
 */
package com.ixneren.reader.ui.widget;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

public class DismissPopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener {
    private Activity anchorActivity;

    @Override
    public void onClick(View v) {
        dismiss();
    }

    @Override
    public void onDismiss() {
        anchorActivity = null;
    }
}
