/*
 * Static helpers that build the service Intent from the application context and start, bind and
 * unbind the playback service.
 */
package com.cysanor.norvorio.util;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

import com.cysanor.common.CommonApp;
import com.cysanor.norvorio.service.NorvoRioService;

public class VoiceServiceHelper {

    public static Intent getServiceIntent() {
        return new Intent(CommonApp.getAppContext(), NorvoRioService.class);
    }

    public static void startAndBind(Context context, ServiceConnection connection) {
        // Starting before binding keeps the service running after every client unbinds;
        // BIND_AUTO_CREATE creates it if it is not yet up.
        context.startService(getServiceIntent());
        context.bindService(getServiceIntent(), connection, Context.BIND_AUTO_CREATE);
    }

    public static void unbind(Context context, ServiceConnection connection) {
        context.unbindService(connection);
    }
}
