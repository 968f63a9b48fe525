/*
 * Holds the Context passed in at construction, a Handler field that starts as null, and a started
 * flag that starts as false.
 */
package com.ixneren.reader.util.encrypt;

import android.content.Context;
import android.os.Handler;

public class ClientDataBackUtil {
    private Handler handler = null;
    private boolean started = false;

    private Context context;

    public ClientDataBackUtil(Context context) {
        this.context = context;
    }
}
