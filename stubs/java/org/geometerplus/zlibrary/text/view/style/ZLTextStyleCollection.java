// Stand-in for FBReader's ZLTextStyleCollection (FBReader core, not available): holds the base text style.
package org.geometerplus.zlibrary.text.view.style;

public class ZLTextStyleCollection {
    private static ZLTextStyleCollection ourInstance;

    private final ZLTextBaseStyle myBaseStyle = new ZLTextBaseStyle();

    public static synchronized ZLTextStyleCollection Instance() {
        if (ourInstance == null) {
            ourInstance = new ZLTextStyleCollection();
        }
        return ourInstance;
    }

    public ZLTextBaseStyle getBaseStyle() {
        return myBaseStyle;
    }
}
