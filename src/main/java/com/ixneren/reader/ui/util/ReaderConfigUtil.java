/*
 * Passes straight through to ReadSettings for the current page-turn animation.
 */
package com.ixneren.reader.ui.util;

import org.geometerplus.zlibrary.core.view.ZLViewEnums;

public class ReaderConfigUtil {

    public static ZLViewEnums.Animation getPageAnimation() {
        return ReadSettings.getAnimation();
    }
}
