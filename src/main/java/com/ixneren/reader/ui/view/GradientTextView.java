/*
 * Text view that, when inflated with attributes, reads a start color and an end color from its
 * styled attributes, with white as the default, and splits each into red, green and blue parts
 * held in GradientColor objects. The single-argument constructor skips attribute reading, so both
 * colors stay at -1 and no GradientColor is created.
 */
package com.ixneren.reader.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

import com.changcheng.qbmfwjxs.R;
import com.changcheng.qbmfwjxs.ResourceStyles;

public class GradientTextView extends AppCompatTextView{
	
	private int startColor = -1;
	private int endColor = -1;
    private GradientColor startGradient;
    private GradientColor endGradient;
	
	public GradientTextView(Context context) {
		super(context);
	}

	public GradientTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
        initAttributes(attrs);
	}

	public GradientTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
        initAttributes(attrs);
	}
    
    private void initAttributes(AttributeSet attrs) {
        // Index 0 of the returned array gives the start color and index 1 the end color; the
        // TypedArray is recycled right after these reads, so it must not be read later.
        TypedArray a = getContext().obtainStyledAttributes(attrs, ResourceStyles.TabSwitcherAttrs.GradientText);

        startColor = a.getColor(0, getResources().getColor(R.color.white));
        endColor = a.getColor(1, getResources().getColor(R.color.white));

        a.recycle();
        applyGradients();
    }
    
    private void applyGradients() {
        startGradient = createGradient(startColor);
        endGradient = createGradient(endColor);
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
    
    /**
     * Pulls out each 8-bit channel by masking and then shifting, and alpha is dropped; for example
     * 0xFF336699 gives red 0x33 (51), green 0x66 (102) and blue 0x99 (153).
     */
    private GradientColor createGradient(int color) {
        int red = (color & 0xFF0000) >> 16;
        int green = (color & 0x00FF00) >> 8;
        int blue = (color & 0x0000FF);
        return new GradientColor(red, green, blue);
    }
    
    /**
     * Holds one color's three channels, each in the range 0 to 255.
     */
    private class GradientColor {

        public int red;
        public int green;
        public int blue;

        public GradientColor(int red, int green, int blue) {
            this.red = red;
            this.green = green;
            this.blue = blue;
        }
    }
}
