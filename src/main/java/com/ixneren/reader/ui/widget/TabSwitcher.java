/*
 * Draws a row of equal-width text tabs with a bar indicator under the selected one and optional
 * red dots, and keeps the selection in step with an attached ViewPager. Taps reach setTabItem
 * through onTouchEvent, and pager page changes reach it through onPageSelected. setTabItem stores
 * selectedTab, notifies the OnTabSwitchListener, moves the pager and repositions the indicator
 * through updateIndicator. onMeasure computes tabWidth, bounds and, when no title size was given,
 * a text size, all of which onDraw relies on. Touches are consumed without effect while the pager
 * reports a non-idle scroll state.
 */
package com.ixneren.reader.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.changcheng.qbmfwjxs.ResourceStyles;
import com.ixneren.readerapi.beans.entity.Tab;
import com.cysanor.common.utils.NetworkUtils;

public class TabSwitcher extends View implements ViewPager.OnPageChangeListener {
    private static final String TAG = TabSwitcher.class.getSimpleName();
    private final int defaultIndicatorColor = Color.parseColor("#000fff");
    private final int defaultTextColor = Color.parseColor("#000fff");
    /**
     * Sentinel for selectedTab before any tab is chosen; with it, updateIndicator places the bar
     * one tab to the left of the first, e.g. tabWidth 100 and indicatorWidth 30 give left -65,
     * outside the view.
     */
    private final int noSelection = -1;
    /**
     * paints for the indicator, the titles and the red dot
     */
    private Paint indicatorPaint;
    private Paint textPaint;
    private Paint redDotPaint;
    /**
     * rects used while measuring and drawing
     */
    private RectF bounds;
    private Rect indicatorRect;
    private Rect textBounds;
    /**
     * attr of color
     */
    private int indicatorColor;
    private int textColor;
    private float titleSize;
    /**
     * height of the indicator bar (script weight)
     */
    private int indicatorHeight;
    private int indicatorWidth;
    private Tab[] titles;
    /**
     * Indicator position cached by updateIndicator and read by onDraw; it only changes when
     * updateIndicator runs.
     */
    private int indicatorLeft;
    private int indicatorTop;
    private int selectedTab = noSelection;
    private OnTabSwitchListener listener;
    private int tabWidth;
    /**
     * Touch state set on ACTION_DOWN and cleared once the gesture ends, so a MOVE or UP without a
     * preceding DOWN does nothing.
     */
    private boolean pressed = false;
    private boolean pressedOnSelected = false;
    private ViewPager viewPager;
    /**
     * Last ViewPager scroll state, used by onTouchEvent to ignore touches while the pager is
     * moving.
     */
    private int scrollState;
    private float circleRadius;
    /**
     * True when the current switch came from the pager and false when it came from a tap; passed
     * to the listener as fromPager.
     */
    private boolean pageSelected;

    public TabSwitcher(Context context) {
        this(context, null);
    }

    public TabSwitcher(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The paints must exist before the setters below run, because those setters write into
        // them.
        init();
        TypedArray array = context.obtainStyledAttributes(attrs, ResourceStyles.TabSwitcherAttrs.TabSwitcher);
        try {
            setIndicatorColor(array.getColor(0, defaultIndicatorColor));
            setTextColor(array.getColor(1, defaultTextColor));
            setScriptWeight(array.getDimensionPixelOffset(3, 3));
            setIndicatorWidth(array.getDimensionPixelOffset(4, (int) NetworkUtils.dpToPx(getContext(), 10.0F)));
            // A size of 0 is a marker: onMeasure replaces it with a size derived from the view
            // height.
            setTitleSize(array.getDimension(5, 0));
            setCircleRadius(array.getDimension(7, 3));
            setTextType(array.getBoolean(6, false));
        } finally {
            array.recycle();
        }
    }

    public void setOnTabSwitchListener(OnTabSwitchListener listener) {
        this.listener = listener;
    }

    private void setTextType(boolean isBold) {
        if (isBold)
            textPaint.setTypeface(Typeface.DEFAULT_BOLD);
        else
        textPaint.setTypeface(Typeface.DEFAULT);
    }

    public Tab[] getTitles() {
        return titles;
    }

    public void setIndicatorColor(int color) {
        indicatorColor = color;
        indicatorPaint.setColor(color);
        postInvalidate();
    }

    public void setRedDot(int position, boolean show) {
        // Positions at or past the end are ignored; the flag lives on the Tab object itself, so it
        // stays set until cleared.
        if (titles == null || position >= titles.length) return;
        titles[position].showRedDot = show;
        postInvalidate();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        textPaint.setColor(color);
        postInvalidate();
    }

    public void setTitles(Tab... titles) {
        this.titles = titles;
        // A new tab count changes tabWidth, so a fresh measure pass is needed before drawing.
        requestLayout();
        postInvalidate();
    }

    public void setScriptWeight(int scriptWeight) {
        this.indicatorHeight = scriptWeight;
        postInvalidate();
    }

    public void setIndicatorWidth(int width) {
        // Does not invalidate; the bar's left edge uses the new width only after the next
        // updateIndicator call.
        this.indicatorWidth = width;
    }

    public void setTitleSize(float size) {
        this.titleSize = size;
        textPaint.setTextSize(size);
        postInvalidate();
    }

    public void setTabItem(int which) {
        Log.i(TAG, "setTabItem = " + which);
        // Returning on the already-selected tab ends the loop tap → setCurrentItem →
        // onPageSelected → setTabItem, because selectedTab is assigned before the pager is moved.
        if (which < 0 || titles == null || which > titles.length || titles.length == 0 || which == selectedTab) {
            return;
        }

        // The guard lets which equal the tab count through, so the selection is clamped to the
        // last index, e.g. 4 tabs and which 4 give selectedTab 3.
        selectedTab = Math.max(0, Math.min(which, titles.length - 1));

        if (listener != null) {
            listener.onTabSwitch(titles[selectedTab].title, selectedTab, pageSelected);
        }

        if (viewPager != null) {
            viewPager.setCurrentItem(which, true);
            viewPager.getAdapter().notifyDataSetChanged();
        }

        updateIndicator(selectedTab);
    }

    private void init() {
        bounds = new RectF();
        indicatorRect = new Rect();
        textBounds = new Rect();

        indicatorPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG) {
            {
                setStyle(Style.FILL);
            }
        };
        textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG) {
            {
                setTextAlign(Align.CENTER);
            }
        };
        redDotPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG) {
            {
                setStyle(Style.FILL);
            }
        };
        // The dot colour comes from the system resources, not from this view's attributes.
        redDotPaint.setColor(Resources.getSystem().getColor(android.R.color.holo_red_light));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        bounds.set(0, 0, width, height);

        if (titles != null && titles.length > 0) {
            // Integer division drops the remainder, e.g. width 403 with 4 tabs gives 100, leaving
            // 3 unused pixels on the right.
            tabWidth = width / titles.length;
        }
        if (((int) titleSize) == 0) {
            // Example: height 120 and indicatorHeight 3 give a title size of 117 × 0.35 = 40.95.
            setTitleSize((height - indicatorHeight) * 0.35f);
        }
        if (!isInEditMode()) {
            // The indicator is recomputed here because its position depends on tabWidth and
            // bounds, which may have just changed.
            updateIndicator(selectedTab);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (titles == null || titles.length == 0) return;

        indicatorRect.set(indicatorLeft, indicatorTop, indicatorLeft + indicatorWidth, indicatorTop + indicatorHeight);
        canvas.drawRect(indicatorRect, indicatorPaint);

        for (int i = 0; i < titles.length; i++) {
            Tab tab = titles[i];
            // get text specs
            textPaint.getTextBounds(tab.title, 0, tab.title.length(), textBounds);
            // calculate text X,Y
            float left = i * tabWidth;
            float lineX = left + 0.5f * tabWidth;
            // Centres the text vertically in the area above the indicator; subtracting
            // textBounds.bottom shifts the baseline up by the part of the glyphs below it.
            float titleY = 0.5f * textBounds.height() + 0.5f * (bounds.height() - indicatorHeight) - textBounds.bottom;

            if (tab.showRedDot) {
                // The dot sits 5 pixels to the right of the text's right edge and one text height
                // above the baseline, near the title's top-right corner.
                canvas.drawCircle(lineX + 0.5f * textBounds.width() + 5,
                        titleY - textBounds.height(), circleRadius, redDotPaint);
            }

            // The colour is reset for every tab, because the shared paint keeps whatever colour
            // the previous title left on it.
            textPaint.setColor(selectedTab == i ? indicatorColor : textColor);
            canvas.drawText(tab.title, lineX, titleY, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollState != ViewPager.SCROLL_STATE_IDLE) {
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                // Example: with tabWidth 100, a touch at x = 250 maps to index 2.
                int touchedIndex = (int) (event.getX() / tabWidth);
                pressedOnSelected = touchedIndex == selectedTab;
                return true;
            case MotionEvent.ACTION_MOVE:
                // Dragging that started on the selected tab moves the pager live to the tab under
                // the finger.
                if (pressedOnSelected && viewPager != null) {
                    viewPager.setCurrentItem((int) (event.getX() / tabWidth), true);
                    viewPager.getAdapter().notifyDataSetChanged();
                    return true;
                } else if (pressed) {
                    return true;
                }
                // not pressed: falls through and resets the touch state
            case MotionEvent.ACTION_UP:
                if (pressed) {
                    // Marks the coming switch as a tap so the listener receives fromPager false.
                    pageSelected = false;
                    setTabItem((int) (event.getX() / tabWidth));
                }
                // falls through to reset the touch state
            default:
                pressedOnSelected = false;
                pressed = false;
        }
        return true;
    }

    private void updateIndicator(int which) {
        // Centres the bar under the tab, e.g. which 2, tabWidth 100 and indicatorWidth 30 give
        // left 200 + 35 = 235; the top is pinned to the view's bottom edge.
        indicatorLeft = which * tabWidth + (int) (0.5f * tabWidth - 0.5 * indicatorWidth);
        indicatorTop = (int) (bounds.bottom - indicatorHeight);
        postInvalidate();
    }

    public void setViewPager(ViewPager viewPager) {
        this.viewPager = viewPager;
        if (viewPager != null) {
            // Registers this view so the pager's page and scroll-state changes flow back into
            // onPageSelected and onPageScrollStateChanged.
            viewPager.addOnPageChangeListener(this);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Set before setTabItem so the listener reports the switch as coming from the pager.
        pageSelected = true;
        setTabItem(position);

    }

    @Override
    public void onPageScrollStateChanged(int state) {
        this.scrollState = state;
    }

    public void setCircleRadius(float dimension) {
        circleRadius = dimension;
        postInvalidate();
    }

    public interface OnTabSwitchListener {
        /**
         * @param title     title
         * @param position  position
         * @param fromPager true when switched by the ViewPager, false when tapped
         */
        void onTabSwitch(String title, int position, boolean fromPager);
    }
}
