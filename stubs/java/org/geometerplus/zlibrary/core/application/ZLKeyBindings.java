// Stand-in for FBReader's ZLKeyBindings (FBReader core, not available): which action a key (short or long press) runs.
package org.geometerplus.zlibrary.core.application;

import java.util.HashMap;

public class ZLKeyBindings {
    private final HashMap<String, String> myBindings = new HashMap<String, String>();

    public void bindKey(int key, boolean longPress, String actionId) {
        myBindings.put(key + ":" + longPress, actionId);
    }

    /** The action id bound to the key, or null. */
    public String getBinding(int key, boolean longPress) {
        return myBindings.get(key + ":" + longPress);
    }
}
