/*
 * Reacts to connectivity-change broadcasts by reading the Wi-Fi and mobile network states and
 * posting a MessageCenter message: 4104 when either is connected, 4106 otherwise. After posting,
 * it refreshes the network parameters in CommonParams.
 */
package com.ixneren.reader.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Message;

import com.cysanor.common.network.CommonParams;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.MessageCenter;

public class NetStateBroadcastReceiver extends BroadcastReceiver
{
	public static String CONNECTIVITY_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";

	@Override
	public void onReceive(Context context, Intent intent)
	{
		String action = intent.getAction();
		// Other actions are ignored; a null action is checked first so equals is never called on
		// null.
		if (action != null && action.equals(CONNECTIVITY_ACTION))
		{
			ConnectivityManager connectivityManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager != null)
			{				
				android.net.NetworkInfo.State wifi = null;
				android.net.NetworkInfo networkInfo = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (networkInfo != null)
				{
					wifi = networkInfo.getState();
				}

				android.net.NetworkInfo.State gprs = null;
				networkInfo = connectivityManager
						.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
				if (networkInfo != null)
				{
					gprs = networkInfo.getState();
				}

				if (wifi != null)
					LogUtils.logDebugTag("DownloadService", "wifi state "+ wifi.name());
				if (gprs != null)
					LogUtils.logDebugTag("DownloadService", "gprs state "+ gprs.name());

				// Wi-Fi is tested first, so when both are connected only one 4104 is sent; if
				// neither is connected, or both states are null, 4106 is sent.
				if (wifi != null && NetworkInfo.State.CONNECTED == wifi)
				{					
					LogUtils.logDebugTag("DownloadService", "WIFI连接成功..");
					// 网络已连接
					MessageCenter.sendMessage(Message.obtain(null, 4104));
				}
				else if (gprs != null && NetworkInfo.State.CONNECTED == gprs)
				{					
					LogUtils.logDebugTag("DownloadService",
							"GPRS连接成功.." + "4G");
					// 网络已连接
					MessageCenter.sendMessage(Message.obtain(null, 4104));
				}
				else
				{					
					// 网络已断开
					MessageCenter.sendMessage(Message.obtain(null, 4106));
					
					LogUtils.logDebugTag("DownloadService",
							"无网络..");
					
				}

				// Runs on every matching broadcast once a ConnectivityManager is available, after
				// the message is posted, whichever branch ran.
				CommonParams.initNetParams();
			}
		}
	}

}
