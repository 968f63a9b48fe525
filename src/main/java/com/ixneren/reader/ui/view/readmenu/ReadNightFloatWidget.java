/*
 * Floating day/night switch for the reader: a checkbox whose checked state mirrors whether the
 * current read style is night. Toggling it, after a delay, writes the new style to ReadSettings,
 * logs an event, broadcasts a theme change and tells the menu listener. refreshState syncs the
 * checkbox from settings and stores in the tag the style to return to, which onCheckedChanged uses
 * when night mode is turned off. setMenuListener must be called before the user can toggle,
 * because the delayed task calls the listener without a null check.
 */
package com.ixneren.reader.ui.view.readmenu;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.util.ReadSettings;
import com.cysanor.common.event.ThemeDispatcher;
import com.cysanor.common.report.LogReporter;

public class ReadNightFloatWidget extends FrameLayout implements CompoundButton.OnCheckedChangeListener {

    private Context context;
    private CheckBox nightCheckBox;
    /**
     * Latest checked value, read by the delayed task rather than captured at tap time; if the box
     * is toggled twice within the delay, both posted tasks apply the final state.
     */
    private boolean checkedState = false;
    /**
     * False while init runs refreshState, so the setChecked call there does not post a style
     * change.
     */
    private boolean initialized = false;
    private ReadMenuListener menuListener;

    public ReadNightFloatWidget(Context context) {
        super(context);
        init(context);
    }

    public ReadNightFloatWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ReadNightFloatWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public void setMenuListener(ReadMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    private void init(Context context) {
        this.context = context;
        LayoutInflater.from(this.context).inflate(R.layout.wgt_read_night_float_layout, this);
        nightCheckBox = (CheckBox) findViewById(R.id.cb_btn_night);
        nightCheckBox.setOnCheckedChangeListener(this);
        initialized = false;
        refreshState();
        initialized = true;
    }

    public void refreshState() {
        // API 21 and later use a different switch drawable from older versions.
        if (Build.VERSION.SDK_INT >= 21) {
            nightCheckBox.setBackgroundResource(R.drawable.anim_day_night_switch);
        } else {
            nightCheckBox.setBackgroundResource(R.drawable.anim_day_night_switch_v4);
        }

        // tag 保存关闭夜间模式时要恢复的样式
        if (ReadSettings.getCurrentStyle() == ReadStyle.NIGHT) {
            // In night mode there is no earlier day style at hand, so classic becomes the style to
            // restore.
            nightCheckBox.setTag(ReadStyle.CLASSIC);
            nightCheckBox.setChecked(true);
        } else {
            nightCheckBox.setTag(ReadSettings.getCurrentStyle());
            nightCheckBox.setChecked(false);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        checkedState = isChecked;
        // After init, any change of checked state, whether from a tap or a later refreshState,
        // posts the update to run 800 ms later on the view's thread.
        if (initialized) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (checkedState) {
                        ReadSettings.setStyle(ReadStyle.NIGHT);
                        LogReporter.recordLogWithDid("3604", "1-4", "2");
                        // 发送夜间模式通知
                        ThemeDispatcher.getInstance().notifyNightModeChanged(1);
                    } else {
                        // Restores the style stored in the tag by refreshState, for example
                        // classic when the widget started in night mode.
                        ReadSettings.setStyle((ReadStyle) nightCheckBox.getTag());
                        LogReporter.recordLogWithDid("3604", "1-4", "1");
                        // The theme dispatcher gets 1 when night mode turns on and 2 when it turns
                        // off.
                        ThemeDispatcher.getInstance().notifyNightModeChanged(2);
                    }
                    menuListener.onReadStyleChanged();
                }
            }, 800);
        }
    }
}
