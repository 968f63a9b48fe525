/*
 * Maps the active network onto four coarse states: none, wifi, 4G or GPRS.
 */
package com.ixneren.reader.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

public class NetStateManager {

    public enum NetState {
        NetState_WIFI, NetState_4G, NetState_GPRS, NetState_NoNet
    }

    public static NetState getNetState(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        // A missing connectivity service, no active network or a network that is not connected all
        // give NoNet.
        if (info == null || !info.isConnected()) {
            return NetState.NetState_NoNet;
        }
        // Any connected type that is not mobile, ethernet for example, is reported as wifi.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return NetState.NetState_WIFI;
        }
        int subtype = info.getSubtype();
        // Only LTE and NR count as 4G; every other mobile subtype, 3G ones included, falls through
        // to GPRS.
        if (subtype == TelephonyManager.NETWORK_TYPE_LTE || subtype == TelephonyManager.NETWORK_TYPE_NR) {
            return NetState.NetState_4G;
        }
        return NetState.NetState_GPRS;
    }
}
