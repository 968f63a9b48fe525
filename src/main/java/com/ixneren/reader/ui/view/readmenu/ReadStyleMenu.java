/*
 * Settings popup for the reader that lets the user change the font size, line spacing and color
 * style, saves each change through ReadSettings and has the reader redo its layout. The
 * constructor inflates the layout and wires the style buttons, which are tagged with their
 * ReadStyle values, along with the three size buttons and the line-spacing group. showAtLocation
 * syncs every control to the stored settings while the radio listener is muted, then shows the
 * window. Size and spacing changes post one shared static runnable to the reader's render thread.
 * A style click tells menuListener first and then recolors the menu through applyTheme.
 */
package com.ixneren.reader.ui.view.readmenu;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ReadSettings;
import com.ixneren.reader.ui.widget.FontSizeButton;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;

public class ReadStyleMenu extends ReadMenuBasePopupWindow implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    // 样式选择布局
    private LinearLayout styleLayout;
    // 字号增大按钮
    private FontSizeButton increaseButton;
    // 字号减小按钮
    private FontSizeButton decreaseButton;
    // 字体组
    private RadioGroup fontRadioGroup;
    // 行间距 8
    private RadioButton lineSpace1Radio;
    // 行间距 20
    private RadioButton lineSpace2Radio;
    // 行间距 30
    private RadioButton lineSpace3Radio;
    // 行间距 默认(12)
    private RadioButton lineSpace4Radio;

    // 文字大小描述
    private TextView fontSizeLabel;
    // 字体描述
    private TextView fontLabel;
    // 行间距描述
    private TextView lineSpaceLabel;
    // 样式描述
    private TextView styleLabel;
    /**
     * Lower and upper font-size bounds. setFontSize ignores a size equal to either bound, so
     * stepping by one from inside keeps the size between first+1 and second-1.
     * updateFontSizeButtons grays the buttons at those two ends.
     */
    private Pair<Integer, Integer> fontSizeRange;
    // 字号大小
    private TextView fontSizeText;
    /**
     * applyTheme picks their backgrounds per style from shadowIcons and shadowLeftIcons.
     */
    private View styleShadow, styleLeftShadow;

    // 恢复默认字号(18)
    private FontSizeButton defaultFontSizeButton;

    private RadioGroup lineSpaceGroup;
    private ImageButton classicButton, peachblossomButton, quietButton, comfortButton, nostalgiaButton;
    /**
     * Selection loops run over this array and match each button's tag. There is no night or
     * eyeshield button here, so in those styles no button is marked selected.
     */
    private View[] styleButtons;

    /**
     * Each icon array has seven entries, one per style, picked through
     * ReadStyleManager.pickStyleValue. The slots follow the order noted on the color arrays below,
     * and the seventh slot reuses the comfort selector.
     */
    private int[] lineSpace1Icons = new int[]{
            R.drawable.read_menu_style_linespace1_night_selector,
            R.drawable.read_menu_style_linespace1_selector,
            R.drawable.read_menu_style_linespace1_peachblossom_selector,
            R.drawable.read_menu_style_linespace1_comfort_selector,
            R.drawable.read_menu_style_linespace1_quiet_selector,
            R.drawable.read_menu_style_linespace1_nostalgia_selector,
            R.drawable.read_menu_style_linespace1_comfort_selector};
    private int[] lineSpace2Icons = new int[]{
            R.drawable.read_menu_style_linespace2_night_selector,
            R.drawable.read_menu_style_linespace2_selector,
            R.drawable.read_menu_style_linespace2_peachblossom_selector,
            R.drawable.read_menu_style_linespace2_comfort_selector,
            R.drawable.read_menu_style_linespace2_quiet_selector,
            R.drawable.read_menu_style_linespace2_nostalgia_selector,
            R.drawable.read_menu_style_linespace2_comfort_selector};
    private int[] lineSpace3Icons = new int[]{
            R.drawable.read_menu_style_linespace3_night_selector,
            R.drawable.read_menu_style_linespace3_selector,
            R.drawable.read_menu_style_linespace3_peachblossom_selector,
            R.drawable.read_menu_style_linespace3_comfort_selector,
            R.drawable.read_menu_style_linespace3_quiet_selector,
            R.drawable.read_menu_style_linespace3_nostalgia_selector,
            R.drawable.read_menu_style_linespace3_comfort_selector};

    /**
     * The slots follow the same seven-style order as the line-spacing icons.
     */
    private int[] shadowIcons = new int[]{
            R.drawable.shape_shadow_night,
            R.drawable.shape_shadow_white,
            R.drawable.shape_shadow_peachblossom,
            R.drawable.shape_shadow_comfort,
            R.drawable.shape_shadow_quiet,
            R.drawable.shape_shadow_nostalgia,
            R.drawable.shape_shadow_eyeshield};
    private int[] shadowLeftIcons = new int[]{
            R.drawable.shape_shadow_left_night,
            R.drawable.shape_shadow_left_white,
            R.drawable.shape_shadow_left_peachblossom,
            R.drawable.shape_shadow_left_comfort,
            R.drawable.shape_shadow_left_quiet,
            R.drawable.shape_shadow_left_nostalgia,
            R.drawable.shape_shadow_left_eyeshield};

    /**
     * applyFontColor colors the default-size button from this array when the current size is not
     * 18.
     */
    private int[] fontSizeColors = new int[]{
            0xff004a8d,//night
            0xff2776fe,//white
            0xffeb6868,//peachblossom
            0xff20c489,//comfort
            0xff169aff,//quiet
            0xffe6801b,//nostalgia
            0xff20c489,//eyeshield
    };

    /**
     * applyFontColor uses this array when the size equals the default 18.
     */
    private int[] defaultFontSizeColors = new int[]{
            0xff929292,//night
            0xff353535,//white
            0xffb31717,//peachblossom
            0xff2f9570,//comfort
            0xff0d65a8,//quiet
            0xffaf5700,//nostalgia
            0xff2f9570,//eyeshield
    };

    private ReadMenuListener menuListener;

    /**
     * Starts true so that no check change reaches ReadSettings before showAtLocation has synced
     * the controls. applyLineSpaceStyle calls setChecked, which fires onCheckedChanged.
     */
    private boolean suppressListener = true;

    public ReadStyleMenu(Context context, ReadMenuListener listener) {
        super(context);
        this.menuListener = listener;
        setContentView(LayoutInflater.from(context).inflate(R.layout.read_menu_style, null));
        // Each tag holds a ReadStyle value string, which onClick turns back into a style with
        // ReadStyle.toStyle.
        classicButton = findContentView(R.id.btn_classic);
        classicButton.setTag(ReadStyle.CLASSIC.value());
        classicButton.setOnClickListener(this);
        peachblossomButton = findContentView(R.id.btn_peachblossom);
        peachblossomButton.setTag(ReadStyle.PEACHBLOSSOM.value());
        peachblossomButton.setOnClickListener(this);
        quietButton = findContentView(R.id.btn_quiet);
        quietButton.setTag(ReadStyle.QUIET.value());
        quietButton.setOnClickListener(this);
        comfortButton = findContentView(R.id.btn_comfort);
        comfortButton.setOnClickListener(this);
        comfortButton.setTag(ReadStyle.COMFORT.value());
        nostalgiaButton = findContentView(R.id.btn_nostalgia);
        nostalgiaButton.setOnClickListener(this);
        nostalgiaButton.setTag(ReadStyle.NOSTALGIA.value());

        styleLayout = findContentView(R.id.ll_read_style);
        increaseButton = findContentView(R.id.btn_increase);
        decreaseButton = findContentView(R.id.btn_decrease);
        fontRadioGroup = findContentView(R.id.rg_font);
        lineSpace1Radio = findContentView(R.id.rb_line_space1);
        lineSpace2Radio = findContentView(R.id.rb_line_space2);
        lineSpace3Radio = findContentView(R.id.rb_line_space3);
        lineSpace4Radio = findContentView(R.id.rb_line_space4);

        fontSizeLabel = findContentView(R.id.tv_font_size_label);
        fontLabel = findContentView(R.id.tv_font_label);
        lineSpaceLabel = findContentView(R.id.tv_line_space_label);
        styleLabel = findContentView(R.id.tv_style_label);
        fontSizeRange = ReadSettings.getFontSizeRange();
        fontSizeText = findContentView(R.id.tv_font_size);
        styleShadow = findContentView(R.id.v_style_shadow);
        styleLeftShadow = findContentView(R.id.v_style_left_shadow);
        defaultFontSizeButton = findContentView(R.id.btn_font_size_default);
        // The three size buttons act through FontSizeButton.setDoAction, and onClick returns early
        // for their ids.
        defaultFontSizeButton.setDoAction(new Runnable() {
            @Override
            public void run() {
                setFontSize(18);
            }
        });
        increaseButton.setDoAction(new Runnable() {
            @Override
            public void run() {
                // Steps from the saved size, not the label. For example, a stored 20 becomes a
                // request for 21, and setFontSize applies the bounds.
                int size = ReadSettings.getFontSize();
                setFontSize(size + 1);
            }
        });
        decreaseButton.setDoAction(new Runnable() {
            @Override
            public void run() {
                int size = ReadSettings.getFontSize();
                setFontSize(size - 1);
            }
        });

        lineSpaceGroup = findContentView(R.id.rg_linespace);
        lineSpaceGroup.setOnCheckedChangeListener(this);
        // Built only after every button has been found, because the selection loops read their
        // tags.
        styleButtons = new View[]{classicButton, nostalgiaButton, peachblossomButton, quietButton, comfortButton,};
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Skips the write while showAtLocation or a retheme is checking the radio to match the
        // stored value.
        if (suppressListener)
            return;
        // Each button maps to a fixed spacing: 8, 20, 30, and 12 for the fourth.
        // applyLineSpaceStyle maps these back, and any other stored value checks the fourth
        // button.
        if (checkedId == R.id.rb_line_space1) {
            ReadSettings.setLineSpace(8);
            reportEvent("3610", "1-3", "", "间距: 8");
        } else if (checkedId == R.id.rb_line_space2) {
            ReadSettings.setLineSpace(20);
            reportEvent("3610", "1-3", "", "间距: 20");
        } else if (checkedId == R.id.rb_line_space3) {
            ReadSettings.setLineSpace(30);
            reportEvent("3610", "1-3", "", "间距: 30");
        } else if (checkedId == R.id.rb_line_space4) {
            ReadSettings.setLineSpace(12);
            reportEvent("3610", "1-3", "", "默认间距(12)");
        }
        // Runs after the setting is written so the relayout uses the new spacing.
        refreshReader();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_increase
                || view.getId() == R.id.btn_decrease
                || view.getId() == R.id.btn_font_size_default)
            return;
        // Needs a tag, which only the constructor's style buttons carry.
        String styleTag = view.getTag().toString();
        ReadStyle style = ReadStyle.toStyle(styleTag);
        // A NONE tag clears the night style. An eyeshield tag on a button that is already selected
        // restores the style held by GlobalApp, if one is set. Any other tag is stored as is.
        if (ReadStyle.NONE.equals(style)) {
            ReadSettings.clearNightStyle();
        } else if (styleTag.equals(ReadStyle.EYESHIELD.value()) && view.isSelected() && GlobalApp.getInstance().getReadStyle() != null) {
            ReadSettings.setStyle(GlobalApp.getInstance().getReadStyle());
        } else {
            ReadSettings.setStyle(ReadStyle.toStyle(styleTag));
        }
        reportStyle(styleTag);
        checkContentView();
        // Reads the style back because the stored style can differ from the clicked tag on the
        // NONE and restore paths.
        ReadStyle style2 = ReadSettings.getCurrentStyle();
        String styleValue = style2.value();
        for (View v : styleButtons) {
            // Night and NONE never mark a button selected, even if a tag matched.
            if (styleValue.equals(v.getTag()) && !ReadStyle.NIGHT.value().equals(v.getTag()) && !ReadStyle.NONE.value().equals(v.getTag())) {
                v.setSelected(true);
            } else {
                v.setSelected(false);
            }
        }
        // Listeners hear of the change before the menu recolors itself.
        menuListener.onStyleChanged();
        applyStyle(style2);
    }

    /**
     * Reports one event per known style tag, with a label. An unknown tag reports nothing.
     */
    private void reportStyle(String styleTag) {
        if (ReadStyle.CLASSIC.value().equals(styleTag)) {
            reportEvent("3610", "1-4", "", "默认风格");
        } else if (ReadStyle.EYESHIELD.value().equals(styleTag)) {
            reportEvent("3610", "1-4", "", "护眼模式");
        } else if (ReadStyle.NIGHT.value().equals(styleTag)) {
            reportEvent("3610", "1-4", "", "夜间风格");
        } else if (ReadStyle.NOSTALGIA.value().equals(styleTag)) {
            reportEvent("3610", "1-4", "", "怀古风格");
        } else if (ReadStyle.PEACHBLOSSOM.value().equals(styleTag)) {
            reportEvent("3610", "1-4", "", "桃花风格");
        } else if (ReadStyle.COMFORT.value().equals(styleTag)) {
            reportEvent("3610", "1-4", "", "舒适风格");
        } else if (ReadStyle.QUIET.value().equals(styleTag)) {
            reportEvent("3610", "1-4", "", "宁静风格");
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Muted because applyStyle checks a spacing radio, which would otherwise save the spacing
        // again and trigger a relayout.
        suppressListener = true;
        ReadStyle style = ReadSettings.getCurrentStyle();

        String styleValue = style.value();
        for (View v : styleButtons) {
            v.setSelected(styleValue.equals(v.getTag()) && !ReadStyle.NIGHT.value().equals(v.getTag()) && !ReadStyle.NONE.value().equals(v.getTag()));
        }

        fontSizeText.setText("" + ReadSettings.getFontSize());

        applyStyle(style);
        // Unmuted before showing, so only choices the user makes from here on are saved.
        suppressListener = false;
        super.showAtLocation(parent, gravity, x, y);
    }

    private void applyStyle(ReadStyle style) {
        applyTheme(style);
    }

    /**
     * Grays a button when its next step would hit a bound that setFontSize ignores. With a range
     * of (10, 30), decrease grays at 11 and increase grays at 29. Otherwise the button takes the
     * style's normal size-button look.
     */
    private void updateFontSizeButtons(ReadStyle style) {
        if (ReadSettings.getFontSize() == fontSizeRange.first + 1) {
            decreaseButton.setTextColor(context.getResources().getColor(R.color.gray_999999));
        } else {
            ReadStyleManager.applyStyle(decreaseButton, style, ReadStyleManager.OBJ_TYPE.MENU_ITEM_FONT_SIZE);
        }
        if (ReadSettings.getFontSize() == fontSizeRange.second - 1) {
            increaseButton.setTextColor(context.getResources().getColor(R.color.gray_999999));
        } else {
            ReadStyleManager.applyStyle(increaseButton, style, ReadStyleManager.OBJ_TYPE.MENU_ITEM_FONT_SIZE);
        }
    }

    /**
     * Order matters: applyFontColor runs last, so the graying in updateFontSizeButtons overrides
     * the MENU_ITEM_FONT_SIZE look set a few lines above.
     */
    private void applyTheme(ReadStyle style) {
        ReadStyleManager.applyStyle(styleLayout, style, ReadStyleManager.OBJ_TYPE.MENU_ITEM_BG);
        ReadStyleManager.applyStyle(decreaseButton, style, ReadStyleManager.OBJ_TYPE.MENU_ITEM_FONT_SIZE);
        ReadStyleManager.applyStyle(increaseButton, style, ReadStyleManager.OBJ_TYPE.MENU_ITEM_FONT_SIZE);
        ReadStyleManager.applyStyle(fontRadioGroup, style, ReadStyleManager.OBJ_TYPE.MENU_ITEM_BUTTON);
        ReadStyleManager.applyStyle(fontSizeLabel, style, ReadStyleManager.OBJ_TYPE.LABLE);
        ReadStyleManager.applyStyle(fontSizeText, style, ReadStyleManager.OBJ_TYPE.LABLE);
        ReadStyleManager.applyStyle(fontLabel, style, ReadStyleManager.OBJ_TYPE.LABLE);
        ReadStyleManager.applyStyle(lineSpaceLabel, style, ReadStyleManager.OBJ_TYPE.LABLE);
        ReadStyleManager.applyStyle(styleLabel, style, ReadStyleManager.OBJ_TYPE.LABLE);

        styleShadow.setBackgroundResource(ReadStyleManager.pickStyleValue(shadowIcons, style));
        styleLeftShadow.setBackgroundResource(ReadStyleManager.pickStyleValue(shadowLeftIcons, style));

        applyLineSpaceStyle(style);
        updateStyleIcons(style);
        applyFontColor(style);
    }

    /**
     * A size equal to a bound is dropped, and one beyond a bound is clamped and saved. With (10,
     * 30), a stored 11 decremented to 10 is ignored, while a stored 9 decremented to 8 is clamped
     * to 10 and saved.
     */
    private void setFontSize(int size) {
        if (size == fontSizeRange.first || size == fontSizeRange.second)
            return;

        if (size < fontSizeRange.first)
            size = fontSizeRange.first;

        if (size > fontSizeRange.second)
            size = fontSizeRange.second;

        // Updates the label, saves the size, recolors the buttons for the new size, redoes the
        // layout and then reports the size.
        fontSizeText.setText("" + size);
        ReadSettings.setFontSize(size);
        applyFontColor(ReadSettings.getCurrentStyle());
        refreshReader();
        reportEvent("3610", "1-1", "", Integer.toString(size));
    }

    /**
     * Does nothing when no reader instance exists. Otherwise the relayout runs on the render
     * thread, not on the UI thread.
     */
    private void refreshReader() {
        FBReaderApp reader = (FBReaderApp) FBReaderApp.Instance();
        if (reader != null) {
            reader.getBookReader().getAnimationManager().postRunnableToRenderThread(refreshRunnable, true);
        }
    }

    // 在渲染线程中清除文字缓存并从当前页起始位置重新排版
    private static Runnable refreshRunnable = new Runnable() {
        // Static, so it holds no reference to a menu, and every instance posts the same object.
        @Override
        public void run() {
            FBReaderApp reader = (FBReaderApp) FBReaderApp.Instance();
            if (reader != null) {
                // Builds a new cursor from the page start before the caches are cleared, so
                // setModel reopens the text at that position. A null cursor is passed through
                // unchanged.
                ZLTextWordCursor cursor = reader.BookTextView.getStartCursor();
                if (null != cursor)
                    cursor = new ZLTextWordCursor(cursor);

                reader.clearTextCaches();
                reader.BookTextView.setModel(reader.BookTextView.getModel(), cursor);
            }
        }
    };

    /**
     * Sets the style's top icon on the first three spacing buttons, styles all four, and then
     * checks the button that matches the stored spacing. That setChecked is why callers mute the
     * listener.
     */
    private void applyLineSpaceStyle(ReadStyle style) {
        Drawable d;
        d = GlobalApp.getInstance().getResources().getDrawable(ReadStyleManager.pickStyleValue(lineSpace1Icons, style));
        lineSpace1Radio.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
        d = GlobalApp.getInstance().getResources().getDrawable(ReadStyleManager.pickStyleValue(lineSpace2Icons, style));
        lineSpace2Radio.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
        d = GlobalApp.getInstance().getResources().getDrawable(ReadStyleManager.pickStyleValue(lineSpace3Icons, style));
        lineSpace3Radio.setCompoundDrawablesWithIntrinsicBounds(null, d, null, null);
        ReadStyleManager.applyStyle(lineSpace4Radio, style, ReadStyleManager.OBJ_TYPE.MENU_ITEM_BUTTON);
        ReadStyleManager.applyStyle(lineSpace3Radio, style, ReadStyleManager.OBJ_TYPE.MENU_ITEM_BUTTON);
        ReadStyleManager.applyStyle(lineSpace2Radio, style, ReadStyleManager.OBJ_TYPE.MENU_ITEM_BUTTON);
        ReadStyleManager.applyStyle(lineSpace1Radio, style, ReadStyleManager.OBJ_TYPE.MENU_ITEM_BUTTON);
        int lineSpace = ReadSettings.getLineSpace();
        if (8 == lineSpace) {
            lineSpace1Radio.setChecked(true);
        } else if (20 == lineSpace) {
            lineSpace2Radio.setChecked(true);
        } else if (30 == lineSpace) {
            lineSpace3Radio.setChecked(true);
        } else {
            lineSpace4Radio.setChecked(true);
        }
    }

    /**
     * Only the night style swaps in the dark icon set. Every other style uses the regular icons.
     */
    private void updateStyleIcons(ReadStyle style) {
        if (style == ReadStyle.NIGHT) {
            classicButton.setImageResource(R.drawable.icon_style_item_default_night);
            peachblossomButton.setImageResource(R.drawable.icon_style_item_peachblossom_night);
            quietButton.setImageResource(R.drawable.icon_style_item_quiet_night);
            comfortButton.setImageResource(R.drawable.icon_style_item_comfort_night);
            nostalgiaButton.setImageResource(R.drawable.icon_style_item_nostalgia_night);
        } else {
            classicButton.setImageResource(R.drawable.icon_style_item_default);
            peachblossomButton.setImageResource(R.drawable.icon_style_item_peachblossom);
            quietButton.setImageResource(R.drawable.icon_style_item_quiet);
            comfortButton.setImageResource(R.drawable.icon_style_item_comfort);
            nostalgiaButton.setImageResource(R.drawable.icon_style_item_nostalgia);
        }
    }

    /**
     * 18 is the same default that the default-size button sets. The button's color shows whether
     * the current size is that default. The size buttons are then re-grayed for the current size.
     */
    private void applyFontColor(ReadStyle style) {
        if (18 != ReadSettings.getFontSize()) {
            defaultFontSizeButton.setTextColor(ReadStyleManager.pickStyleValue(fontSizeColors, style));
        } else {
            defaultFontSizeButton.setTextColor(ReadStyleManager.pickStyleValue(defaultFontSizeColors, style));
        }
        updateFontSizeButtons(style);
    }
}
