/*
 * Binds EarnListPage to request position "2", click type 1 and an EarnNormalAdsAdapter; all
 * loading and display is inherited.
 */
package com.cysanor.ad.view;

import android.app.Activity;

import com.cysanor.ad.adapter.EarnNormalAdsAdapter;

// 签到记录页：签到日历与点击浏览类广告（广告位 2，点击类型 1）
public class EarnRecordPage extends EarnListPage {

    public EarnRecordPage(Activity activity) {
        super(activity, "签到记录", "2", 1, new EarnNormalAdsAdapter(activity));
    }
}
