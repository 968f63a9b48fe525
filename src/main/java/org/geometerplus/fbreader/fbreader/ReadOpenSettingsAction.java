/*
 * Opens the system settings screen: general settings when the SDK level is above 10, otherwise
 * wireless settings.
 */
package org.geometerplus.fbreader.fbreader;

import android.content.Intent;
import android.os.Build;

public class ReadOpenSettingsAction extends FBAction {

    public ReadOpenSettingsAction(FBReaderApp baseReader) {
        super(baseReader);
    }

    @Override
    protected void run(Object... params) {
        // Level 10 or below gets ACTION_WIRELESS_SETTINGS instead of ACTION_SETTINGS.
        if(Build.VERSION.SDK_INT > 10){
            Intent intent = new Intent(android.provider.Settings.ACTION_SETTINGS);
            Reader.getAppContext().startActivity(intent);
        }else{
            Intent intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
            Reader.getAppContext().startActivity(intent);
        }
    }
}
