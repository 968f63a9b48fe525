// Stand-in for FBReader's ZLEnumOption (FBReader core, not available): a choice among an enum's values, kept in SharedPreferences by name.
package org.geometerplus.zlibrary.core.options;

public class ZLEnumOption<T extends Enum<T>> extends ZLOption {
    private final T myDefaultValue;

    public ZLEnumOption(String group, String optionName, T defaultValue) {
        super(group, optionName);
        myDefaultValue = defaultValue;
    }

    public T getValue() {
        String name = preferences().getString(myKey, null);
        return name == null ? myDefaultValue : Enum.valueOf(myDefaultValue.getDeclaringClass(), name);
    }

    public void setValue(T value) {
        preferences().edit().putString(myKey, value.name()).apply();
    }
}
