/*
 * Maps a reading color theme to Android resource ids and applies them to the views of the reading
 * menu. Each table holds one resource id per theme in a fixed seven-slot order, and pickStyleValue
 * turns a ReadStyle into an index into such a table. applyStyle chooses a branch by the runtime
 * class of the view. It gets ids from getBackgroundResId and getStyleResId, which choose by the
 * OBJ_TYPE role, or reads a table directly. It then hands the ids to a private helper that
 * resolves them through the application-wide Resources from GlobalApp. Exceptions are caught at
 * each step, so a view whose styling fails keeps its old look.
 */
package com.ixneren.reader.ui.view.readmenu;

import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.util.GlobalApp;
import com.cysanor.common.view.SwitchButton;
import com.cysanor.common.view.seekbar.BubbleSeekBar;

/**
 * All members are static. The public tables are non-final arrays, so a write to an element by any
 * caller changes the theme for every later lookup through that table.
 */
public class ReadStyleManager {


    /**
     * label color
     */
    public static int[] labelTextColors = {
            R.color.menu_item_lable_color_night,
            R.color.menu_item_lable_color_white,
            R.color.menu_item_lable_color_peachblossom,
            R.color.menu_item_lable_color_comfort,
            R.color.menu_item_lable_color_quiet,
            R.color.menu_item_lable_color_nostalgia,
            R.color.menu_item_lable_color_eyeshield,
    };

    /**
     * read bg
     */
    public static int readBgColors[] = {
            R.color.read_bg_color_night,
            R.color.menu_item_bg_color_white,
            R.color.menu_item_bg_color_peachblossom,
            R.color.menu_item_bg_color_comfort,
            R.color.menu_item_bg_color_quiet,
            R.color.menu_item_bg_color_nostalgia,
            R.color.menu_item_bg_color_eyeshield,

    };

    /**
     * read text view
     */
    private static int readTextColors[] = {
            R.color.read_text_color_night,
            R.color.read_text_color_white,
            R.color.read_text_color_peachblossom,
            R.color.read_text_color_comfort,
            R.color.read_text_color_quiet,
            R.color.read_text_color_nostalgia,
            R.color.read_text_color_eyeshield,
    };

    /**
     * font size bg
     */
    private static int fontSizeButtonBgs[] = {
            R.drawable.read_menu_style_font_size_button_night,
            R.drawable.read_menu_style_font_size_button,
            R.drawable.read_menu_style_font_size_button_peachblossom,
            R.drawable.read_menu_style_font_size_button_comfort,
            R.drawable.read_menu_style_font_size_button_quiet,
            R.drawable.read_menu_style_font_size_button_nostalgia,
            R.drawable.read_menu_style_font_size_button_eyeshield
    };

    /**
     * font size text
     */
    private static int fontSizeButtonTextColors[] = {
            R.color.menu_item_font_size_btn_text_color_night,
            R.color.menu_item_font_size_btn_text_color_white,
            R.color.menu_item_font_size_btn_text_color_peachblossom,
            R.color.menu_item_font_size_btn_text_color_comfort,
            R.color.menu_item_font_size_btn_text_color_quiet,
            R.color.menu_item_font_size_btn_text_color_nostalgia,
            R.color.menu_item_font_size_btn_text_color_eyeshield
    };

    /**
     * background
     */
    public static int[] menuItemBgColors = {
            R.color.menu_item_bg_color_night,
            R.color.menu_item_bg_color_white,
            R.color.menu_item_bg_color_peachblossom,
            R.color.menu_item_bg_color_comfort,
            R.color.menu_item_bg_color_quiet,
            R.color.menu_item_bg_color_nostalgia,
            R.color.menu_item_bg_color_eyeshield
    };

    /**
     * setting text
     */
    public static int[] menuItemTextSelectors = {
            R.color.read_menu_style_text_color_night_selector,
            R.drawable.read_menu_style_text_color_selector,
            R.drawable.read_menu_style_text_color_peachblossom_selector,
            R.drawable.read_menu_style_text_color_comfort_selector,
            R.drawable.read_menu_style_text_color_quiet_selector,
            R.drawable.read_menu_style_text_color_nostalgia_selector,
            R.drawable.read_menu_style_text_color_eyeshield_selector,
    };

    /**
     * Plain text color per theme in the same seven slots. getStyleResId does not read this table;
     * MENU_ITEM_TEXT resolves to menuItemTextSelectors instead.
     */
    public static int[] menuItemTextColors = {
            R.color.menu_item_text_color_night,
            R.color.menu_item_text_color_white,
            R.color.menu_item_text_color_peachblossom,
            R.color.menu_item_text_color_comfort,
            R.color.menu_item_text_color_quiet,
            R.color.menu_item_text_color_nostalgia,
            R.color.menu_item_text_color_eyeshield
    };

    /**
     * Button bg
     */
    private static int[] menuItemButtonBgs = {
            R.drawable.read_menu_style_button_night_selector,
            R.drawable.read_menu_style_button_selector,
            R.drawable.read_menu_style_button_peachblossom_selector,
            R.drawable.read_menu_style_button_comfort_selector,
            R.drawable.read_menu_style_button_quiet_selector,
            R.drawable.read_menu_style_button_nostalgia_selector,
            R.drawable.read_menu_style_button_eyeshield_selector
    };

    /**
     * Text color per theme for a checked item, in the same seven slots. applyStyle does not
     * consult it, so callers fetch entries with pickStyleValue or getByStyle.
     */
    public static int[] menuItemTextCheckedColors = {
            R.color.menu_item_text_color_night_checked,
            R.color.menu_item_text_color_white_checked,
            R.color.menu_item_text_color_peachblossom_checked,
            R.color.menu_item_text_color_comfort_checked,
            R.color.menu_item_text_color_quiet_checked,
            R.color.menu_item_text_color_nostalgia_checked,
            R.color.menu_item_text_color_eyeshield_checked
    };

    /**
     * seekbar
     */
    private static int[] seekBarStyles = {
            R.drawable.read_menu_seekbar_night_style,
            R.drawable.read_menu_seekbar_style,
            R.drawable.read_menu_seekbar_peachblossom_style,
            R.drawable.read_menu_seekbar_comfort_style,
            R.drawable.read_menu_seekbar_quiet_style,
            R.drawable.read_menu_seekbar_nostalgia_style,
            R.drawable.read_menu_seekbar_eyeshield_style
    };

    /**
     * seekbar
     */
    private static int[] seekBarThumbs = {
            R.drawable.rv3_menu_seek_night,
            R.drawable.rv3_menu_seek_default,
            R.drawable.icon_seekbar_thumb_peachblossom,
            R.drawable.icon_seekbar_thumb_comfort,
            R.drawable.icon_seekbar_thumb_quiet,
            R.drawable.icon_seekbar_thumb_nostalgia,
            R.drawable.icon_seekbar_thumb_comfort
    };

    /**
     * checkbox
     */
    public static int[] checkBoxDrawables = {
            R.drawable.read_menu_checkbox_night_selector,
            R.drawable.read_menu_checkbox_white_selector,
            R.drawable.read_menu_checkbox_peachblossom_selector,
            R.drawable.read_menu_checkbox_comfort_selector,
            R.drawable.read_menu_checkbox_quiet_selector,
            R.drawable.read_menu_checkbox_nostalgia_selector,
            R.drawable.read_menu_checkbox_comfort_selector
    };

    /**
     * bubbleSeekBar track color
     */
    private static int[] seekBarBgColors = {
            R.color.seek_bar_bg_night,
            R.color.seek_bar_bg_white,
            R.color.seek_bar_bg_peachblossom,
            R.color.seek_bar_bg_comfort,
            R.color.seek_bar_bg_quiet,
            R.color.seek_bar_bg_nostalgia,
            R.color.seek_bar_bg_eyeshield
    };

    /**
     * Color of the filled part of a BubbleSeekBar per theme. applyStyle passes it as the second
     * track color, while seekBarBgColors becomes the main track color.
     */
    private static int[] seekBarProcessColors = {
            R.color.seek_bar_process_night,
            R.color.seek_bar_process_white,
            R.color.seek_bar_process_peachblossom,
            R.color.seek_bar_process_comfort,
            R.color.seek_bar_process_quiet,
            R.color.seek_bar_process_nostalgia,
            R.color.seek_bar_process_eyeshield
    };

    /**
     * Section label colors for a BubbleSeekBar. The white slot uses bookmark_text1_color; the
     * other six slots hold the same ids as menuItemTextColors.
     */
    public static int[] seekBarSectionTextColors = {
            R.color.menu_item_text_color_night,
            R.color.bookmark_text1_color,
            R.color.menu_item_text_color_peachblossom,
            R.color.menu_item_text_color_comfort,
            R.color.menu_item_text_color_quiet,
            R.color.menu_item_text_color_nostalgia,
            R.color.menu_item_text_color_eyeshield,
    };

    /**
     * switch button
     */
    private static int[] switchTrackCheckedColors = {
            R.color.menu_item_switch_checked_color_night,
            R.color.menu_item_switch_checked_color_white,
            R.color.menu_item_switch_checked_color_peachblossom,
            R.color.menu_item_switch_checked_color_comfort,
            R.color.menu_item_switch_checked_color_quiet,
            R.color.menu_item_switch_checked_color_nostalgia,
            R.color.menu_item_switch_checked_color_eyeshield
    };

    /**
     * Holds the same ids as switchTrackCheckedColors. applySwitchButton takes its checked color
     * from this table.
     */
    private static int[] switchCheckedColors = {
            R.color.menu_item_switch_checked_color_night,
            R.color.menu_item_switch_checked_color_white,
            R.color.menu_item_switch_checked_color_peachblossom,
            R.color.menu_item_switch_checked_color_comfort,
            R.color.menu_item_switch_checked_color_quiet,
            R.color.menu_item_switch_checked_color_nostalgia,
            R.color.menu_item_switch_checked_color_eyeshield
    };

    /**
     * Unchecked switch color per theme, passed to setUncheckColor.
     */
    private static int[] switchUncheckedColors = {
            R.color.menu_item_switch_unchecked_color_night,
            R.color.menu_item_switch_unchecked_color_white,
            R.color.menu_item_switch_unchecked_color_peachblossom,
            R.color.menu_item_switch_unchecked_color_comfort,
            R.color.menu_item_switch_unchecked_color_quiet,
            R.color.menu_item_switch_unchecked_color_nostalgia,
            R.color.menu_item_switch_unchecked_color_eyeshield
    };

    /**
     * Color of the switch knob per theme, passed to setButtonColor.
     */
    private static int[] switchButtonColors = {
            R.color.menu_item_switch_button_color_night,
            R.color.menu_item_switch_button_color_white,
            R.color.menu_item_switch_button_color_peachblossom,
            R.color.menu_item_switch_button_color_comfort,
            R.color.menu_item_switch_button_color_quiet,
            R.color.menu_item_switch_button_color_nostalgia,
            R.color.menu_item_switch_button_color_eyeshield
    };

    /**
     * share icon
     */
    private static int[] shareIcons = {
            R.drawable.icon_share_night,
            R.drawable.icon_share,
            R.drawable.icon_share_peachblossom,
            R.drawable.icon_share_comfort,
            R.drawable.icon_share_quiet,
            R.drawable.icon_share_nostalgia,
            R.drawable.icon_share_comfort
    };

    /**
     * Divider color per theme. applyStyle resolves it into a ColorDrawable for ListView dividers,
     * and dividerDrawables refers to this same array.
     */
    public static int[] dividerLineColors = {
            R.color.divider_line_color_night,
            R.color.divider_line_color,
            R.color.divider_line_color_peachblossom,
            R.color.divider_line_color_comfort,
            R.color.divider_line_color_quiet,
            R.color.divider_line_color_nostalgia,
            R.color.divider_line_color_eyeshield
    };

    /**
     * Indicator shape drawable per theme. The eyeshield slot reuses the comfort shape, so those
     * two themes look alike here.
     */
    public static int[] indicateShapes = {
            R.drawable.read_menu_style_indicate_shape_night,
            R.drawable.read_menu_style_indicate_shape,
            R.drawable.read_menu_style_indicate_shape_peachblossom,
            R.drawable.read_menu_style_indicate_shape_comfort,
            R.drawable.read_menu_style_indicate_shape_quiet,
            R.drawable.read_menu_style_indicate_shape_nostalgia,
            R.drawable.read_menu_style_indicate_shape_comfort
    };

    /**
     * Chapter divider color per theme, one entry for each of the seven slots. Read an entry with
     * pickStyleValue or getByStyle.
     */
    public static int[] chapterDividerColors = {
            R.color.bookmark_chapter_divider_line_color_night,
            R.color.bookmark_chapter_divider_line_color,
            R.color.bookmark_chapter_divider_line_color_peachblossom,
            R.color.bookmark_chapter_divider_line_color_comfort,
            R.color.bookmark_chapter_divider_line_color_quiet,
            R.color.bookmark_chapter_divider_line_color_nostalgia,
            R.color.bookmark_chapter_divider_line_color_eyeshield
    };

    /**
     * Background of the selected category per theme. selectorDrawables names this same array
     * object.
     */
    public static int[] categorySelectedBgColors = {
            R.color.category_selected_bg_color_night,
            R.color.category_selected_bg_color,
            R.color.category_selected_bg_color_peachblossom,
            R.color.category_selected_bg_color_comfort,
            R.color.category_selected_bg_color_quiet,
            R.color.category_selected_bg_color_nostalgia,
            R.color.category_selected_bg_color_eyeshield
    };

    /**
     * Text color of the selected category per theme, in the usual seven-slot order.
     */
    public static int[] categoryTextSelectedColors = {
            R.color.category_text_selected_color_night,
            R.color.category_text_selected_color,
            R.color.category_text_selected_color_peachblossom,
            R.color.category_text_selected_color_comfort,
            R.color.category_text_selected_color_quiet,
            R.color.category_text_selected_color_nostalgia,
            R.color.category_text_selected_color_eyeshield
    };

    /**
     * Text color of an unselected category per theme, in the usual seven-slot order.
     */
    public static int[] categoryTextColors = {
            R.color.category_text_color_night,
            R.color.category_text_color,
            R.color.category_text_color_peachblossom,
            R.color.category_text_color_comfort,
            R.color.category_text_color_quiet,
            R.color.category_text_color_nostalgia,
            R.color.category_text_color_eyeshield
    };

    /**
     * Roles a view can play in the menu. The role, not the view's class, decides which table
     * getStyleResId and getBackgroundResId read. Both methods compare constants by identity, and
     * the tag string only feeds value(). DEFAULT and MENU_ITEM_SWITCH match no branch in either
     * method, so both yield 0.
     */
    public enum OBJ_TYPE {
        DEFAULT("Default"),
        LABLE("Lable"),
        READ("Read"),
        MENU_ITEM_FONT_SIZE("MenuItem_fontsize"),
        MENU_ITEM_BG("MenuItem_bg"),
        MENU_ITEM_TEXT("MenuItem_text"),
        MENU_ITEM_BUTTON("MenuItem_button"),
        MENU_ITEM_SEEKBAR("MenuItem_seekbar"),
        MENU_ITEM_SWITCH("MenuItem_switch"),
        MENU_ITEM_IMAGEVIEW("MenuItem_imageview");

        /**
         * Set once by the constructor and never reassigned.
         */
        private String mValue = null;

        OBJ_TYPE(String tag) {
            this.mValue = tag;
        }

        /**
         * Returns the tag given to the constant, for example "MenuItem_seekbar" for
         * MENU_ITEM_SEEKBAR.
         */
        public String value() {
            return mValue;
        }
    }

    /**
     * Styles one view for the given theme. The checks run in order and the first matching class
     * wins; a view of none of the listed classes is left unchanged. For CheckBox, ListView,
     * SwitchButton and BubbleSeekBar the type argument is ignored, and the tables are picked
     * directly by theme. Example: a TextView passed with QUIET and MENU_ITEM_FONT_SIZE gets
     * fontSizeButtonBgs[4] as its background and fontSizeButtonTextColors[4] as its text color.
     */
    public static void applyStyle(View view, ReadStyle readStyle, OBJ_TYPE type) {
        try {
            // CheckBox is a TextView subclass, so it has to be tested before TextView to get its
            // own handling. Only its left compound drawable changes; its text color and background
            // stay as they are.
            if (view instanceof CheckBox) {
                applyCheckBox((CheckBox) view, pickStyleValue(checkBoxDrawables, readStyle));
            } else if (view instanceof TextView) {
                // Both the background and the text color come from the role. With LABLE the
                // background id is 0, so only the text color changes.
                applyTextView((TextView) view, getBackgroundResId(readStyle, type), getStyleResId(readStyle, type));
            } else if (view instanceof RadioButton) {
                applyRadioButton((RadioButton) view, getBackgroundResId(readStyle, type), getStyleResId(readStyle, type));
            } else if (view instanceof RadioGroup) {
                applyRadioGroup((RadioGroup) view, getBackgroundResId(readStyle, type), getStyleResId(readStyle, type));
            } else if (view instanceof LinearLayout) {
                // Layouts take only a background. For example, MENU_ITEM_BG gives the
                // menuItemBgColors entry for the theme.
                applyBackground(view, getBackgroundResId(readStyle, type));
            } else if (view instanceof FrameLayout) {
                applyBackground(view, getBackgroundResId(readStyle, type));
            } else if (view instanceof RelativeLayout) {
                applyBackground(view, getBackgroundResId(readStyle, type));
            } else if (view instanceof SeekBar) {
                // With MENU_ITEM_SEEKBAR the background id is a seekBarStyles progress drawable
                // and the style id is a seekBarThumbs thumb.
                applySeekBar((SeekBar) view, getBackgroundResId(readStyle, type), getStyleResId(readStyle, type));
            } else if (view instanceof ScrollView) {
                applyBackground(view, getBackgroundResId(readStyle, type));
            } else if (view instanceof ListView) {
                // The list background and divider come from fixed tables, so a list looks the same
                // whatever type is passed.
                applyListView((ListView) view, pickStyleValue(menuItemBgColors, readStyle), pickStyleValue(dividerLineColors, readStyle));
            } else if (view instanceof SwitchButton) {
                // Checked, unchecked and knob colors come from three parallel tables, all indexed
                // by the same theme slot.
                applySwitchButton((SwitchButton) view, pickStyleValue(switchCheckedColors, readStyle), pickStyleValue(switchUncheckedColors, readStyle),
                        pickStyleValue(switchButtonColors, readStyle));
            } else if (view instanceof Button) {
                applyRadioButton((RadioButton) view, getBackgroundResId(readStyle, type), getStyleResId(readStyle, type));
            } else if (view instanceof ImageView) {
                // With MENU_ITEM_IMAGEVIEW both ids are the same share icon, which is set as the
                // background and as the image.
                applyImageView((ImageView) view, getBackgroundResId(readStyle, type), getStyleResId(readStyle, type));
            } else if (view instanceof BubbleSeekBar) {
                // The track, filled track, thumb and section text all come from the seek bar
                // tables by theme. The eyeshield slot of seekBarThumbs reuses the comfort thumb.
                applyBubbleSeekBar((BubbleSeekBar) view, pickStyleValue(seekBarBgColors, readStyle), pickStyleValue(seekBarProcessColors, readStyle),
                        pickStyleValue(seekBarThumbs, readStyle), pickStyleValue(seekBarSectionTextColors, readStyle));
            }
        } catch (Exception e) {
            // Any failure here is printed and swallowed, so the caller never sees an exception.
            e.printStackTrace();
        }
    }

    /**
     * Alias of dividerLineColors: the same array object, so an element written through either name
     * shows through both.
     */
    public static int[] dividerDrawables = dividerLineColors;

    /**
     * Alias of categorySelectedBgColors: the same array object, not a copy.
     */
    public static int[] selectorDrawables = categorySelectedBgColors;

    /**
     * Overload that takes the table directly; it returns exactly what pickStyleValue returns.
     */
    public static int getStyleResId(int[] values, ReadStyle style) { return pickStyleValue(values, style); }

    /**
     * Another entry point to pickStyleValue with the same arguments and result.
     */
    public static int getByStyle(int[] values, ReadStyle style) { return pickStyleValue(values, style); }

    /**
     * Returns what getBackgroundResId returns for the same theme and role.
     */
    public static int getColorRes(ReadStyle style, OBJ_TYPE type) { return getBackgroundResId(style, type); }

    /**
     * Picks the foreground id for a role: a text color, a color selector, a seek bar thumb or an
     * icon. MENU_ITEM_TEXT and MENU_ITEM_BUTTON share menuItemTextSelectors. MENU_ITEM_BG returns
     * the same background color as getBackgroundResId. Example: NIGHT with MENU_ITEM_SEEKBAR gives
     * seekBarThumbs[0], rv3_menu_seek_night.
     */
    public static int getStyleResId(ReadStyle style, OBJ_TYPE type) {
        int resId = 0;
        if (type == OBJ_TYPE.LABLE) {
            // Labels get their own color table, which no other role reads.
            resId = pickStyleValue(labelTextColors, style);
        } else if (type == OBJ_TYPE.READ) {
            resId = pickStyleValue(readTextColors, style);
        } else if (type == OBJ_TYPE.MENU_ITEM_FONT_SIZE) {
            resId = pickStyleValue(fontSizeButtonTextColors, style);
        } else if (type == OBJ_TYPE.MENU_ITEM_BG) {
            resId = pickStyleValue(menuItemBgColors, style);
        } else if (type == OBJ_TYPE.MENU_ITEM_TEXT) {
            resId = pickStyleValue(menuItemTextSelectors, style);
        } else if (type == OBJ_TYPE.MENU_ITEM_BUTTON) {
            // Buttons use the same text selectors as plain menu text; only their backgrounds
            // differ.
            resId = pickStyleValue(menuItemTextSelectors, style);
        } else if (type == OBJ_TYPE.MENU_ITEM_SEEKBAR) {
            resId = pickStyleValue(seekBarThumbs, style);
        } else if (type == OBJ_TYPE.MENU_ITEM_IMAGEVIEW) {
            resId = pickStyleValue(shareIcons, style);
        } else {
            // DEFAULT and MENU_ITEM_SWITCH end up here. A null table makes pickStyleValue return
            // 0.
            resId = pickStyleValue(null, style);
        }
        return resId;
    }

    /**
     * Picks the background id for a role. LABLE and MENU_ITEM_TEXT give 0, which applyTextView and
     * applyImageView treat as "keep the current background". Example: PEACHBLOSSOM with
     * MENU_ITEM_BUTTON gives menuItemButtonBgs[2].
     */
    public static int getBackgroundResId(ReadStyle style, OBJ_TYPE type) {
        int resId = 0;
        if (type == OBJ_TYPE.LABLE) {
            // Labels keep whatever background their container draws.
            resId = 0;
        } else if (type == OBJ_TYPE.READ) {
            resId = pickStyleValue(readBgColors, style);
        } else if (type == OBJ_TYPE.MENU_ITEM_FONT_SIZE) {
            resId = pickStyleValue(fontSizeButtonBgs, style);
        } else if (type == OBJ_TYPE.MENU_ITEM_BG) {
            resId = pickStyleValue(menuItemBgColors, style);
        } else if (type == OBJ_TYPE.MENU_ITEM_TEXT) {
            // A null table yields 0, so menu text keeps its own background.
            resId = pickStyleValue(null, style);
        } else if (type == OBJ_TYPE.MENU_ITEM_BUTTON) {
            resId = pickStyleValue(menuItemButtonBgs, style);
        } else if (type == OBJ_TYPE.MENU_ITEM_SEEKBAR) {
            resId = pickStyleValue(seekBarStyles, style);
        } else if (type == OBJ_TYPE.MENU_ITEM_IMAGEVIEW) {
            // Image views get the share icon as their background as well as their image.
            resId = pickStyleValue(shareIcons, style);
        } else {
            // DEFAULT and MENU_ITEM_SWITCH get 0 here too.
            resId = pickStyleValue(null, style);
        }
        return resId;
    }

    /**
     * Arrays are ordered: night, default (white), peachblossom, comfort, quiet, nostalgia, eyeshield.
     * Returns 0 for a null array.
     */
    public static int pickStyleValue(int[] backColors, ReadStyle readStyle) {
        // Stays 0 when no table is given, and callers use 0 to mean "no resource".
        int resId = 0;
        if (backColors != null) {
            // NIGHT is slot 0 and the named themes take slots 2 to 6. Any table shorter than seven
            // entries makes the last themes throw ArrayIndexOutOfBoundsException.
            if (readStyle == ReadStyle.NIGHT) {
                resId = backColors[0];
            } else if (readStyle == ReadStyle.PEACHBLOSSOM) {
                resId = backColors[2];
            } else if (readStyle == ReadStyle.COMFORT) {
                resId = backColors[3];
            } else if (readStyle == ReadStyle.QUIET) {
                resId = backColors[4];
            } else if (readStyle == ReadStyle.NOSTALGIA) {
                resId = backColors[5];
            } else if (readStyle == ReadStyle.EYESHIELD) {
                resId = backColors[6];
            } else {
                // Every other value, including a null readStyle, falls back to slot 1, the white
                // default.
                resId = backColors[1];
            }
        }
        return resId;
    }

    /**
     * Resolves the color id as a ColorStateList, so a selector resource gives a different color in
     * each state.
     */
    private static void applyTextView(TextView textView, int bgRescId, int textColorResid) {
        try {
            // The color is looked up before the background is set. An unknown id such as 0 throws
            // here, and the catch then leaves both the background and the text untouched.
            ColorStateList color = GlobalApp.getInstance().getResources().getColorStateList(textColorResid);
            // A zero id means "keep the current background".
            if (bgRescId != 0) {
                textView.setBackgroundResource(bgRescId);
            }
            textView.setTextColor(color);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Gives every child the same background and text color.
     */
    private static void applyRadioGroup(RadioGroup radioGroup, int bgRescId, int textColorResId) {
        try {
            ColorStateList color = GlobalApp.getInstance().getResources().getColorStateList(textColorResId);
            int childCount = radioGroup.getChildCount();
            for (int i = 0; i < childCount; i++) {
                // Each child is cast to RadioButton. A child of another class throws at its turn,
                // which leaves earlier children styled and later ones unchanged.
                RadioButton view = (RadioButton) radioGroup.getChildAt(i);
                // Unlike applyTextView, this sets even a zero id, and setBackgroundResource(0)
                // removes the child's background.
                view.setBackgroundResource(bgRescId);
                view.setTextColor(color);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Places the themed selector drawable on the left at its intrinsic size.
     */
    private static void applyCheckBox(CheckBox checkBox, int drawable) {
        try {
            Drawable d = GlobalApp.getInstance().getResources().getDrawable(drawable);
            // Passing null for top, right and bottom clears any drawables already in those
            // positions.
            checkBox.setCompoundDrawablesWithIntrinsicBounds(d, null, null, null);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Resolves the text id as one color int.
     */
    private static void applyRadioButton(RadioButton radioButton, int bgRescId, int textColorResId) {
        try {
            // getColor on a selector resource yields only that selector's default color, so the
            // text does not change with state.
            int color = GlobalApp.getInstance().getResources().getColor(textColorResId);
            // Any id is set, 0 included, and 0 clears the background.
            radioButton.setBackgroundResource(bgRescId);
            radioButton.setTextColor(color);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private static void applyBackground(View view, int bgRescId) {
        try {
            // With a zero id the background is removed rather than kept.
            view.setBackgroundResource(bgRescId);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Both ids are color resources and are resolved to color ints before either is applied.
     */
    private static void applyListView(ListView listView, int bgRescId, int dividerRescId) {
        try {
            int bgColor = GlobalApp.getInstance().getResources().getColor(bgRescId);
            int dividerColor = GlobalApp.getInstance().getResources().getColor(dividerRescId);
            listView.setBackgroundColor(bgColor);
            // ListView takes a Drawable as its divider, so the color is wrapped in a
            // ColorDrawable.
            listView.setDivider(new ColorDrawable(dividerColor));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Replaces the progress drawable first, then the thumb.
     */
    private static void applySeekBar(SeekBar seekBar, int progressDrawableResId, int thumbDrawableResId) {
        try {
            // If this lookup throws, the thumb is left as it was.
            seekBar.setProgressDrawable(GlobalApp.getInstance().getResources().getDrawable(progressDrawableResId));
            seekBar.setThumb(GlobalApp.getInstance().getResources().getDrawable(thumbDrawableResId));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The thumb is passed on as a resource id for BubbleSeekBar to resolve, while the three colors
     * are resolved here to color ints.
     */
    private static void applyBubbleSeekBar(BubbleSeekBar bubbleSeekBar, int trackColorResId, int trackSecondColorResId, int thumbDrawableResId, int textColorResId) {
        try {

            bubbleSeekBar.setThumbDrawable(thumbDrawableResId);
            // If a color lookup throws, the earlier setters have already run, so the view can end
            // up partly themed.
            bubbleSeekBar.setSecondTrackColor(GlobalApp.getInstance().getResources().getColor(trackSecondColorResId));
            bubbleSeekBar.setTrackColor(GlobalApp.getInstance().getResources().getColor(trackColorResId));
            bubbleSeekBar.setSectionTextColor(GlobalApp.getInstance().getResources().getColor(textColorResId));

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the checked, unchecked and knob colors in that order.
     */
    private static void applySwitchButton(SwitchButton switchButton, int colorResId, int uncheckColorResId, int buttonColorResId) {
        try {
            switchButton.setCheckedColor(GlobalApp.getInstance().getResources().getColor(colorResId));
            switchButton.setUncheckColor(GlobalApp.getInstance().getResources().getColor(uncheckColorResId));
            switchButton.setButtonColor(GlobalApp.getInstance().getResources().getColor(buttonColorResId));
            // postInvalidate schedules a redraw so the new colors appear, and it may be called
            // from any thread.
            switchButton.postInvalidate();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the background and the image only for non-zero ids. Unlike the other helpers, it drops
     * any exception without printing it.
     */
    private static void applyImageView(ImageView imageView, int bgResId, int imageResId) {
        try {
            if (bgResId != 0) {
                imageView.setBackgroundResource(bgResId);
            }

            // A zero image id keeps the current image, so a role without an icon leaves the view's
            // picture alone.
            if (imageResId != 0) {
                imageView.setImageResource(imageResId);
            }
        } catch (Exception ex) {
        }
    }
}
