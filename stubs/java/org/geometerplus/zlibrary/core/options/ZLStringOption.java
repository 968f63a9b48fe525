// Stand-in for FBReader's ZLStringOption (FBReader core, not available): a text setting kept in SharedPreferences.
package org.geometerplus.zlibrary.core.options;

public class ZLStringOption extends ZLOption {
    private final String myDefaultValue;

    public ZLStringOption(String group, String optionName, String defaultValue) {
        super(group, optionName);
        myDefaultValue = defaultValue;
    }

    public String getValue() {
        return preferences().getString(myKey, myDefaultValue);
    }

    public void setValue(String value) {
        preferences().edit().putString(myKey, value).apply();
    }
}
