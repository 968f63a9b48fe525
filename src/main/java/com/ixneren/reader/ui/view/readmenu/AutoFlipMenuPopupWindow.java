/*
 * Shows a reading-menu popup that controls automatic page flipping: it picks the flip mode, steps
 * the speed up or down and can switch auto flip off. All values live in ReadSettings, and the
 * popup only reads and writes them there. Each show call re-reads the settings into the views. A
 * mode change or quit saves the new value, notifies the ReadMenuListener and dismisses the popup.
 * Speed changes are saved and shown in place, with no notification and no dismiss.
 */
package com.ixneren.reader.ui.view.readmenu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.util.ReadSettings;
import com.ixneren.reader.ui.widget.FontSizeButton;

public class AutoFlipMenuPopupWindow extends ReadMenuBasePopupWindow implements View.OnClickListener {

    /**
     * Told after the flip mode changes or auto flip is turned off, so the reader can apply the new
     * settings.
     */
    private ReadMenuListener callback;

    private TextView speedTipText;
    private View overlapButton;
    private View scrollButton;
    private FontSizeButton speedDecreaseButton;
    private FontSizeButton speedIncreaseButton;

    /**
     * Inclusive minimum and maximum speed, read once in the constructor; adjustSpeed clamps every
     * change into it.
     */
    private Pair<Integer,Integer> speedRange;
    public AutoFlipMenuPopupWindow(Context context, ReadMenuListener menuListener) {
        super(context);
        this.callback = menuListener;
        // Lets the popup take focus and receive touches outside its bounds.
        setFocusable(true);
        setOutsideTouchable(true);
        speedRange = ReadSettings.getAutoFlipSpeedRange();
        initViews();
    }

    private void initViews() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.wgt_read_auto_flip_menu_layout, null);
        setContentView(contentView);

        speedTipText = (TextView) findContentView(R.id.read_auto_flip_speed_tip);
        overlapButton = findContentView(R.id.read_auto_flip_overlap_btn);
        overlapButton.setOnClickListener(this);
        scrollButton = findContentView(R.id.read_auto_flip_scroll_btn);
        scrollButton.setOnClickListener(this);
        findContentView(R.id.read_auto_flip_quit_layout).setOnClickListener(this);
        speedDecreaseButton = (FontSizeButton) findContentView(R.id.read_auto_flip_speed_decrease);
        // Each press steps the speed by one; the clamping happens in adjustSpeed.
        speedDecreaseButton.setDoAction(new Runnable() {
            @Override
            public void run() {
                adjustSpeed(-1);
            }
        });
        speedIncreaseButton = (FontSizeButton) findContentView(R.id.read_auto_flip_speed_increase);
        speedIncreaseButton.setDoAction(new Runnable() {
            @Override
            public void run() {
                adjustSpeed(1);
            }
        });
    }

    /**
     * Called before every show, because the settings may have changed while the popup was hidden.
     */
    private void refreshState() {
        showSpeed(ReadSettings.getAutoFlipSpeed());
        int autoFlipType = ReadSettings.getAutoFlipType();
        // Type 0 selects the overlap button and type 1 the scroll button; any other value leaves
        // both unselected.
        overlapButton.setSelected(autoFlipType == 0);
        scrollButton.setSelected(autoFlipType == 1);
    }

    private void showSpeed(int speed) {
        speedTipText.setText(context.getString(R.string.read_auto_flip_speed_now, speed));
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        refreshState();
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Delegates to the three-argument overload, which does the refresh.
        super.showAsDropDown(anchor,0,0);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        refreshState();
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @SuppressLint("NewApi")
    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        refreshState();
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.read_auto_flip_overlap_btn:
                selectMode(0);
                break;
            case R.id.read_auto_flip_scroll_btn:
                selectMode(1);
                break;
            case R.id.read_auto_flip_quit_layout:
                // Saves the setting before notifying, so the listener reads auto flip as already
                // off.
                ReadSettings.setAutoFlip(false);
                callback.onAutoFlipChanged();
                dismiss();
                break;
        }
    }

    /**
     * Picking the current mode is ignored: nothing is saved, no callback is made and the popup
     * stays open.
     */
    private void selectMode(int mode){
        if(mode != ReadSettings.getAutoFlipType()){
            ReadSettings.setAutoFlipType(mode);
            overlapButton.setSelected(mode == 0);
            scrollButton.setSelected(mode == 1);
            callback.onAutoFlipChanged();
            dismiss();
        }
    }

    private void adjustSpeed(int increase){
        // Example: with a range of (1, 10) and a saved speed of 10, +1 gives 11, which is clamped
        // back to 10. The value is saved again even when it does not change.
        int newSpeed = ReadSettings.getAutoFlipSpeed() + increase;
        if(newSpeed < speedRange.first){
            newSpeed = speedRange.first;
        }else if(newSpeed > speedRange.second){
            newSpeed = speedRange.second;
        }
        ReadSettings.setAutoFlipSpeed(newSpeed);
        showSpeed(newSpeed);
    }
}
