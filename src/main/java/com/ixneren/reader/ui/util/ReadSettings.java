/*
 * Keeps the reader's user settings as static accessors over persisted options, and maps the
 * current reading style to the colors and asset paths used to draw pages. Most values live in
 * option objects under the "ReadSettings" group or in the text engine's shared base style, library
 * and scrolling preferences, and every field here is static, so all callers share one state. On
 * first load a static block copies values from an older SharedPreferences file into the new
 * options, once. The active style comes from getCurrentStyle, which combines a day style with a
 * separate night switch. Each per-style getter looks up its own map with that result.
 */
package com.ixneren.reader.ui.util;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.Pair;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.view.readmenu.ReadStyle;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.geometerplus.fbreader.fbreader.ScrollingPreferences;
import org.geometerplus.zlibrary.core.library.ZLibrary;
import org.geometerplus.zlibrary.core.options.ZLBooleanOption;
import org.geometerplus.zlibrary.core.options.ZLIntegerOption;
import org.geometerplus.zlibrary.core.options.ZLIntegerRangeOption;
import org.geometerplus.zlibrary.core.options.ZLStringOption;
import org.geometerplus.zlibrary.core.util.ZLColor;
import org.geometerplus.zlibrary.core.view.ZLPaintContext;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;
import org.geometerplus.zlibrary.text.view.style.ZLTextBaseStyle;
import org.geometerplus.zlibrary.text.view.style.ZLTextStyleCollection;
import org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary;
import org.geometerplus.zlibrary.ui.android.util.ZLAndroidColorUtil;

public class ReadSettings {
    /**
     * In-memory flag only: it is not persisted, starts as true each time the class loads, and
     * changes only through setReady.
     */
    private static boolean ready = true;

    /** 阅读器设置项 */
    private static SharedPreferences prefs = GlobalApp.getInstance().getSharedPreferences("readsettings", 0);
    /**
     * Marks that the legacy preferences were already copied; migrateLegacySettings sets it to true
     * so later loads skip the copy.
     */
    private static ZLBooleanOption oldSettings = new ZLBooleanOption("ReadSettings", "ZW:OldSettings", false);
    private static ZLBooleanOption autoLight = new ZLBooleanOption("ReadSettings", "ZW:AutoLight", true);
    /**
     * -1 is both this option's default and the default read from the legacy file, so a missing
     * legacy key writes the same value the option would return anyway.
     */
    private static ZLIntegerOption sleepTime = new ZLIntegerOption("ReadSettings", "ZW:SleepTime", -1);
    private static ZLBooleanOption autoFlip = new ZLBooleanOption("ReadSettings", "ZW:AutoFlip", false);
    /**
     * Range 1 to 100 with default 50; getAutoFlipSpeedRange reports these same bounds.
     */
    private static ZLIntegerRangeOption autoFlipSpeed = new ZLIntegerRangeOption("ReadSettings", "ZW:AutoFlipSpeed", 1, 100,
            50);
    /**
     * Stored as given; getAutoFlipType maps any value other than 0 or 1 to 0 on read.
     */
    private static ZLIntegerOption autoFlipType = new ZLIntegerOption("ReadSettings", "ZW:AutoFlipType", 0);
    private static ZLBooleanOption keyFlip = new ZLBooleanOption("ReadSettings", "ZW:KeyFlip", true);
    private static ZLBooleanOption eyecareMode = new ZLBooleanOption("ReadSettings", "ZW:EyecareMode", false); // 护眼模式
    /**
     * Holds the day style; setStyle never writes a night style here, so turning night mode off
     * returns to this value.
     */
    private static ZLStringOption style = new ZLStringOption("ReadSettings", "ZW:Style", ReadStyle.CLASSIC.value());
    /**
     * Holds a night style while night mode is on and NONE otherwise; getCurrentStyle checks it
     * before the day style.
     */
    private static ZLStringOption styleSwitch = new ZLStringOption("ReadSettings", "ZW:Style.Switch", ReadStyle.NONE.value()); // 纯粹用来开关晚上模式

    static {
        // Must stay below the option fields above: static initializers run in source order, so
        // moving this block earlier would see null options, and the resulting exception would be
        // caught and printed with the migration left undone.
        migrateLegacySettings();
    }

    /** 迁移旧版本的设置项至新版本 */
    private static void migrateLegacySettings() {
        // The oldSettings flag is set only after the whole copy succeeds; an exception anywhere
        // skips it, so the copy is tried again the next time the class loads.
        try {
            if (!oldSettings.getValue()) {
                // The legacy defaults (true, -1, true) match the new options' defaults, so a
                // missing legacy key leaves the effective value unchanged.
                setAutoLight(prefs.getBoolean("auto_read_light", true));
                setSleepTime(prefs.getInt("sleeptime", -1));
                setKeyFlip(prefs.getBoolean("iskeyflip", true));
                // A false screenstatus means the old night mode was on; setStyle puts NIGHT only
                // into styleSwitch, so the day style keeps its default.
                if (!prefs.getBoolean("screenstatus", true)) { // 旧的晚上模式设置参数
                    setStyle(ReadStyle.NIGHT);
                } else {
                    ReadStyle s = null;
                    // Each known legacy background file name maps to one style. A missing key or
                    // an unknown name leaves the stored style untouched. For example,
                    // book_page_bg3.png becomes EYESHIELD, while black.jpg is routed through
                    // setStyle like any night choice.
                    String bg = prefs.getString("read_background", null);
                    if (bg != null) {
                        if ("book_page_bg.png".equals(bg)) {
                            s = ReadStyle.CLASSIC;
                        } else if ("book_page_bg3.png".equals(bg)) {
                            s = ReadStyle.EYESHIELD;
                        } else if ("book_page_bg2.png".equals(bg)) {
                            s = ReadStyle.SERENE;
                        } else if ("book_page_bg1.png".equals(bg)) {
                            s = ReadStyle.CLASSICAL;
                        } else if ("book_page_bg4.jpg".equals(bg)) {
                            s = ReadStyle.FASHION;
                        } else if ("black.jpg".equals(bg)) {
                            s = ReadStyle.NIGHT;
                        }

                        if (s != null) {
                            setStyle(s);
                        }
                    }
                }

                // Defaults to portrait when the key is absent, so installs without the key get
                // "portrait" written; any value other than the two known names writes nothing.
                String o = prefs.getString("orientation", "screenOrientationPortrait");
                if ("screenOrientationLandscape".equals(o)) {
                    setOrientation("landscape");
                } else if ("screenOrientationPortrait".equals(o)) {
                    setOrientation("portrait");
                }
            }

            oldSettings.setValue(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the base style's font size bounds as (min, max), taken from the same option that
     * getFontSize and setFontSize use.
     */
    public static Pair<Integer, Integer> getFontSizeRange() {
        ZLTextBaseStyle bs = ZLTextStyleCollection.Instance().getBaseStyle();
        return Pair.create(bs.FontSizeOption.MinValue, bs.FontSizeOption.MaxValue);
    }

    public static int getFontSize() {
        return ZLTextStyleCollection.Instance().getBaseStyle().FontSizeOption.getValue();
    }

    /**
     * Writes straight into the text engine's base style option, so the change is shared with
     * everything that reads that style.
     */
    public static void setFontSize(int value) {
        ZLTextStyleCollection.Instance().getBaseStyle().FontSizeOption.setValue(value);
    }

    public static void setAutoLight(boolean b) {
        autoLight.setValue(b);
    }

    public static boolean isAutoLight() {
        return autoLight.getValue();
    }

    /**
     * Choosing a manual level turns auto light off first, so isAutoLight reports false after any
     * call here.
     */
    public static void setScreenBrightness(int v) {
        autoLight.setValue(false);
        ((ZLAndroidLibrary) ZLAndroidLibrary.Instance()).ScreenBrightnessLevelOption.setValue(v);
    }

    public static int getScreenBrightness() {
        return ((ZLAndroidLibrary) ZLAndroidLibrary.Instance()).ScreenBrightnessLevelOption.getValue();
    }

    /**
     * Orientation is a plain string passed through unchanged; the migration writes only
     * "landscape" or "portrait".
     */
    public static void setOrientation(String value) {
        ZLibrary.Instance().OrientationOption.setValue(value);
    }

    public static String getOrientation() {
        return ZLibrary.Instance().OrientationOption.getValue();
    }

    /**
     * A null animation is ignored, leaving the current one in place.
     */
    public static void setAnimation(ZLViewEnums.Animation animation) {
        if (animation != null) {
            ScrollingPreferences.Instance().AnimationOption.setValue(animation);
        }
    }

    public static ZLViewEnums.Animation getAnimation() {
        return ScrollingPreferences.Instance().AnimationOption.getValue();
    }

    public static void setKeyFlip(boolean b) {
        keyFlip.setValue(b);
    }

    public static boolean isKeyFlip() {
        return keyFlip.getValue();
    }

    public static void setSleepTime(int v) {
        sleepTime.setValue(v);
    }

    public static int getSleepTime() {
        return sleepTime.getValue();
    }

    public static void setAutoFlip(boolean b) {
        autoFlip.setValue(b);
    }

    public static boolean isAutoFlip() {
        return autoFlip.getValue();
    }

    /**
     * Picking a type also switches auto flip on, so callers need not call setAutoFlip(true)
     * separately.
     */
    public static void setAutoFlipType(int type) {
        autoFlipType.setValue(type);
        setAutoFlip(true);
    }

    /**
     * Only 0 and 1 are accepted; any other stored value, for example 5 or -1, is read as 0.
     */
    public static int getAutoFlipType() {
        int type = autoFlipType.getValue();
        if (type == 0 || type == 1) {
            return type;
        } else {
            return 0;
        }
    }

    public static void setAutoFlipSpeed(int speed) {
        autoFlipSpeed.setValue(speed);
    }

    public static int getAutoFlipSpeed() {
        return autoFlipSpeed.getValue();
    }

    /**
     * Returns (1, 100), the bounds the autoFlipSpeed option was built with.
     */
    public static Pair<Integer, Integer> getAutoFlipSpeedRange() {
        return Pair.create(autoFlipSpeed.MinValue, autoFlipSpeed.MaxValue);
    }

    public static void setEyecareMode(boolean b) {
        eyecareMode.setValue(b);
    }

    public static boolean isEyecareMode() {
        return eyecareMode.getValue();
    }

    /**
     * Null is ignored. A style that isNight accepts goes only into styleSwitch, so the day style
     * stays stored. Any other style replaces the day style and clears the night switch, so picking
     * a day style also leaves night mode.
     */
    public static void setStyle(ReadStyle s) {
        if (s != null) {
            if (ReadStyle.isNight(s)) {
                styleSwitch.setValue(s.value());
            } else {
                style.setValue(s.value());
                clearNightStyle();
            }
        }
    }

    /**
     * Resetting the switch to NONE makes getCurrentStyle fall back to the stored day style.
     */
    public static void clearNightStyle() {
        styleSwitch.setValue(ReadStyle.NONE.value());
    }

    /** 获取当前风格 */
    public static ReadStyle getReadStyle() { return getCurrentStyle(); }

    /**
     * When isNight accepts the switch value, that night style wins whatever the day style is.
     * Otherwise the day style is read, and if that value is itself a night style the result is
     * CLASSIC. Any exception from the conversion is printed, and CLASSIC is returned.
     */
    public static ReadStyle getCurrentStyle() {
        try {
            ReadStyle s = ReadStyle.toStyle(styleSwitch.getValue());
            if (!ReadStyle.isNight(s)) {
                s = ReadStyle.toStyle(style.getValue());
                if (ReadStyle.isNight(s)) {
                    s = ReadStyle.CLASSIC;
                }
            }

            return s;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ReadStyle.CLASSIC;
    }

    /**
     * Values are either a ZLColor for a plain fill or a String asset path for a wallpaper, so
     * users of getBackground must check the type; the styles with a path are exactly the keys of
     * fillModes.
     */
    private static Map<ReadStyle, Object> backgrounds = new HashMap<ReadStyle, Object>();
    static {
        backgrounds.put(ReadStyle.CLASSIC, new ZLColor(0xfff7f7f7)); // 经典风格
        backgrounds.put(ReadStyle.EYESHIELD, new ZLColor(0x00d1e1d5)); // 护眼风格
        backgrounds.put(ReadStyle.CLASSICAL, "wallpapers/read_classic_bg.png"); // 古典风格
        backgrounds.put(ReadStyle.PARCHMENT, "wallpapers/read_parchment_bg.jpg"); // 羊皮卷风格
        backgrounds.put(ReadStyle.SERENE, new ZLColor(0x003f5048)); // 静夜思
        backgrounds.put(ReadStyle.FASHION, new ZLColor(0x00f2d7d7)); // 潮流
        backgrounds.put(ReadStyle.NIGHT, "wallpapers/read_night_bg.png"); // 夜间模式风格

        backgrounds.put(ReadStyle.PEACHBLOSSOM, "wallpapers/read_peachblossom_bg.png"); // 桃花源
        backgrounds.put(ReadStyle.QUIET, "wallpapers/read_quiet_bg.png"); // 安静
        backgrounds.put(ReadStyle.COMFORT, "wallpapers/read_comfort_bg.png"); // 舒适
        backgrounds.put(ReadStyle.NOSTALGIA, "wallpapers/read_nostalgia_bg.png"); // 乡愁
    }

    /**
     * Only the seven image-backed styles have an entry; getFillMode returns null for CLASSIC,
     * EYESHIELD, SERENE and FASHION, which use a plain color background.
     */
    private static Map<ReadStyle, ZLPaintContext.FillMode> fillModes = new HashMap<ReadStyle, ZLPaintContext.FillMode>();
    static {
        fillModes.put(ReadStyle.CLASSICAL, ZLPaintContext.FillMode.tileMirror); // 古典风格
        fillModes.put(ReadStyle.PARCHMENT, ZLPaintContext.FillMode.stretch); // 羊皮卷风格

        fillModes.put(ReadStyle.PEACHBLOSSOM, ZLPaintContext.FillMode.stretch); // 桃花源风格
        fillModes.put(ReadStyle.QUIET, ZLPaintContext.FillMode.stretch); // 安静风格
        fillModes.put(ReadStyle.COMFORT, ZLPaintContext.FillMode.stretch); // 舒适风格
        fillModes.put(ReadStyle.NOSTALGIA, ZLPaintContext.FillMode.stretch); // 乡愁风格
        fillModes.put(ReadStyle.NIGHT, ZLPaintContext.FillMode.stretch); // 晚上模式

    }

    private static Map<ReadStyle, String> batteryBackgrounds = new HashMap<ReadStyle, String>();
    static {
        batteryBackgrounds.put(ReadStyle.CLASSIC, "read/batterys/icon_battery_bg_white.png");
        batteryBackgrounds.put(ReadStyle.EYESHIELD, "read/batterys/rv3_battery_bg_frame_2.png");
        batteryBackgrounds.put(ReadStyle.CLASSICAL, "read/batterys/rv3_battery_bg_frame_3.png");
        batteryBackgrounds.put(ReadStyle.SERENE, "read/batterys/rv3_battery_bg_frame_4.png");
        batteryBackgrounds.put(ReadStyle.FASHION, "read/batterys/rv3_battery_bg_frame_5.png");
        batteryBackgrounds.put(ReadStyle.NIGHT, "read/batterys/icon_battery_bg_night.png");

        // Copies the CLASSICAL path, so the CLASSICAL put must come first; otherwise get returns
        // null and PARCHMENT has no battery image.
        batteryBackgrounds.put(ReadStyle.PARCHMENT, batteryBackgrounds.get(ReadStyle.CLASSICAL));
        batteryBackgrounds.put(ReadStyle.PEACHBLOSSOM, "read/batterys/icon_battery_bg_peachblossom.png");
        batteryBackgrounds.put(ReadStyle.QUIET, "read/batterys/icon_battery_bg_quiet.png");
        batteryBackgrounds.put(ReadStyle.COMFORT, "read/batterys/icon_battery_bg_comfort.png");
        batteryBackgrounds.put(ReadStyle.NOSTALGIA, "read/batterys/icon_battery_bg_nostalgia.png");
    }

    private static HashMap<ReadStyle, ZLColor> batteryFillColors = new HashMap<>();
    static {
        // Several fills are read from app color resources, so GlobalApp.getInstance() must already
        // return a working application when this class is first loaded.
        batteryFillColors.put(ReadStyle.CLASSIC, new ZLColor(
                GlobalApp.getInstance().getResources().getColor(R.color.battery_fill_color)));
        batteryFillColors.put(ReadStyle.EYESHIELD, new ZLColor(
                GlobalApp.getInstance().getResources().getColor(R.color.battery_fill_color_eyeshield)));
        batteryFillColors.put(ReadStyle.CLASSICAL, new ZLColor(0x002e2e2e));
        batteryFillColors.put(ReadStyle.SERENE, new ZLColor(0x002e2e2e));
        batteryFillColors.put(ReadStyle.FASHION, new ZLColor(0x002e2e2e));
        batteryFillColors.put(ReadStyle.NIGHT, new ZLColor(
                GlobalApp.getInstance().getResources().getColor(R.color.battery_fill_color_night)));
        batteryFillColors.put(ReadStyle.PARCHMENT, new ZLColor(0x002e2e2e));
        batteryFillColors.put(ReadStyle.PEACHBLOSSOM, new ZLColor(
                GlobalApp.getInstance().getResources().getColor(R.color.battery_fill_color_peachblossom)));
        batteryFillColors.put(ReadStyle.QUIET, new ZLColor(
                GlobalApp.getInstance().getResources().getColor(R.color.battery_fill_color_quiet)));
        batteryFillColors.put(ReadStyle.COMFORT, new ZLColor(
                GlobalApp.getInstance().getResources().getColor(R.color.battery_fill_color_comfort)));
        batteryFillColors.put(ReadStyle.NOSTALGIA, new ZLColor(
                GlobalApp.getInstance().getResources().getColor(R.color.battery_fill_color_nostalgia)));
    }

    /**
     * Each of the eleven styles used elsewhere has its own distinct loading image here, with no
     * shared entries.
     */
    private static Map<ReadStyle, String> loadingImages = new HashMap<ReadStyle, String>();
    static {
        loadingImages.put(ReadStyle.CLASSIC, "read/loading/loading_1.png");
        loadingImages.put(ReadStyle.EYESHIELD, "read/loading/loading_2.png");
        loadingImages.put(ReadStyle.PARCHMENT, "read/loading/loading_3.png");
        loadingImages.put(ReadStyle.SERENE, "read/loading/loading_4.png");
        loadingImages.put(ReadStyle.FASHION, "read/loading/loading_5.png");
        loadingImages.put(ReadStyle.NIGHT, "read/loading/loading_6.png");
        loadingImages.put(ReadStyle.CLASSICAL, "read/loading/loading_7.png");
        loadingImages.put(ReadStyle.PEACHBLOSSOM, "read/loading/loading_peachblossom.png");
        loadingImages.put(ReadStyle.QUIET, "read/loading/loading_quiet.png");
        loadingImages.put(ReadStyle.COMFORT, "read/loading/loading_comfort.png");
        loadingImages.put(ReadStyle.NOSTALGIA, "read/loading/loading_nostalgia.png");
    }

    private static Map<ReadStyle, String> noNetIcons = new HashMap<ReadStyle, String>();
    static {
        noNetIcons.put(ReadStyle.CLASSIC, "read/tips/icon_no_net_classic.png");
        noNetIcons.put(ReadStyle.EYESHIELD, "read/tips/icon_no_net_eyeshield.png");
        noNetIcons.put(ReadStyle.PARCHMENT, "read/tips/icon_no_net_parchment.png");
        noNetIcons.put(ReadStyle.SERENE, "read/tips/icon_no_net_serene.png");
        noNetIcons.put(ReadStyle.FASHION, "read/tips/icon_no_net_fashion.png");
        noNetIcons.put(ReadStyle.NIGHT, "read/tips/icon_no_net_night.png");
        noNetIcons.put(ReadStyle.CLASSICAL, "read/tips/icon_no_net_classical.png");
        // The four later styles reuse the icons of earlier ones (PEACHBLOSSOM takes SERENE's,
        // QUIET takes FASHION's, and so on), so these lines must follow the puts they read from.
        noNetIcons.put(ReadStyle.PEACHBLOSSOM, noNetIcons.get(ReadStyle.SERENE));
        noNetIcons.put(ReadStyle.QUIET, noNetIcons.get(ReadStyle.FASHION));
        noNetIcons.put(ReadStyle.COMFORT, noNetIcons.get(ReadStyle.NIGHT));
        noNetIcons.put(ReadStyle.NOSTALGIA, noNetIcons.get(ReadStyle.CLASSICAL));
    }

    private static Map<ReadStyle, String> payIcons = new HashMap<ReadStyle, String>();
    static {
        payIcons.put(ReadStyle.CLASSIC, "read/tips/icon_pay_classic.png");
        payIcons.put(ReadStyle.EYESHIELD, "read/tips/icon_pay_eyeshield.png");
        payIcons.put(ReadStyle.PARCHMENT, "read/tips/icon_pay_parchment.png");
        payIcons.put(ReadStyle.SERENE, "read/tips/icon_pay_serene.png");
        payIcons.put(ReadStyle.FASHION, "read/tips/icon_pay_fashion.png");
        payIcons.put(ReadStyle.NIGHT, "read/tips/icon_pay_night.png");
        payIcons.put(ReadStyle.CLASSICAL, "read/tips/icon_pay_classical.png");
        // The same reuse as in noNetIcons: each later style copies an earlier entry, so the order
        // of the puts matters.
        payIcons.put(ReadStyle.PEACHBLOSSOM, payIcons.get(ReadStyle.SERENE));
        payIcons.put(ReadStyle.QUIET, payIcons.get(ReadStyle.FASHION));
        payIcons.put(ReadStyle.COMFORT, payIcons.get(ReadStyle.NIGHT));
        payIcons.put(ReadStyle.NOSTALGIA, payIcons.get(ReadStyle.CLASSICAL));
    }

    /**
     * One distinct path per style; getOpenBookImageSize and getOpenBookImage open these as app
     * assets.
     */
    private static Map<ReadStyle, String> openBookImages = new HashMap<ReadStyle, String>();
    static {
        openBookImages.put(ReadStyle.CLASSIC, "read/open_book/for_default.png");
        openBookImages.put(ReadStyle.EYESHIELD, "read/open_book/for_eyeshield.png");
        openBookImages.put(ReadStyle.PARCHMENT, "read/open_book/for_parchment.png");
        openBookImages.put(ReadStyle.SERENE, "read/open_book/for_serene.png");
        openBookImages.put(ReadStyle.FASHION, "read/open_book/for_fashion.png");
        openBookImages.put(ReadStyle.NIGHT, "read/open_book/for_night.png");
        openBookImages.put(ReadStyle.CLASSICAL, "read/open_book/for_classical.png");
        openBookImages.put(ReadStyle.PEACHBLOSSOM, "read/open_book/for_peachblossom.png");
        openBookImages.put(ReadStyle.QUIET, "read/open_book/for_quiet.png");
        openBookImages.put(ReadStyle.COMFORT, "read/open_book/for_comfort.png");
        openBookImages.put(ReadStyle.NOSTALGIA, "read/open_book/for_nostalgia.png");
    }

    private static HashMap<ReadStyle, ZLColor> textColors = new HashMap<ReadStyle, ZLColor>();
    static {
        // Text colors mix literal values with app color resources; only NIGHT and the four later
        // styles read resources.
        textColors.put(ReadStyle.CLASSIC, new ZLColor(0x003e3e3e)); // 经典风格
        textColors.put(ReadStyle.EYESHIELD, new ZLColor(0x0028332b)); // 护眼风格
        textColors.put(ReadStyle.CLASSICAL, new ZLColor(0x003d3a33)); // 古典风格
        textColors.put(ReadStyle.SERENE, new ZLColor(0x00cbd9d7)); // 静夜思
        textColors.put(ReadStyle.FASHION, new ZLColor(0x00513939)); // 潮流
        textColors.put(ReadStyle.NIGHT, new ZLColor(
                GlobalApp.getInstance().getResources().getColor(R.color.read_text_color_night))); // 夜间模式
        textColors.put(ReadStyle.PARCHMENT, new ZLColor(0x00383222)); // 羊皮卷
        textColors.put(ReadStyle.PEACHBLOSSOM, new ZLColor(
                GlobalApp.getInstance().getResources().getColor(R.color.read_text_color_peachblossom)));
        textColors.put(ReadStyle.QUIET, new ZLColor(
                GlobalApp.getInstance().getResources().getColor(R.color.read_text_color_quiet)));
        textColors.put(ReadStyle.COMFORT, new ZLColor(
                GlobalApp.getInstance().getResources().getColor(R.color.read_text_color_comfort)));
        textColors.put(ReadStyle.NOSTALGIA, new ZLColor(
                GlobalApp.getInstance().getResources().getColor(R.color.read_text_color_nostalgia)));
    }

    private static HashMap<ReadStyle, ZLColor> hintColors = new HashMap<ReadStyle, ZLColor>();
    static {
        hintColors.put(ReadStyle.CLASSIC, new ZLColor(-0x666667)); // 经典风格
        hintColors.put(ReadStyle.EYESHIELD, new ZLColor(-0xa97491)); // 护眼风格
        hintColors.put(ReadStyle.CLASSICAL, new ZLColor(0x00dcd8cf)); // 古典风格
        hintColors.put(ReadStyle.SERENE, new ZLColor(0x0059655f)); // 静夜思
        hintColors.put(ReadStyle.FASHION, new ZLColor(0x00f2d7d7)); // 潮流
        hintColors.put(ReadStyle.NIGHT, new ZLColor(-0xcacacb)); // 夜间模式
        hintColors.put(ReadStyle.PARCHMENT, new ZLColor(-0x77242b43)); // 羊皮卷风格

        hintColors.put(ReadStyle.PEACHBLOSSOM, new ZLColor(-0x5cb3b4)); // 桃花源风格
        hintColors.put(ReadStyle.QUIET, new ZLColor(-0xa98a72)); // 安静风格
        hintColors.put(ReadStyle.COMFORT, new ZLColor(-0xa97491)); // 舒适风格
        hintColors.put(ReadStyle.NOSTALGIA, new ZLColor(-0x72a0cc)); // 乡愁风格
    }

    /**
     * Separate from backgrounds: every one of the eleven styles has a plain color here, including
     * those whose page uses a wallpaper, so getBackgroundColorRgb has a value for each listed
     * style.
     */
    private static HashMap<ReadStyle, ZLColor> backgroundColors = new HashMap<ReadStyle, ZLColor>(); // 背景色
    static {
        backgroundColors.put(ReadStyle.CLASSIC, new ZLColor(0xfff7f7f7)); // 经典风格
        backgroundColors.put(ReadStyle.EYESHIELD, new ZLColor(0x00d1e1d5)); // 护眼风格
        backgroundColors.put(ReadStyle.CLASSICAL, new ZLColor(0x00dcd8cf)); // 古典风格
        backgroundColors.put(ReadStyle.SERENE, new ZLColor(0x0059655f)); // 静夜思
        backgroundColors.put(ReadStyle.FASHION, new ZLColor(0x00f2d7d7)); // 潮流
        backgroundColors.put(ReadStyle.NIGHT, new ZLColor(
                GlobalApp.getInstance().getResources().getColor(R.color.read_bg_color_night))); // 夜间模式
        backgroundColors.put(ReadStyle.PARCHMENT, new ZLColor(0x88dbd4bd)); // 羊皮卷

        backgroundColors.put(ReadStyle.PEACHBLOSSOM, new ZLColor(
                GlobalApp.getInstance().getResources().getColor(R.color.read_bg_color_peachblossom)));
        backgroundColors.put(ReadStyle.QUIET, new ZLColor(
                GlobalApp.getInstance().getResources().getColor(R.color.read_bg_color_quiet)));
        backgroundColors.put(ReadStyle.COMFORT, new ZLColor(
                GlobalApp.getInstance().getResources().getColor(R.color.read_bg_color_comfort)));
        backgroundColors.put(ReadStyle.NOSTALGIA, new ZLColor(
                GlobalApp.getInstance().getResources().getColor(R.color.read_bg_color_nostalgia)));
    }

    /**
     * The same path for every style; it does not consult getCurrentStyle.
     */
    public static String getSelectionMaskPath() {
        return "read/read_selection_box_mask.png";
    }

    /**
     * Timer length in minutes, as written by setReadTimer; 0 is the default.
     */
    private static ZLIntegerOption readTimer = new ZLIntegerOption("ReadSettings", "ZW:readTimer", 0);
    /**
     * Minutes already counted toward readTimer; setReadTimer resets it to 0.
     */
    private static ZLIntegerOption readTimerPassed = new ZLIntegerOption("ReadSettings", "ZW:readTimerPassed", 0);

    /**
     * Starting a new timer also zeroes the elapsed count, so a previous run's progress never
     * carries over.
     */
    public static void setReadTimer(int minutes) {
        readTimer.setValue(minutes);
        setReadTimerPassed(0);
    }

    public static int getReadTimer() {
        return readTimer.getValue();
    }

    public static void setReadTimerPassed(int minutes) {
        readTimerPassed.setValue(minutes);
    }

    public static int getReadTimerPassed() {
        return readTimerPassed.getValue();
    }

    /**
     * This and the other per-style getters below return null when their map has no entry for the
     * current style.
     */
    public static String getBatteryBackground() {
        return batteryBackgrounds.get(getCurrentStyle());
    }

    public static ZLColor getBatteryFillColor() {
        return batteryFillColors.get(getCurrentStyle());
    }

    public static String getLoadingImage() {
        return loadingImages.get(getCurrentStyle());
    }

    public static String getNoNetIcon() {
        return noNetIcons.get(getCurrentStyle());
    }

    public static String getPayIcon() {
        return payIcons.get(getCurrentStyle());
    }

    /**
     * Reads only the image header: with inJustDecodeBounds set, decodeStream fills outWidth and
     * outHeight without building a bitmap. Returns null when the style has no path or the asset
     * cannot be opened, and the stream is closed in finally either way.
     */
    public static Pair<Integer, Integer> getOpenBookImageSize() {
        InputStream inputStream = null;
        ReadStyle style = getCurrentStyle();
        try {
            String s = openBookImages.get(style);
            if (!TextUtils.isEmpty(s)) {
                inputStream = GlobalApp.getInstance().getAssets().open(s);
            }
            if (inputStream != null) {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, opt);
                return Pair.create(opt.outWidth, opt.outHeight);
            } else {
                return null;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static Bitmap getOpenBookImage() {
        InputStream inputStream = null;
        ReadStyle style = getCurrentStyle();
        Bitmap bitmap = null;
        try {
            String s = openBookImages.get(style);
            if (!TextUtils.isEmpty(s)) {
                inputStream = GlobalApp.getInstance().getAssets().open(s);
            }
            if (inputStream != null) {
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inJustDecodeBounds = true;
                BitmapFactory.decodeStream(inputStream, null, opt);
                // The bounds pass consumes the stream, so it is closed and opened again for the
                // real decode. Setting the variable to null in between keeps finally from closing
                // the first stream a second time if the reopen fails.
                inputStream.close();
                inputStream = null;
                // The sample size is the larger of the width and height ratios to the screen, plus
                // 0.5, rounded. A 1440x2560 image on a 720x1280 screen has both ratios at 2,
                // giving round(2.5) = 3; a screen-sized image gives 2; a half-size image gives
                // round(1.0) = 1.
                float ws = opt.outWidth * 1f / GlobalApp.getInstance().getScreenWidth();
                float hs = opt.outHeight * 1f / GlobalApp.getInstance().getScreenHeight();
                opt.inSampleSize = Math.round(Math.max(ws, hs) + 0.5F);
                // ARGB_4444 takes two bytes per pixel, half of ARGB_8888, which further lowers the
                // memory this bitmap needs.
                opt.inPreferredConfig = Bitmap.Config.ARGB_4444;
                opt.inJustDecodeBounds = false;
                inputStream = GlobalApp.getInstance().getAssets().open(s);
                bitmap = BitmapFactory.decodeStream(inputStream, null, opt);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        // Null when the style has no path, an IOException occurred, or the decoder could not
        // produce a bitmap.
        return bitmap;
    }

    public static boolean isReady() {
        return ready;
    }

    public static void setReady(boolean r) {
        ready = r;
    }

    /**
     * Writes the base style's line space option, the same one getLineSpace reads back.
     */
    public static void setLineSpace(int value) {
        ZLTextStyleCollection.Instance().getBaseStyle().LineSpaceOption.setValue(value);
    }

    /**获取行间距 */
    public static int getLineSpace() {
        return ZLTextStyleCollection.Instance().getBaseStyle().LineSpaceOption.getValue();
    }

    public static ZLColor getHintColor() {
        return hintColors.get(getCurrentStyle());
    }

    public static ZLColor getTextColor() {
        return textColors.get(getCurrentStyle());
    }

    /**
     * Converts the current style's plain color through ZLAndroidColorUtil; unlike getBackground,
     * it never yields an image path.
     */
    public static int getBackgroundColorRgb() {
        return ZLAndroidColorUtil.rgb(backgroundColors.get(getCurrentStyle()));
    }

    public static ZLPaintContext.FillMode getFillMode() {
        return fillModes.get(getCurrentStyle());
    }

    /**
     * Declared as Object because the backgrounds map mixes ZLColor and String values.
     */
    public static Object getBackground() {
        return backgrounds.get(getCurrentStyle());
    }

    @ColorInt
    public static int getShadowColor(int index) {
        // Clamps index to the range 10 to 80, so for example 5 is treated as 10 and 100 as 80.
        if (index < 10) {
            index = 10;
        } else if (index > 80) {
            index = 80;
        }
        int shadow_wide = 60;
        // All four channels scale linearly with index/80, and the float results are truncated by
        // the casts. Index 40 gives alpha 90, red 105, green 95, blue 30; index 80 gives alpha 180
        // with (10, 10, 0); index 10 gives alpha 22 with (176, 158, 52). A higher index yields a
        // darker, more opaque shade.
        int shadow_alpha = (int) (index / 80.0f * 180);
        int shadow_r = (int) (200.0f - (index / 80.0f * 190));
        int shadow_g = (int) (180.0f - (index / 80.0f * 170));
        int shadow_b = (int) (shadow_wide - (index / 80.0f * shadow_wide));
        return Color.argb(shadow_alpha, shadow_r, shadow_g, shadow_b);
    }
}
