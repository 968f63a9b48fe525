/*
 * Text element for a horizontal divider line, with a per-instance height that starts at -1 and
 * that reset returns to -1. Static helpers convert fixed dp margins to pixels once and cache the
 * results.
 */
package org.geometerplus.zlibrary.text.view;

import android.content.Context;

public final class ZLTextHorizontalDividerLineElement extends ZLTextElement {
    private final static int DIVIDER_LINE_TOP_MARGIN = 30;// 分割线上边的间隙
    private final static int DIVIDER_LINE_BOTTOM_MARGIN = 15;// 分割线下边的间隙
    private final static int TOP_MARGIN = 80;
    /**
     * -1 marks a cache that has not been computed. Each cache is filled on the first call and
     * reused afterwards, so a later density change is not picked up.
     */
    private static int TopMargin = -1;
    private static int dividerTopMargin = -1;
    private static int dividerBottomMargin = -1;
    /**
     * -1 means the height is unset.
     */
    private int mHeight = -1;
    
    public int getHeight() {
    	return mHeight;
    }
    
    public void setHeight(int height) {
    	mHeight = height;
    }
    
    public static int getDividerLineTopMarginInPixel(Context con) {
		if (dividerTopMargin < 0) {
			final float density = con.getResources()
					.getDisplayMetrics().density;
			// Adding 0.5 before the cast rounds to the nearest pixel, so 30 at density 1.5 gives
			// (int)45.5, which is 45.
			dividerTopMargin = (int) (DIVIDER_LINE_TOP_MARGIN * density + 0.5f);
		}
		return dividerTopMargin;
	}
	public static int getDividerLineBottomMarginInPixel(Context con) {
		if (dividerBottomMargin < 0) {
			final float density = con.getResources()
					.getDisplayMetrics().density;
			dividerBottomMargin = (int) (DIVIDER_LINE_BOTTOM_MARGIN * density + 0.5f);
		}
		return dividerBottomMargin;
	}

	public static int getTopMarginInPixel(Context con) {
		if (TopMargin < 0) {
			final float density = con.getResources()
					.getDisplayMetrics().density;
			TopMargin = (int)(TOP_MARGIN * density + 0.5f);
		}
		return TopMargin;	
	}
    
    public void reset() {
    	mHeight = -1;
    }
}
