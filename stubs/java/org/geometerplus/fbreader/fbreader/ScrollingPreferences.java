// Stand-in for FBReader's ScrollingPreferences (FBReader core, not available): the page-turn animation option.
package org.geometerplus.fbreader.fbreader;

import org.geometerplus.zlibrary.core.options.ZLEnumOption;
import org.geometerplus.zlibrary.core.view.ZLViewEnums;

/**
 * Holds only the animation option; FBReader's class has more scrolling options.
 */
public class ScrollingPreferences {
    private static ScrollingPreferences ourInstance;

    public final ZLEnumOption<ZLViewEnums.Animation> AnimationOption =
            new ZLEnumOption<ZLViewEnums.Animation>("Scrolling", "Animation", ZLViewEnums.Animation.slide);

    public static synchronized ScrollingPreferences Instance() {
        if (ourInstance == null) {
            ourInstance = new ScrollingPreferences();
        }
        return ourInstance;
    }
}
