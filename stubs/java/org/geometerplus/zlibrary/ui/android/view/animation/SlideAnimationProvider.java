// Stand-in for FBReader's SlideAnimationProvider (FBReader core, not available): the turning page slides off over the page beneath.
package org.geometerplus.zlibrary.ui.android.view.animation;

import android.graphics.Canvas;

import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

class SlideAnimationProvider extends BaseNormalAnimationProvider {
    SlideAnimationProvider(ZLAndroidWidget widget, AnimationManager manager) {
        super(widget, manager);
    }

    /** Forward: the current page moves left (mOffsetX < 0) uncovering the next one. */
    @Override
    boolean drawForward(Canvas canvas) {
        canvas.drawBitmap(myNextPageBitmap, 0, 0, myPaint);
        canvas.drawBitmap(myCurrentPageBitmap, mOffsetX, 0, myPaint);
        return true;
    }

    /** Backward: the previous page comes in from the left (mOffsetX > 0) over the current one. */
    @Override
    boolean drawBackward(Canvas canvas) {
        canvas.drawBitmap(myCurrentPageBitmap, 0, 0, myPaint);
        canvas.drawBitmap(myPrevPageBitmap, mOffsetX - mWidth, 0, myPaint);
        return true;
    }
}
