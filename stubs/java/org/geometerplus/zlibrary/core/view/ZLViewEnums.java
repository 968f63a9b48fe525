// Stand-in for FBReader's ZLViewEnums (FBReader core, not available): page animations and the three pages a view paints.
package org.geometerplus.zlibrary.core.view;

public interface ZLViewEnums {
    enum Animation {
        none, curl, slide, shift, vertical, autoread_overlap, autoread_scroll
    }

    enum PageIndex {
        previous, current, next
    }
}
