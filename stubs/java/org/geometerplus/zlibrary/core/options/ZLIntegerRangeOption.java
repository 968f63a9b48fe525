// Stand-in for FBReader's ZLIntegerRangeOption (FBReader core, not available): a number setting held within [MinValue, MaxValue], kept in SharedPreferences.
package org.geometerplus.zlibrary.core.options;

public class ZLIntegerRangeOption extends ZLOption {
    public final int MinValue;
    public final int MaxValue;
    private final int myDefaultValue;

    public ZLIntegerRangeOption(String group, String optionName, int minValue, int maxValue, int defaultValue) {
        super(group, optionName);
        MinValue = minValue;
        MaxValue = maxValue;
        myDefaultValue = clip(defaultValue);
    }

    private int clip(int value) {
        return Math.max(MinValue, Math.min(MaxValue, value));
    }

    public int getValue() {
        return clip(preferences().getInt(myKey, myDefaultValue));
    }

    public void setValue(int value) {
        preferences().edit().putInt(myKey, clip(value)).apply();
    }
}
