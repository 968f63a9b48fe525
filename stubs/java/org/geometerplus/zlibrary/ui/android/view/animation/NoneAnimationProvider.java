// Stand-in for FBReader's NoneAnimationProvider (FBReader core, not available): no animation: the current page stays until the turn replaces it.
package org.geometerplus.zlibrary.ui.android.view.animation;

import android.graphics.Canvas;

import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

class NoneAnimationProvider extends BaseNormalAnimationProvider {
    NoneAnimationProvider(ZLAndroidWidget widget, AnimationManager manager) {
        super(widget, manager);
    }

    @Override
    boolean drawForward(Canvas canvas) {
        return drawStatic(canvas);
    }

    @Override
    boolean drawBackward(Canvas canvas) {
        return drawStatic(canvas);
    }
}
