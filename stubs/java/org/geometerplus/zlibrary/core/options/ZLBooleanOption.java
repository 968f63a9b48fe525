// Stand-in for FBReader's ZLBooleanOption (FBReader core, not available): a yes/no setting kept in SharedPreferences.
package org.geometerplus.zlibrary.core.options;

public class ZLBooleanOption extends ZLOption {
    private final boolean myDefaultValue;

    public ZLBooleanOption(String group, String optionName, boolean defaultValue) {
        super(group, optionName);
        myDefaultValue = defaultValue;
    }

    public boolean getValue() {
        return preferences().getBoolean(myKey, myDefaultValue);
    }

    public void setValue(boolean value) {
        preferences().edit().putBoolean(myKey, value).apply();
    }
}
