/*
 * Base popup for reader menus: full width, sized to its content, focusable and dismissed by
 * outside touches, with a transparent background and a bottom slide animation unless a subclass
 * opts out. setContentView wraps the given view in a FrameLayout that the find helpers search, so
 * setContentView must be called before findContentView or findView. The show overrides print any
 * exception thrown while showing instead of rethrowing it, and reportEvent forwards to the log
 * reporter.
 */
package com.ixneren.reader.ui.view.readmenu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.report.LogReporter;

public class ReadMenuBasePopupWindow extends PopupWindow {

    private FrameLayout contentLayout;
    protected Context context;

    public ReadMenuBasePopupWindow(Context context) {
        super(context);
        // useBottomAnimation runs inside the constructor, before subclass fields are initialized,
        // so an override must not depend on its own instance state.
        if (this.useBottomAnimation()) {
            setAnimationStyle(R.style.bottom_popwin_ani_style);
        }
        this.context = context;
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // A non-null background is set because, on older platform versions, PopupWindow needs one
        // for outside touches to dismiss it.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T findContentView(int id) {
        if (contentLayout == null) {
            throw new NullPointerException("please set content view use setContentView(View contentView)");
        } else {
            return (T) contentLayout.findViewById(id);
        }
    }

    /**
     * Short alias for findContentView, with the same precondition that a content view has been
     * set.
     */
    protected <T extends View> T findView(int id) { return findContentView(id); }

    protected void reportEvent(String eventId, String pageId, String partId) {
        LogReporter.recordLogWithDid(eventId, pageId, partId);
    }

    protected void reportEvent(String eventId, String pageId, String partId, String msg) {
        LogReporter.recordLogWithMsg(eventId, pageId, partId, msg);
    }

    @Override
    public void setContentView(View view) {
        // Each call builds a new wrapper, so calling it again replaces all content, and earlier
        // views are no longer found by findContentView.
        contentLayout = new FrameLayout(context);
        // 布局参数
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentLayout.setLayoutParams(params);
        // view参数
        FrameLayout.LayoutParams viewParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Adding at index getChildCount appends the view; the child fills the width and wraps its
        // height.
        contentLayout.addView(view, contentLayout.getChildCount(), viewParams);
        super.setContentView(contentLayout);
    }

    @SuppressWarnings("all")
    protected void checkContentView() {
        if (contentLayout == null) {
        }
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Exceptions thrown while showing, such as a bad window token from a detached anchor, are
        // printed and not rethrown; the other show overloads do the same.
        try {
            super.showAsDropDown(anchor);
            checkContentView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        try {
            super.showAsDropDown(anchor, xoff, yoff);
            checkContentView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        try {
            super.showAsDropDown(anchor, xoff, yoff, gravity);
            checkContentView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        try {
            super.showAtLocation(parent, gravity, x, y);
            checkContentView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Subclasses return false to keep the popup's default animation instead of the bottom style.
     */
    protected boolean useBottomAnimation() {
        return true;
    }
}
