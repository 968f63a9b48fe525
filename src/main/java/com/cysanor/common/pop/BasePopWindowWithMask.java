/*
 * A popup window base that dims the screen below its anchor while it shows. showAsDropDown first
 * adds a full-width translucent black view as its own window, then shows the popup, and dismiss
 * removes that view before closing the popup. Subclasses supply the content view and size, which
 * the constructor reads once.
 */
package com.cysanor.common.pop;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

public abstract class BasePopWindowWithMask extends PopupWindow {

    protected Context mContext;
    protected boolean focusable = true;

    private final WindowManager windowManager;
    private View maskView;

    /**
     * createContentView, getPopWidth and getPopHeight run inside this constructor, before any
     * subclass field initializer or constructor body, so they must not rely on subclass fields.
     */
    public BasePopWindowWithMask(Context context) {
        super(context);
        mContext = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        setContentView(createContentView());
        setFocusable(focusable);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setWidth(getPopWidth());
        setHeight(getPopHeight());
    }

    protected abstract View createContentView();

    protected abstract int getPopWidth();

    protected abstract int getPopHeight();

    /**
     * Only this one-argument overload adds the mask; the other show methods open the popup without
     * it.
     */
    @Override
    public void showAsDropDown(View anchor) {
        addMask(anchor);
        super.showAsDropDown(anchor);
    }

    @Override
    public void dismiss() {
        removeMask();
        super.dismiss();
    }

    private void addMask(View anchor) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.TOP | Gravity.START;
        // The mask starts at the anchor's bottom edge in screen coordinates, so the anchor and
        // everything above it stay undimmed; an anchor at y 200 with height 48 gives a mask from y
        // 248 down.
        params.y = location[1] + anchor.getHeight();
        params.format = PixelFormat.TRANSLUCENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        params.token = anchor.getWindowToken();
        // The mask takes neither focus nor touches, so input reaches the windows beneath it.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        maskView = new View(mContext);
        maskView.setBackgroundColor(0x66000000);
        windowManager.addView(maskView, params);
    }

    private void removeMask() {
        if (maskView != null) {
            // Clearing the reference makes a second dismiss skip the removal.
            windowManager.removeViewImmediate(maskView);
            maskView = null;
        }
    }
}
