// Stand-in for FBReader's ZLColorOption (FBReader core, not available): a colour setting kept in SharedPreferences as ARGB.
package org.geometerplus.zlibrary.core.options;

import org.geometerplus.zlibrary.core.util.ZLColor;

public class ZLColorOption extends ZLOption {
    private final ZLColor myDefaultValue;

    public ZLColorOption(String group, String optionName, ZLColor defaultValue) {
        super(group, optionName);
        myDefaultValue = defaultValue;
    }

    public ZLColor getValue() {
        if (!preferences().contains(myKey)) {
            return myDefaultValue;
        }
        int argb = preferences().getInt(myKey, 0);
        return new ZLColor(argb >> 16, argb >> 8, argb, argb >>> 24);
    }

    public void setValue(ZLColor value) {
        preferences().edit().putInt(myKey, value.getIntValue()).apply();
    }
}
