// Stand-in for FBReader's ShiftAnimationProvider (FBReader core, not available): both pages move side by side.
package org.geometerplus.zlibrary.ui.android.view.animation;

import android.graphics.Canvas;

import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

/**
 * Draws the current page beside its neighbour, both moved by the horizontal offset.
 */
class ShiftAnimationProvider extends BaseNormalAnimationProvider {
    ShiftAnimationProvider(ZLAndroidWidget widget, AnimationManager manager) {
        super(widget, manager);
    }

    @Override
    boolean drawForward(Canvas canvas) {
        canvas.drawBitmap(myCurrentPageBitmap, mOffsetX, 0, myPaint);
        canvas.drawBitmap(myNextPageBitmap, mOffsetX + mWidth, 0, myPaint);
        return true;
    }

    @Override
    boolean drawBackward(Canvas canvas) {
        canvas.drawBitmap(myPrevPageBitmap, mOffsetX - mWidth, 0, myPaint);
        canvas.drawBitmap(myCurrentPageBitmap, mOffsetX, 0, myPaint);
        return true;
    }
}
