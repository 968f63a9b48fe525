// Stand-in for FBReader's CurlAnimationProvider (FBReader core, not available): page curl drawn as a slide (the curl geometry is not rebuilt).
package org.geometerplus.zlibrary.ui.android.view.animation;

import org.geometerplus.zlibrary.ui.android.view.ZLAndroidWidget;

class CurlAnimationProvider extends SlideAnimationProvider {
    CurlAnimationProvider(ZLAndroidWidget widget, AnimationManager manager) {
        super(widget, manager);
    }
}
