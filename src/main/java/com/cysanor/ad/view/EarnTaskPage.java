/*
 * Binds EarnListPage to position "1", click type 2 and an EarnAppAdsAdapter. The page registers
 * with DownloadingManager when built, forwards each download change to the adapter and unregisters
 * in onUpdate.
 */
package com.cysanor.ad.view;

import android.app.Activity;

import com.cysanor.ad.adapter.EarnAppAdsAdapter;
import com.cysanor.common.download.DownloadChangeListener;
import com.cysanor.common.download.DownloadingEntity;
import com.cysanor.common.download.DownloadingManager;

// 应用任务页：下载安装广告应用赚余额（广告位 1，点击类型 2），跟随下载进度刷新按钮
public class EarnTaskPage extends EarnListPage implements DownloadChangeListener {

    private final EarnAppAdsAdapter mAppAdapter;

    public EarnTaskPage(Activity activity) {
        this(activity, new EarnAppAdsAdapter(activity));
    }

    /**
     * The private constructor keeps the adapter typed as EarnAppAdsAdapter, since the base class
     * holds it only as BaseEarnMoneyAdapter.
     */
    private EarnTaskPage(Activity activity, EarnAppAdsAdapter adapter) {
        super(activity, "赚钱任务", "1", 2, adapter);
        mAppAdapter = adapter;
        // Runs after super, because mListView is created by the base constructor.
        mAppAdapter.setListView(mListView);
        DownloadingManager.getInstance().addListener(this);
    }

    @Override
    public void onDownloadChanged(DownloadingEntity downloadingEntity) {
        mAppAdapter.onDownloadChanged(downloadingEntity);
    }

    @Override
    public void onUpdate() {
        // Unregisters before the base class cancels loading and clears the list, so no further
        // download changes reach the adapter.
        DownloadingManager.getInstance().removeListener(this);
        super.onUpdate();
    }
}
