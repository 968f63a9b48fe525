// Stand-in for FBReader's ZLIntegerOption (FBReader core, not available): a number setting kept in SharedPreferences.
package org.geometerplus.zlibrary.core.options;

public class ZLIntegerOption extends ZLOption {
    private final int myDefaultValue;

    public ZLIntegerOption(String group, String optionName, int defaultValue) {
        super(group, optionName);
        myDefaultValue = defaultValue;
    }

    public int getValue() {
        return preferences().getInt(myKey, myDefaultValue);
    }

    public void setValue(int value) {
        preferences().edit().putInt(myKey, value).apply();
    }
}
