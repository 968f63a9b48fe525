/*
 * Click listener that checks the current network type before passing the click on. When
 * NetworkUtils reports "none" or "unknown", it shows the no-network toast and skips
 * onNetworkClick; otherwise the subclass handles the click there.
 */
package com.cysanor.common.network;

import android.view.View;

import com.cysanor.common.CommonResources;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.ToastUtils;

/**
 * 监听点击事件，判断用户此时网络是否可用
 */
public abstract class NetworkClickListener implements View.OnClickListener{

    public abstract void onNetworkClick(View view);

    @Override
    public void onClick(View view) {
        String netType = NetworkUtils.getNetworkType();
        // equals is called on the returned type, so getNetworkType must not return null here.
        if(netType.equals("none") || netType.equals("unknown")) {
            ToastUtils.showShortResource(CommonResources.StringRes.txt_no_network);
            return ;
        }

        onNetworkClick(view);
    }
}
