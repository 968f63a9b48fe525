// Stand-in for FBReader's ZLibrary (FBReader core, not available): the platform library singleton and its screen-orientation option.
package org.geometerplus.zlibrary.core.library;

import org.geometerplus.zlibrary.core.options.ZLStringOption;

public abstract class ZLibrary {
    private static ZLibrary ourImplementation;

    public final ZLStringOption OrientationOption = new ZLStringOption("LookNFeel", "Orientation", "portrait");

    protected ZLibrary() {
        ourImplementation = this;
    }

    /** FBReader's application creates the library at start; here the first caller does. */
    public static ZLibrary Instance() {
        if (ourImplementation == null) {
            new org.geometerplus.zlibrary.ui.android.library.ZLAndroidLibrary();
        }
        return ourImplementation;
    }
}
