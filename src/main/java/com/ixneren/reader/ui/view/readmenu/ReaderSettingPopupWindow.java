/*
 * Builds a reader settings popup that mirrors the reading preferences stored in ReadSettings and
 * writes user changes back to them. Each showAtLocation raises the initializing flag, loads the
 * stored values into the controls, restyles them for the current reading style, and then clears
 * the flag. Listeners that check the flag therefore ignore those programmatic updates. User
 * changes are saved to ReadSettings and then passed on to FBReaderApp, the ReadMenuListener
 * callback or LaunchHelper. When a book has been set, showing the popup asks BuyPresenter for the
 * book header, and for qualifying paid books for the auto-buy state; both results come back
 * through the BuyView methods.
 */
package com.ixneren.reader.ui.view.readmenu;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookdetail.entity.BookHeaderInfo;
import com.ixneren.reader.ui.ReadActivity;
import com.ixneren.reader.ui.contract.BookBuyContract;
import com.ixneren.reader.ui.presenter.BuyPresenter;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.LaunchHelper;
import com.ixneren.reader.ui.util.ReadSettings;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.cysanor.common.activity.LoadingDisplay;
import com.cysanor.common.view.SwitchButton;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.core.view.ZLViewEnums.Animation;

/**
 * Implements BuyView so the presenter's header and buy-state results land here, and
 * OnSwitchChangeListener so a single method handles all three switches.
 */
public class ReaderSettingPopupWindow extends ReadMenuBasePopupWindow implements BookBuyContract.BuyView, SwitchButton.OnSwitchChangeListener {

    private ReadMenuListener callback;
    private BuyPresenter payPresenter;

    /**
     * Starts true and is set back to true at the start of every showAtLocation. Listeners that
     * check it skip saving while it is true, so filling the controls from stored values is not
     * echoed back as a user change.
     */
    private boolean initializing = true;
    private SeekBar lightSeekBar;
    private CheckBox systemDefaultCheckBox;
    private RadioButton landscapeRadio, portraitRadio;
    private RadioGroup animationGroup;
    private RadioButton simulationRadio, slideRadio, shiftRadio, verticalRadio, noneRadio;
    private RadioGroup screenProtectGroup;
    private RadioButton oneMinRadio, fiveMinRadio, tenMinRadio, alwaysOnRadio, systemProtectRadio;
    private ShelfItemBook book;
    private View autoBuyLayout;

    private ScrollView scrollView;
    private TextView lightLabel, turnPageLabel, volumeKeyLabel, screenProtectLabel, eyeshieldLabel, autoBuyLabel;
    private SwitchButton eyeshieldSwitch, autoPaySwitch, volumeKeySwitch;


    /**
     * Each of these per-style tables is picked with ReadStyleManager.pickStyleValue and the
     * current style. The three tables have seven entries in the same order (night, default, peach
     * blossom, comfort, quiet, nostalgia, eyeshield), so one position gives a matching background,
     * thumb and label colour.
     */
    private static int[] seekBarBgStyles = {
            R.drawable.read_menu_seekbar_night_style,
            R.drawable.read_menu_seekbar_style,
            R.drawable.read_menu_seekbar_peachblossom_style,
            R.drawable.read_menu_seekbar_comfort_style,
            R.drawable.read_menu_seekbar_quiet_style,
            R.drawable.read_menu_seekbar_nostalgia_settings,
            R.drawable.read_menu_seekbar_eyeshield_style
    };

    /**
     * The last entry reuses the comfort thumb for the eyeshield position.
     */
    private static int[] seekBarThumbStyles = {
            R.drawable.rv3_menu_seek_night,
            R.drawable.rv3_menu_seek_default,
            R.drawable.icon_seekbar_thumb_peachblossom,
            R.drawable.icon_seekbar_thumb_comfort,
            R.drawable.icon_seekbar_thumb_quiet,
            R.drawable.icon_seekbar_thumb_nostalgia,
            R.drawable.icon_seekbar_thumb_comfort
    };

    /**
     * Used here for the text colour of the system-default brightness checkbox.
     */
    public static int[] labelColors = {
            R.color.menu_item_lable_color_night,
            R.color.menu_item_lable_color_white,
            R.color.menu_item_lable_color_peachblossom,
            R.color.menu_item_lable_color_comfort,
            R.color.menu_item_lable_color_quiet,
            R.color.menu_item_text_color_nostalgia_checked,
            R.color.menu_item_lable_color_eyeshield
    };

    public ReaderSettingPopupWindow(Context context, ReadMenuListener callback) {
        super(context);

        this.callback = callback;
        // The presenter is given this view, so loadBookHeader and loadBuyState answer through
        // showBookHeader, showHeaderError and showBuyState.
        payPresenter = new BuyPresenter(this);
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.rv3_reader_setting_dialog, null);
        setContentView(view);

        // 屏幕亮度
        lightSeekBar = (SeekBar) findView(R.id.rv3_reader_light_seekbar);
        // Unlike most listeners here, this one tells user drags apart with the fromUser flag
        // rather than initializing.
        lightSeekBar.setOnSeekBarChangeListener(brightnessListener);

        //系统默认亮度
        systemDefaultCheckBox = (CheckBox) findView(R.id.read_use_system_default);
        systemDefaultCheckBox.setOnCheckedChangeListener(systemDefaultListener);

        //横竖屏
        RadioGroup rg = (RadioGroup) findView(R.id.reader_setting_read_orientation);
        rg.setOnCheckedChangeListener(orientationListener);
        landscapeRadio = (RadioButton) findView(R.id.reader_setting_read_landscape);
        portraitRadio = (RadioButton) findView(R.id.reader_setting_read_portait);

        //自动翻页
        View autoFlipView = findView(R.id.reader_setting_page_auto);
        // The click saves the auto-flip flag, closes the popup and only then asks the callback to
        // start flipping. It has no initializing check because clicks come only from the user.
        autoFlipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReadSettings.setAutoFlip(true);
                dismiss();
                if (callback != null) {
                    callback.startAutoFlip();
                }
            }
        });

        //翻页动画
        animationGroup = (RadioGroup) findView(R.id.rg_turnpage_animation_style);
        animationGroup.setOnCheckedChangeListener(animationListener);
        simulationRadio = (RadioButton) findView(R.id.rb_turnpage_animation_style_simulation);
        slideRadio = (RadioButton) findView(R.id.rb_turnpage_animation_style_slide);
        shiftRadio = (RadioButton) findView(R.id.rb_turnpage_animation_style_shift);
        verticalRadio = (RadioButton) findView(R.id.rb_turnpage_animation_style_vertical);
        noneRadio = (RadioButton) findView(R.id.rb_turnpage_animation_style_none);

        //屏幕保护
        screenProtectGroup = (RadioGroup) findView(R.id.rg_screen_protect);
        screenProtectGroup.setOnCheckedChangeListener(screenProtectListener);
        oneMinRadio = (RadioButton) findView(R.id.reader_setting_dialog_middle_screen_protect_1_min);
        fiveMinRadio = (RadioButton) findView(R.id.reader_setting_dialog_middle_screen_protect_5_min);
        tenMinRadio = (RadioButton) findView(R.id.reader_setting_dialog_middle_screen_protect_10_min);
        alwaysOnRadio = (RadioButton) findView(R.id.reader_setting_dialog_middle_screen_protect_none);
        systemProtectRadio = (RadioButton) findView(R.id.reader_setting_dialog_middle_screen_protect_system);

        // 自动购买
        autoBuyLayout = findView(R.id.rv3_reader_setting_auto_buy_layout);

        scrollView = (ScrollView) findView(R.id.sv_read_setting);

        lightLabel = (TextView) findView(R.id.tv_label_light);
        turnPageLabel = (TextView) findView(R.id.tv_label_turnpage_style);
        volumeKeyLabel = (TextView) findView(R.id.tv_label_volume_key);
        screenProtectLabel = (TextView) findView(R.id.tv_label_screen_protect);
        eyeshieldLabel = (TextView) findView(R.id.tv_label_eyeshield);
        autoBuyLabel = (TextView) findView(R.id.tv_lable_auto_buy);

        eyeshieldSwitch = (SwitchButton) findView(R.id.switch_eyeshield);
        autoPaySwitch = (SwitchButton) findView(R.id.switch_auto_pay);
        volumeKeySwitch = (SwitchButton) findView(R.id.switch_volume_key);

        // All three switches share onSwitchChanged, which tells them apart by view id.
        eyeshieldSwitch.setOnCheckedChangeListener(this);
        volumeKeySwitch.setOnCheckedChangeListener(this);
        autoPaySwitch.setOnCheckedChangeListener(this);
    }

    /**
     * Must be called before showAtLocation for the auto-buy row to load. With a null book, no
     * header request is made and the auto-buy layout keeps the visibility it already had.
     */
    public void setBook(ShelfItemBook book) {
        this.book = book;
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {

        // Raised before any setChecked below so that the listeners they trigger neither save
        // values nor dismiss the popup.
        initializing = true;

        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            DisplayMetrics dm = new DisplayMetrics();
            dm = context.getResources().getDisplayMetrics();
            int heightPixels = dm.heightPixels;
            // In landscape the popup takes three fifths of the screen height, with integer
            // division done first. For example, 1080 / 5 = 216, and 216 * 3 = 648 pixels. Portrait
            // wraps its content, and any other orientation keeps the previous height.
            setHeight(heightPixels / 5 * 3);
        } else if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        systemDefaultCheckBox.setChecked(ReadSettings.isAutoLight());
        lightSeekBar.setProgress(ReadSettings.getScreenBrightness());

        String screenOnValue = ReadSettings.getOrientation();
        // A null stored value, or any value other than "landscape", selects portrait.
        if (screenOnValue == null || !screenOnValue.equals("landscape")) {
            portraitRadio.setChecked(true);
        } else {
            landscapeRadio.setChecked(true);
        }

        // 初始化动画状态
        Animation animation = ReadSettings.getAnimation();
        // A stored Animation outside these four, null included, selects the no-animation button.
        if (animation == Animation.slide) {
            slideRadio.setChecked(true);
        } else if (animation == Animation.shift) {
            shiftRadio.setChecked(true);
        } else if (animation == Animation.curl) {
            simulationRadio.setChecked(true);
        } else if (animation == Animation.vertical) {
            verticalRadio.setChecked(true);
        } else {
            noneRadio.setChecked(true);
        }

        // Sleep times are in milliseconds: -1 selects system, Integer.MAX_VALUE selects always on,
        // and 60000, 300000 and 600000 select 1, 5 and 10 minutes. Any other value leaves the
        // group as it was.
        switch (ReadSettings.getSleepTime()) {
            case -1:
                systemProtectRadio.setChecked(true);
                break;
            case Integer.MAX_VALUE:
                alwaysOnRadio.setChecked(true);
                break;
            case 60 * 1000:
                oneMinRadio.setChecked(true);
                break;
            case 5 * 60 * 1000:
                fiveMinRadio.setChecked(true);
                break;
            case 10 * 60 * 1000:
                tenMinRadio.setChecked(true);
                break;
            default:
                break;
        }

        // Runs on every show, whatever sleep time is stored.
        LaunchHelper.onAppStop(context);

        // Casts the host context to LoadingDisplay, so a host that does not implement it fails
        // here with ClassCastException. The loading display is dismissed in showBookHeader or
        // showHeaderError.
        if (book != null) {
            ((LoadingDisplay) context).showLoading();
            payPresenter.loadBookHeader(book.getBookId());
        }

        // Styling runs after the values are loaded and before the flag is cleared, because
        // applyStyleSwitches inside it also sets switch states.
        applyReadStyle();

        // Cleared just before the popup appears, so every later control change is treated as a
        // user action.
        initializing = false;

        super.showAtLocation(parent, gravity, x, y);
    }

    private SeekBar.OnSeekBarChangeListener brightnessListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // Reported once per drag, when the finger lifts.
            reportEvent("3612", "1-1", "");
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Dragging turns auto-light off and unchecks the checkbox. If the box was checked,
            // that setChecked(false) fires systemDefaultListener, which saves auto-light false
            // again and calls onBrightnessChanged a second time.
            if (fromUser) {
                ReadSettings.setAutoLight(false);
                ReadSettings.setScreenBrightness(progress);
                callback.onBrightnessChanged();
                systemDefaultCheckBox.setChecked(false);
            }
        }
    };

    private CompoundButton.OnCheckedChangeListener systemDefaultListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            // Both branches notify the callback, but only checking the box reports an event.
            if (!initializing) {
                if (isChecked) {
                    ReadSettings.setAutoLight(true);
                    reportEvent("3612", "1-2", "");
                } else {
                    ReadSettings.setAutoLight(false);
                }
                callback.onBrightnessChanged();
            }
        }
    };

    private RadioGroup.OnCheckedChangeListener orientationListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (!initializing) {
                String value = null;
                // Any id other than the two radios leaves value null, so nothing is saved. The
                // popup is still dismissed.
                switch (checkedId) {
                    case R.id.reader_setting_read_landscape:
                        value = "landscape";
                        break;
                    case R.id.reader_setting_read_portait:
                        value = "portrait";
                        break;
                }
                if (value != null) {
                    ReadSettings.setOrientation(value);
                    if ("landscape".equals(value)) {
                        // The stored value is saved first, and then the matching orientation
                        // action is sent to the FBReaderApp instance.
                        FBReaderApp.Instance().doAction("screenOrientationLandscape", "");
                    } else {
                        FBReaderApp.Instance().doAction("screenOrientationPortrait", "");
                    }
                }
                dismiss();
            }
        }
    };

    private RadioGroup.OnCheckedChangeListener animationListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (!initializing) {
                Animation animation = null;
                // The default case is written before the vertical case, but Java matches case
                // labels regardless of their order, so the vertical id still maps to vertical. Any
                // other id maps to none. Vertical, as the last case, needs no break.
                switch (checkedId) {
                    case R.id.rb_turnpage_animation_style_shift:
                        reportEvent("3612", "1-3", "", "平移");
                        animation = Animation.shift;
                        break;
                    case R.id.rb_turnpage_animation_style_slide:
                        reportEvent("3612", "1-3", "", "侧滑");
                        animation = Animation.slide;
                        break;
                    case R.id.rb_turnpage_animation_style_simulation:
                        reportEvent("3612", "1-3", "", "仿真");
                        animation = Animation.curl;
                        break;
                    default:
                        reportEvent("3612", "1-3", "", "无动画");
                        animation = Animation.none;
                        break;
                    case  R.id.rb_turnpage_animation_style_vertical:
                        reportEvent("3612", "1-3", "", "上下");
                        animation = Animation.vertical;
                }
                if (animation != null) {
                    ReadSettings.setAnimation(animation);
                    // After saving, the reader's animation manager is reset, but only when an
                    // FBReaderApp instance exists.
                    FBReaderApp app = (FBReaderApp) FBReaderApp.Instance();
                    if (app != null) {
                        app.getBookReader().getAnimationManager().resetAnimation();
                    }
                }
            }
        }
    };

    /**
     * Maps the open and close ids to key-flip true and false and notifies the callback after each.
     * Other ids are ignored.
     */
    private RadioGroup.OnCheckedChangeListener volumeKeyListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (!initializing) {
                switch (checkedId) {
                    case R.id.reader_setting_volume_key_open:
                        ReadSettings.setKeyFlip(true);
                        callback.onKeyFlipChanged();
                        break;
                    case R.id.reader_setting_volume_key_close:
                        ReadSettings.setKeyFlip(false);
                        callback.onKeyFlipChanged();
                        break;
                }
            }
        }
    };

    private RadioGroup.OnCheckedChangeListener screenProtectListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            if (!initializing) {
                // Starts at -1, the value read back as "system". The system button and any unknown
                // id both save -1 and call onAppStart. Timed and always-on choices call onAppStop.
                // For example, 5 minutes gives 1000 * 60 * 5 = 300000, which matches the case read
                // in showAtLocation.
                int sleepTime = -1;
                switch (checkedId) {
                    case R.id.reader_setting_dialog_middle_screen_protect_1_min:
                        reportEvent("3612", "1-4", "", "1分钟");
                        sleepTime = 1000 * 60 * 1;
                        break;
                    case R.id.reader_setting_dialog_middle_screen_protect_5_min:
                        reportEvent("3612", "1-4", "", "5分钟");
                        sleepTime = 1000 * 60 * 5;
                        break;
                    case R.id.reader_setting_dialog_middle_screen_protect_10_min:
                        reportEvent("3612", "1-4", "", "10分钟");
                        sleepTime = 1000 * 60 * 10;
                        break;
                    case R.id.reader_setting_dialog_middle_screen_protect_none:
                        reportEvent("3612", "1-4", "", "常亮");
                        sleepTime = Integer.MAX_VALUE;
                        break;
                    case R.id.reader_setting_dialog_middle_screen_protect_system:
                        reportEvent("3612", "1-4", "", "系统");
                        break;
                }
                ReadSettings.setSleepTime(sleepTime);
                if (sleepTime != -1) {
                    LaunchHelper.onAppStop(context);
                } else {
                    LaunchHelper.onAppStart(context);
                }
            }
        }
    };

    @Override
    public void showBookHeader(BookHeaderInfo data) {
        ((LoadingDisplay) context).dismissLoading();
        // Free books (isFree 1) and books with pay type 2 hide the auto-buy row. Any other book
        // shows the row and requests its buy state, which arrives in showBuyState.
        if (data.getIsFree() == 1) {
            autoBuyLayout.setVisibility(View.GONE);
        } else {
            if (data.getPayType() == 2) {
                autoBuyLayout.setVisibility(View.GONE);
            } else {
                autoBuyLayout.setVisibility(View.VISIBLE);
                payPresenter.loadBuyState(book.getBookId());
            }
        }
    }

    @Override
    public void showHeaderError(String msg) {
        // Guarded because release sets context to null.
        if (context != null) {
            ((LoadingDisplay) context).dismissLoading();
        }
        autoBuyLayout.setVisibility(View.GONE);
    }

    @Override
    public void onSubscribed() {

    }

    @Override
    public void showSubscribeError(String msg) {

    }

    @Override
    public void showBuyState(int data) {
        // A state of 1 means auto-buy is on, and any other value shows it as off.
        if (data == 1) {
            autoPaySwitch.setChecked(true);
        } else {
            autoPaySwitch.setChecked(false);
        }
    }

    /**
     * Drops the host context and the book. Later calls that reach the context will see null, so
     * call this only when the popup is finished with.
     */
    public void release() {
        context = null;
        book = null;
    }

    /**
     * 设置SeekBar背景
     */
    private static void applySeekBarDrawables(SeekBar sb, int drawableId, int thumbDrawableId) {
        // Uses application resources. A failed lookup is printed and ignored, leaving the SeekBar
        // with its previous drawables.
        try {
            sb.setProgressDrawable(GlobalApp.getInstance().getResources().getDrawable(drawableId));
            sb.setThumb(GlobalApp.getInstance().getResources().getDrawable(thumbDrawableId));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restyles the container, labels, radio groups and switches through ReadStyleManager object
     * kinds, then the SeekBar and the system-default checkbox. All of them use the same style read
     * once at the top.
     */
    private void applyReadStyle() {
        ReadStyle style = ReadSettings.getCurrentStyle();
        ReadStyleManager.applyStyle(scrollView, style, ReadStyleManager.OBJ_TYPE.MENU_ITEM_BG);
        ReadStyleManager.applyStyle(lightLabel, style, ReadStyleManager.OBJ_TYPE.LABLE);
        ReadStyleManager.applyStyle(turnPageLabel, style, ReadStyleManager.OBJ_TYPE.LABLE);
        ReadStyleManager.applyStyle(volumeKeyLabel, style, ReadStyleManager.OBJ_TYPE.LABLE);
        ReadStyleManager.applyStyle(screenProtectLabel, style, ReadStyleManager.OBJ_TYPE.LABLE);
        ReadStyleManager.applyStyle(eyeshieldLabel, style, ReadStyleManager.OBJ_TYPE.LABLE);
        ReadStyleManager.applyStyle(autoBuyLabel, style, ReadStyleManager.OBJ_TYPE.LABLE);

        ReadStyleManager.applyStyle(screenProtectGroup, style, ReadStyleManager.OBJ_TYPE.MENU_ITEM_BUTTON);
        ReadStyleManager.applyStyle(animationGroup, style, ReadStyleManager.OBJ_TYPE.MENU_ITEM_BUTTON);

        ReadStyleManager.applyStyle(eyeshieldSwitch, style, ReadStyleManager.OBJ_TYPE.MENU_ITEM_SWITCH);
        ReadStyleManager.applyStyle(volumeKeySwitch, style, ReadStyleManager.OBJ_TYPE.MENU_ITEM_SWITCH);
        ReadStyleManager.applyStyle(autoPaySwitch, style, ReadStyleManager.OBJ_TYPE.MENU_ITEM_SWITCH);


        // 设置SeekBar样式
        applySeekBarDrawables(lightSeekBar,
                ReadStyleManager.pickStyleValue(seekBarBgStyles, style),
                ReadStyleManager.pickStyleValue(seekBarThumbStyles, style));

        // 系统默认亮度选项的文字颜色与图标
        systemDefaultCheckBox.setTextColor(GlobalApp.getInstance().getResources().getColor(ReadStyleManager.pickStyleValue(labelColors, style)));
        // The checkbox icon is also picked per style, from ReadStyleManager.checkBoxDrawables.
        Drawable cb_lampDrawable = context.getResources().getDrawable(ReadStyleManager.pickStyleValue(ReadStyleManager.checkBoxDrawables, style));
        // Bounds are needed because setCompoundDrawables, unlike its WithIntrinsicBounds variant,
        // draws with the drawable's current bounds. Without a size set here the icon would not
        // show.
        cb_lampDrawable.setBounds(0, 0, cb_lampDrawable.getMinimumWidth(), cb_lampDrawable.getMinimumHeight());
        systemDefaultCheckBox.setCompoundDrawables(null, null, cb_lampDrawable, null);

        applyStyleSwitches();
    }

    /**
     * Syncs the eyeshield and volume-key switches with their stored flags. It runs inside
     * applyReadStyle while initializing is still true, so onSwitchChanged ignores these updates.
     */
    private void applyStyleSwitches() {
        ReadStyle style = ReadSettings.getCurrentStyle();
        applyEyeshieldState(style);
        applyVolumeKeyState(style);
    }

    private void applyEyeshieldState(ReadStyle style) {
        eyeshieldSwitch.setChecked(ReadSettings.isEyecareMode());
    }

    private void applyVolumeKeyState(ReadStyle style) {
        if (ReadSettings.isKeyFlip()) {
            volumeKeySwitch.setChecked(true);
        } else {
            volumeKeySwitch.setChecked(false);
        }
    }

    @Override
    public void onSwitchChanged(SwitchButton switchButton, boolean checked) {
        if (!initializing) {
            // The eyeshield toggle passes mode 30 when turned on or -1 when turned off to
            // ReadActivity.showTipView, which requires the host context to be a ReadActivity. It
            // then saves the flag and reports 1 or 0.
            if (switchButton.getId() == R.id.switch_eyeshield) {
                int mode = -1;
                if (checked) {
                    mode = 30;
                }
                ((ReadActivity) context).showTipView(context, mode);
                ReadSettings.setEyecareMode(checked);
                if (checked) {
                    reportEvent("3612", "1-5", "", "1");
                } else {
                    reportEvent("3612", "1-5", "", "0");
                }
            } else if (switchButton.getId() == R.id.switch_volume_key) {
                // Saves the key-flip flag, reports 1 or 0, and notifies the callback in both
                // cases.
                if (checked) {
                    ReadSettings.setKeyFlip(true);
                    reportEvent("3612", "1-6", "", "1");
                } else {
                    ReadSettings.setKeyFlip(false);
                    reportEvent("3612", "1-6", "", "0");
                }
                callback.onKeyFlipChanged();
            } else if (switchButton.getId() == R.id.switch_auto_pay) {
                // Sends 1 or 0 to the presenter only while a book is set. With no book, nothing is
                // sent and the switch simply keeps its new position.
                if (book != null) {
                    if (checked) {
                        payPresenter.setAutomaticSubscription(book.getBookId(), 1);
                        reportEvent("3612", "1-7", "", "1");
                    } else {
                        payPresenter.setAutomaticSubscription(book.getBookId(), 0);
                        reportEvent("3612", "1-7", "", "0");
                    }
                }
            }
        }
    }
}
