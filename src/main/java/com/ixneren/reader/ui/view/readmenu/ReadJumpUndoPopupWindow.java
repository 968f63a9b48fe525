/*
 * A popup over the reading view offers one undo control for a jump and a mark label. The
 * constructor inflates the layout, sizes the window and routes taps on the undo view to this
 * class, which forwards them to the listener's onUndo. setMarkText recolours the label for the
 * current day or night theme before setting its text.
 */
package com.ixneren.reader.ui.view.readmenu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.util.GlobalApp;
import com.cysanor.common.CommonApp;

public class ReadJumpUndoPopupWindow extends ReadMenuBasePopupWindow implements View.OnClickListener {
    private UndoJumpListener listener;
    private TextView cateText;
    private TextView markText;

    public ReadJumpUndoPopupWindow(Context context, UndoJumpListener listener) {
        super(context);
        setOutsideTouchable(false);
        setTouchable(true);
        // Not focusable, so the popup does not take key focus from the window underneath while it
        // is shown.
        setFocusable(false);
        this.listener = listener;
        // Half the shorter screen side: a 1080 by 2340 screen gives 540, whatever the orientation.
        setWidth(Math.min(GlobalApp.getInstance().getScreenWidth(), GlobalApp.getInstance().getScreenHeight()) / 2);
        View view = LayoutInflater.from(context).inflate(R.layout.wgt_read_progress_undo_layout, null);
        setContentView(view);

        findContentView(R.id.read_menu_jump_undo).setOnClickListener(this);
        cateText = (TextView) findContentView(R.id.read_menu_jump_cate);
        markText = (TextView) findContentView(R.id.tv_mark);
    }

    @Override
    protected boolean useBottomAnimation() {
        return false;
    }

    public void onNoop(Object object) {
        //nothing
    }

    public void setMarkText(String str) {
        // The colour is chosen again on each call, so calling this after a theme switch also
        // updates the colour.
        if (CommonApp.getApp().isNightMode()) {
            markText.setTextColor(GlobalApp.getInstance().getResources().getColor(R.color.menu_item_lable_color_night));
        } else {
            markText.setTextColor(GlobalApp.getInstance().getResources().getColor(R.color.white));
        }
        markText.setText(str);
    }

    @Override
    public void onClick(View v) {
        // Only the undo view is given this listener, so other ids do nothing.
        switch (v.getId()) {
            case R.id.read_menu_jump_undo:
                listener.onUndo();
                break;
        }
    }

    public void clearListener(){
        this.listener = null;
    }


    public interface UndoJumpListener {
        void onUndo();
    }
}
