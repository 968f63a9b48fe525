/*
 * An edit text that, while empty, draws its own centred search hint: a state-dependent search icon
 * followed by fixed placeholder text, measured and placed as one block. readAttributes supplies
 * the icon size, hint colour and text size, and initPaint applies them. onDraw paints the hint
 * over the normal content, reading state each time to choose the icon. The icon is loaded on
 * attach and released on detach.
 */
package com.ixneren.boutique.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.util.DisplayMetrics;

import com.changcheng.qbmfwjxs.R;
import com.changcheng.qbmfwjxs.ResourceStyles;
import com.ixneren.reader.ui.util.GlobalApp;
import com.cysanor.common.utils.NetworkUtils;

public class SearchView extends AppCompatEditText {
    private Drawable clearIcon;//搜索图标
    private float iconSize = 0.0f;//搜索图标尺寸
    private Paint hintPaint;//提示
    private float hintTextSize = 0.0f;//字体大小
    private int hintColor = Color.BLACK;//字体颜色
    private int state=0;

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
        initPaint();
    }

    /**
     * Values 0, 1 and 2 select one of three search icons; any other value keeps whatever icon is
     * already loaded. No redraw is requested here, so the change appears on the next draw.
     */
    public void setState(int state){
        this.state=state;
    }

    public int getState(){
        return state;
    }


    /**
     * 读取属性
     *
     * @param context context
     * @param attrs   属性值
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        // Indices 0, 1 and 2 of the searchedit attribute array are hint colour, hint text size and
        // icon size. Missing sizes are converted from dp with density plus 0.5; for example,
        // density 3 gives 42.5 px text and a 54.5 px icon.
        TypedArray a = context.obtainStyledAttributes(attrs, ResourceStyles.TabSwitcherAttrs.searchedit);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        iconSize = a.getDimension(2, 18 * metrics.density + 0.5f);
        hintColor = a.getColor(0, 0xff848484);
        hintTextSize = a.getDimension(1, 14 * metrics.density + 0.5f);//默认字体大小为14dp
        a.recycle();
    }

    /**
     * 初始化画笔
     */
    private void initPaint() {
        hintPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        hintPaint.setColor(hintColor);
        hintPaint.setTextSize(hintTextSize);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawHint(canvas);
    }

    /**
     * 绘制提示
     *
     * @param canvas canvas
     */
    private void drawHint(Canvas canvas) {
        // The hint is painted only when the field holds no text. It is drawn directly on the
        // canvas, not through the EditText hint attribute.
        String hintString = getText().toString();
        if (hintString.length() == 0) {//输入框中没有字时
            float textWidth = hintPaint.measureText("书名/作者/关键词");//文字宽度
            float textHeight=getTextHeight(hintPaint);
            // Example: view width 600, text width 200, iconSize 54 and a 13dp gap of 39 px at
            // density 3 give countWidth 293. hintLength is then (600 - 293) / 2 = 153.5, which
            // centres icon and text as one block.
            float hintWidth = iconSize+NetworkUtils.dip2px(GlobalApp.getInstance(), 13);//图标宽度加图标和文字间距

            float countWidth = textWidth + hintWidth;
            float hintLength = (getWidth() - countWidth) / 2;
            float hintTop = ((getHeight() - iconSize) / 2);
            canvas.save();
            // Adding the scroll offsets keeps the hint fixed in the visible area after the edit
            // text has scrolled its content.
            canvas.translate(hintLength + getScrollX(), hintTop + getScrollY());
            // The drawable is reloaded for the current state on every draw and drawn at its
            // intrinsic size. The iconSize bounds set in onAttachedToWindow therefore apply only
            // when state is outside 0–2. If loading on attach failed, clearIcon stays null and
            // only the text is drawn.
            if (clearIcon != null) {
                switch (state){
                    case 0://白色
                        clearIcon= getContext().getResources().getDrawable(R.drawable.icon_search_white);
                        break;
                    case 1://999999
                        clearIcon= getContext().getResources().getDrawable(R.drawable.icon_search_999999);
                        break;
                    case 2://666666
                        clearIcon= getContext().getResources().getDrawable(R.drawable.icon_search_666666);
                        break;
                }

                clearIcon.setBounds(0, 0, clearIcon.getIntrinsicWidth(), clearIcon.getIntrinsicHeight());
                clearIcon.draw(canvas);
            }
            // The baseline is the bottom of a vertically centred text box, minus the font's bottom
            // metric, minus hintTop because the canvas is already shifted down. Example: height
            // 120, textHeight 50, bottom 10 and hintTop 33 give 120 - 35 - 10 - 33 = 42, which is
            // 75 in view coordinates with zero scroll.
            canvas.drawText(
                    "书名/作者/关键词",
                    getScrollX() + iconSize +NetworkUtils.dip2px(GlobalApp.getInstance(),13),
                    getHeight() - (getHeight() - textHeight) / 2 + getScrollY() - hintPaint.getFontMetrics().bottom - hintTop, hintPaint);
            // Restoring undoes the translate, so later drawing on this canvas is not offset.
            canvas.restore();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Exceptions while loading are swallowed, leaving clearIcon null so drawHint skips the
        // icon.
        if (clearIcon == null) {
            try {
                clearIcon = getContext().getResources().getDrawable(R.drawable.icon_search_white);
                clearIcon.setBounds(0, 0, (int) iconSize, (int) iconSize);
            } catch (Exception e) {
                // Do nothing.
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the callback unlinks the drawable from this view. Setting the field to null
        // makes onAttachedToWindow load a fresh icon on reattach.
        if (null != this.clearIcon) {
            this.clearIcon.setCallback(null);
            this.clearIcon = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * The full line box from the top to the bottom font metric, wider than ascent plus descent.
     * drawHint uses it to centre the hint text vertically.
     */
    public float getTextHeight(Paint mPaint) {
        Paint.FontMetrics metrics = mPaint.getFontMetrics();
        return metrics.bottom - metrics.top;
    }
}
