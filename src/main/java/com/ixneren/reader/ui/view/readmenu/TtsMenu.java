/*
 * A reading-screen popup that controls text-to-speech: speaker choice through a radio group,
 * speech speed and a stop timer through two seek bars, and a quit button. The views are built once
 * in the constructor, but their values are loaded only when the menu is shown, because every show
 * override first calls syncWithSettings. That method reads speed and speaker from TtsManager and
 * the timer from ReadSettings, then restyles the views for the current reading style. User edits
 * go back to those same stores when a radio choice changes or a seek-bar drag ends, and each edit
 * reports an event.
 */
package com.ixneren.reader.ui.view.readmenu;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ReadSettings;
import com.cread.baidu.tts.TtsManager;
import com.cread.baidu.tts.player.TtsPlayer;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.view.seekbar.BubbleSeekBar;

import org.geometerplus.fbreader.fbreader.FBReaderApp;

/**
 * tts 功能选择弹框
 *
 */
public class TtsMenu extends ReadMenuBasePopupWindow implements View.OnClickListener, BubbleSeekBar.OnProgressChangedListener {
    private static final String TAG = TtsMenu.class.getSimpleName();

    // 发音人布局
    private LinearLayout ttsLayout;

    // 发音人
    private TextView pronunciationLabel;

    // 退出朗读
    private TextView quitLabel;

    // 发音人列表
    private RadioGroup voiceGroup;

    private ReadMenuListener menuListener;

    private Handler handler;

    // 播放器
    private TtsPlayer ttsEngine = null;

    // 语速
    private TextView speedLabel;

    // 定时
    private TextView timeLabel;

    // 语速进度条
    private BubbleSeekBar speedSeekBar;
    //定时进度条
    private BubbleSeekBar timeSeekBar;

    // 当前语速
    private int speed;

    // 分割线
    private View divider;

    /**
     * Only builds the views here; focus and outside-touch flags are set on the popup, and all
     * settings are filled in later by syncWithSettings when a show method runs.
     */
    public TtsMenu(Context activity, ReadMenuListener menuListener) {
        super(activity);
        this.context = activity;
        this.menuListener = menuListener;
        setFocusable(true);
        setOutsideTouchable(true);
        handler = new Handler(Looper.getMainLooper());
        initViews();
    }

    /**
     * Quit-button backgrounds, one of which applyTheme chooses for the current reading style
     * through ReadStyleManager.pickStyleValue.
     */
    private int[] quitBackgrounds = new int[]{
            R.drawable.icon_button_blue_night,
            R.drawable.icon_button_blue_default,
            R.drawable.icon_button_quit_peachblossom,
            R.drawable.icon_button_quit_comfort,
            R.drawable.icon_button_quit_quiet,
            R.drawable.icon_button_quit_nostalgia,
            R.drawable.icon_button_quit_comfort};

    private void initViews() {
        // The layout is inflated with no parent, so the popup's content view becomes its root.
        setContentView(LayoutInflater.from(context).inflate(R.layout.wgt_read_tts_menu_layout, null));
        ttsLayout = findContentView(R.id.ll_tts);
        pronunciationLabel = findContentView(R.id.tv_pronunciation);
        speedLabel = findContentView(R.id.tv_speed);
        quitLabel = findContentView(R.id.tv_quit);
        timeLabel = findContentView(R.id.tv_time);
        divider = this.findContentView(R.id.v_divider);
        timeSeekBar = this.findContentView(R.id.rv3_reader_tts_time_seekbar);
        // Both seek bars report to this class; onProgressActionUp tells them apart by view id.
        timeSeekBar.setCustomSectionTextArray(new BubbleSeekBar.CustomSectionTextArray() {
            @NonNull
            @Override
            public SparseArray<String> onCustomize(int sectionCount, @NonNull SparseArray<String> array) {
                // setValueAt works by position in the SparseArray, so the first section label is
                // replaced with the "timer disabled" text, marking progress 0 as no timer.
                array.setValueAt(0, GlobalApp.getInstance().getResources().getString(R.string.txt_tts_time_disabled));
                return array;
            }
        });
        timeSeekBar.setOnProgressChangedListener(this);
        speedSeekBar = this.findContentView(R.id.rv3_reader_tts_speed_seekbar);
        speedSeekBar.setCustomSectionTextArray(new BubbleSeekBar.CustomSectionTextArray() {
            @NonNull
            @Override
            public SparseArray<String> onCustomize(int sectionCount, @NonNull SparseArray<String> array) {
                // Replaces the labels at positions 1 and 0 with the fast and slow texts.
                array.setValueAt(1, GlobalApp.getInstance().getResources().getString(R.string.txt_tts_spread_fast));
                array.setValueAt(0, GlobalApp.getInstance().getResources().getString(R.string.txt_tts_spread_slow));
                return array;
            }
        });
        speedSeekBar.setOnProgressChangedListener(this);

        voiceGroup = findContentView(R.id.rg_pronunciation);
        findContentView(R.id.read_tts_quit_layout).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 退出朗读
            case R.id.read_tts_quit_layout:
                // The listener is told first, then the reader view is repainted, and only then is
                // the popup dismissed.
                menuListener.onTtsQuit();
                FBReaderApp.Instance().getViewWidget().repaintForcely();
                dismiss();
                reportEvent("3611", "1-4", "");
                break;
            default:
                break;
        }
    }

    /**
     * 初始化当前语速和发音人
     */
    private void syncWithSettings() {
        // The speed is kept as a string, so it is parsed here; a non-numeric value makes
        // Integer.valueOf throw NumberFormatException.
        speed = Integer.valueOf(TtsManager.getInstance().getSpeed());
        // The timer is stored in milliseconds and shown in whole minutes, e.g. 1,800,000 ms / 60 /
        // 1000 = 30; integer division drops any remainder.
        timeSeekBar.setProgress(ReadSettings.getReadTimer() / 60 / 1000);
        speedSeekBar.setProgress(speed);
        // Also attaches the speaker listener, which happens only after the radio is checked, so
        // the first programmatic check does not write the speaker back or report an event.
        updateVoiceSelection();

        //设置各组件样式
        applyTheme();
    }

    @Override
    public void showAsDropDown(View anchor) {
        syncWithSettings();
        super.showAsDropDown(anchor);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        syncWithSettings();
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        syncWithSettings();
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        syncWithSettings();
        super.showAtLocation(parent, gravity, x, y);
    }

    /**
     * 选择合适的发音人
     */
    private void updateVoiceSelection() {
        // Speaker codes are compared ignoring case; "F", "M" and "Y" pick the woman, man and baby
        // buttons, and any other code falls back to the woman button.
        if (TtsManager.getInstance().getSpeaker().equalsIgnoreCase("F")) {
            voiceGroup.check(R.id.rb_tts_woman);
        } else if (TtsManager.getInstance().getSpeaker().equalsIgnoreCase("M")) {
            voiceGroup.check(R.id.rb_tts_man);
        } else if (TtsManager.getInstance().getSpeaker().equalsIgnoreCase("Y")) {
            voiceGroup.check(R.id.rb_tts_baby);
        } else {
            voiceGroup.check(R.id.rb_tts_woman);
        }
        // Attached after check() so the selection made from settings is not treated as a user
        // change.
        voiceGroup.setOnCheckedChangeListener(voiceChangeListener);
    }


    private void applyTheme() {
        ReadStyle style = ReadSettings.getCurrentStyle();
        ReadStyleManager.applyStyle(ttsLayout, style, ReadStyleManager.OBJ_TYPE.MENU_ITEM_BG);
        ReadStyleManager.applyStyle(voiceGroup, style, ReadStyleManager.OBJ_TYPE.MENU_ITEM_BUTTON);
        ReadStyleManager.applyStyle(timeSeekBar, style, ReadStyleManager.OBJ_TYPE.DEFAULT);
        ReadStyleManager.applyStyle(speedSeekBar, style, ReadStyleManager.OBJ_TYPE.DEFAULT);
        ReadStyleManager.applyStyle(pronunciationLabel, style, ReadStyleManager.OBJ_TYPE.LABLE);
        ReadStyleManager.applyStyle(speedLabel, style, ReadStyleManager.OBJ_TYPE.LABLE);
        ReadStyleManager.applyStyle(timeLabel, style, ReadStyleManager.OBJ_TYPE.LABLE);
        divider.setBackgroundResource(ReadStyleManager.pickStyleValue(ReadStyleManager.dividerLineColors, style));
        quitLabel.setBackgroundResource(ReadStyleManager.pickStyleValue(quitBackgrounds, style));
        // Night style gets half-transparent white text (alpha 0x80), and every other style gets
        // opaque white.
        if (style == ReadStyle.NIGHT) {
            quitLabel.setTextColor(0x80FFFFFF);
        } else {
            quitLabel.setTextColor(0xFFFFFFFF);
        }
    }

    /**
     * 发音人改变回调
     */
    private RadioGroup.OnCheckedChangeListener voiceChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Maps the checked button back to the same codes updateVoiceSelection reads, with the
            // same fallback to "F" for an unknown id.
            if (R.id.rb_tts_man == checkedId) {
                TtsManager.getInstance().setSpeaker("M");
            } else if (R.id.rb_tts_woman == checkedId) {
                TtsManager.getInstance().setSpeaker("F");
            } else if (R.id.rb_tts_baby == checkedId) {
                TtsManager.getInstance().setSpeaker("Y");
            } else {
                TtsManager.getInstance().setSpeaker("F");
            }
            reportEvent("3611", "1-1", "");
        }
    };

    private Runnable noopRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    //进度变化回调
    @Override
    public void onProgressChanged(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

    }

    //移动完成回调
    @Override
    public void onProgressActionUp(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat) {
        // Values are saved only when the finger lifts; onProgressChanged and onProgressFinally do
        // nothing, so dragging alone changes no settings.
        if (bubbleSeekBar.getId() == R.id.rv3_reader_tts_time_seekbar) {
            LogUtils.logError(TAG, "当前定时时间为: " + progress + " 分钟");
            // Minutes are turned back into milliseconds, e.g. 30 becomes 1,800,000. The value is
            // stored before the listener is notified.
            ReadSettings.setReadTimer(progress * 60 * 1000);
            reportEvent("3611", "1-3", "");
            if (menuListener != null) {
                menuListener.onTtsTimerChanged();
            }
        } else if (bubbleSeekBar.getId() == R.id.rv3_reader_tts_speed_seekbar) {
            LogUtils.logError(TAG, "当前语速为: " + progress);
            // The speed is saved as a decimal string, e.g. 5 becomes "5", the same form
            // syncWithSettings parses.
            TtsManager.getInstance().setSpeed(progress + "");
            reportEvent("3611", "1-2", "");
        }

    }

    /**
     * Left empty, like onProgressChanged, so only onProgressActionUp updates the timer or speed.
     */
    @Override
    public void onProgressFinally(BubbleSeekBar bubbleSeekBar, int progress, float progressFloat, boolean fromUser) {

    }

}
