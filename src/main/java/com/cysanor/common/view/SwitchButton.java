/*
 * A self-drawn toggle: a rounded track in the checked or unchecked color, with a round knob at the
 * right end when checked and the left end when not. A click flips the state through setChecked,
 * which redraws and notifies up to two listeners. The two setOnCheckedChangeListener overloads
 * store separate fields, so one listener of each interface can be set at once.
 */
package com.cysanor.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class SwitchButton extends View {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(SwitchButton view, boolean isChecked);
    }

    public interface OnSwitchChangeListener {
        void onSwitchChanged(SwitchButton switchButton, boolean checked);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    /**
     * Starts unchecked; the AttributeSet is only handed to View, so no state or colors come from
     * XML.
     */
    private boolean checked;
    private int checkedColor = Color.parseColor("#FFA92D");
    private int uncheckColor = Color.parseColor("#DDDDDD");
    private int buttonColor = Color.WHITE;
    private OnCheckedChangeListener checkedListener;
    private OnSwitchChangeListener switchListener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setChecked(!checked);
            }
        });
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.checkedListener = listener;
    }

    public void setOnCheckedChangeListener(OnSwitchChangeListener listener) {
        this.switchListener = listener;
    }

    public void setChecked(boolean checked) {
        // Setting the current state again is a no-op: neither listener fires and nothing is
        // redrawn.
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        invalidate();
        // Listeners fire for programmatic calls as well as clicks, the checked-change one before
        // the switch-change one.
        if (checkedListener != null) {
            checkedListener.onCheckedChanged(this, checked);
        }
        if (switchListener != null) {
            switchListener.onSwitchChanged(this, checked);
        }
    }

    public boolean isChecked() {
        return checked;
    }

    public void setCheckedColor(int color) {
        // The color setters do not invalidate, so a new color shows at the next redraw.
        checkedColor = color;
    }

    public void setUncheckColor(int color) {
        uncheckColor = color;
    }

    public void setButtonColor(int color) {
        buttonColor = color;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();
        rect.set(0, 0, w, h);
        paint.setColor(checked ? checkedColor : uncheckColor);
        // Corner radius h/2 gives fully round ends; a 100x40 view draws a pill with 20 px end
        // radius.
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        paint.setColor(buttonColor);
        // Knob radius is 2 px under half the height; in a 100x40 view its center is x 80 when
        // checked and x 20 when not, at y 20.
        canvas.drawCircle(checked ? w - h / 2 : h / 2, h / 2, h / 2 - 2, paint);
    }
}
