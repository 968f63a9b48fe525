// Stand-in for FBReader's ZLOption (FBReader core, not available): a named setting ("group:name") kept in the app's SharedPreferences.
package org.geometerplus.zlibrary.core.options;

import android.content.Context;
import android.content.SharedPreferences;

import com.cysanor.common.CommonApp;

public abstract class ZLOption {
    protected final String myKey;

    protected ZLOption(String group, String optionName) {
        myKey = group + ":" + optionName;
    }

    protected static SharedPreferences preferences() {
        return CommonApp.getAppContext().getSharedPreferences("fbreader_options", Context.MODE_PRIVATE);
    }
}
