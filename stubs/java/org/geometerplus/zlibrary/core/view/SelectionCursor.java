// Stand-in for FBReader's SelectionCursor (FBReader core, not available): the two handles of a text selection.
package org.geometerplus.zlibrary.core.view;

public abstract class SelectionCursor {
    public enum Which {
        Left, Right
    }
}
