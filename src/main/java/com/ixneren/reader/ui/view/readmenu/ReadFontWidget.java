/*
 * Provides the font-size popup of the reading menu. The seek bar, the increase and decrease
 * buttons, and each showing of the popup all route through setFontSize. That method clamps the
 * value to the settings range, moves the seek bar, updates the tip text and stores the size in
 * ReadSettings. It then posts a shared task to the reader's render thread, which relays out the
 * book at the current page start.
 */
package com.ixneren.reader.ui.view.readmenu;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.ui.util.ReadSettings;
import com.ixneren.reader.ui.widget.FontSizeButton;
import com.cysanor.common.utils.LogUtils;

import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.zlibrary.text.view.ZLTextWordCursor;

public class ReadFontWidget extends ReadMenuBasePopupWindow implements SeekBar.OnSeekBarChangeListener {

    private final SeekBar seekBar;
    private TextView tipText;
    private FontSizeButton increaseButton;
    private FontSizeButton decreaseButton;
    /**
     * Read from settings once at construction; first is the minimum and second is the maximum
     * size, as setFontSize uses them.
     */
    private Pair<Integer, Integer> fontSizeRange;

    public ReadFontWidget(Context context) {
        super(context);
        View content = LayoutInflater.from(context).inflate(R.layout.read_menu_fontstyle, null);
        setContentView(content);

        // 设置范围
        fontSizeRange = ReadSettings.getFontSizeRange();

        seekBar = (SeekBar) findContentView(R.id.seekbar);
        seekBar.setOnSeekBarChangeListener(this);
        tipText = (TextView) findContentView(R.id.txt_font_tip);
        increaseButton = (FontSizeButton) findContentView(R.id.txt_font_increase);
        decreaseButton = (FontSizeButton) findContentView(R.id.txt_font_decrease);
        // Both buttons step from the stored size rather than the seek bar, and rely on setFontSize
        // to clamp at either end.
        this.increaseButton.setDoAction(new Runnable() {
            @Override
            public void run() {
                int fontSize = ReadSettings.getFontSize();
                setFontSize(fontSize + 1);
            }
        });
        this.decreaseButton.setDoAction(new Runnable() {
            @Override
            public void run() {
                int fontSize = ReadSettings.getFontSize();
                setFontSize(fontSize - 1);
            }
        });

        seekBar.setEnabled(true);
        // The seek bar starts at 0, so its lower part lies below the minimum and is clamped up by
        // setFontSize.
        seekBar.setMax(fontSizeRange.second);
        setFontSize(ReadSettings.getFontSize());
    }

    private void setFontSize(int fontSize) {
        LogUtils.logWarn(this, "font size now:" + fontSize + ", min:" + fontSizeRange.first + ", max:" + fontSizeRange.second);

        if (fontSize < fontSizeRange.first) {
            fontSize = fontSizeRange.first;
        }
        if (fontSize > fontSizeRange.second) {
            fontSize = fontSizeRange.second;
        }
        // When the value differs, SeekBar.setProgress calls onProgressChanged, which runs
        // setFontSize once more with the same clamped value; that nested call does not change the
        // progress again, so it stops there.
        setSeekProgress(fontSize);
        showFontSizeTip(fontSize);
        ReadSettings.setFontSize(fontSize);
        applyFontSize();
    }

    private void setSeekProgress(int value) {
        seekBar.setProgress(value);
    }

    /**
     * 重绘文本视图、设置
     */
    private void applyFontSize() {
        final FBReaderApp fbr = (FBReaderApp) FBReaderApp.Instance();
        if (fbr != null) {
            fbr.getBookReader().getAnimationManager().postRunnableToRenderThread(redrawTask, true);
        }
    }

    /**
     * Static and stateless, so every widget posts the same task; it reads the app instance when it
     * runs rather than when it is posted.
     */
    private static Runnable redrawTask = new Runnable() {
        public void run() {
            final FBReaderApp fbr = (FBReaderApp) FBReaderApp.Instance();
            if (fbr != null) {
                ZLTextWordCursor cursor = fbr.BookTextView.getStartCursor();

                // The start cursor is copied before the text caches are cleared, and setModel
                // reloads the same model at that copy so the page keeps its position under the new
                // size.
                if (cursor != null) {
                    cursor = new ZLTextWordCursor(cursor);
                }

                fbr.clearTextCaches();
                fbr.BookTextView.setModel(fbr.BookTextView.getModel(), cursor);
            }
        }
    };

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Re-syncs the controls and the layout with the stored size each time the popup is shown.
        setFontSize(ReadSettings.getFontSize());
        super.showAtLocation(parent, gravity, x, y);
    }

    private void showFontSizeTip(int fontSize) {
        tipText.setText(GlobalApp.getInstance().getApplicationContext().getString(R.string.txt_curr_font, fontSize));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A progress of 0 is ignored, so dragging to the far left leaves the size unchanged
        // instead of clamping it to the minimum.
        if (progress == 0) return;
        setFontSize(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
