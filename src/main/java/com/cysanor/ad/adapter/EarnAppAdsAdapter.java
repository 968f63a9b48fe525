/*
 * Binds app-download ad rows and ties each row's DownloadButton to a task in the shared
 * DownloadingManager. getView fills a cached holder. bindView restores any existing task for the
 * ad by its ID string and registers it in downloadingMap, which is keyed by download task ID. A
 * button click either opens a confirm dialog that creates and starts a task, or pauses, resumes,
 * queues or installs depending on the current status. onDownloadChanged copies task updates into
 * the matching record and redraws only that row's button, which it finds through the button's tag,
 * the row's EarnBalanceData.
 */
package com.cysanor.ad.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cysanor.ad.AdResources;
import com.cysanor.ad.bean.EarnBalanceData;
import com.cysanor.ad.manager.AdClickStore;
import com.cysanor.ad.manager.AdImageOptions;
import com.cysanor.common.CommonApp;
import com.cysanor.common.download.DownloadingConstants;
import com.cysanor.common.download.DownloadingEntity;
import com.cysanor.common.download.DownloadingManager;
import com.cysanor.common.dialog.DownloadConfirmDialog;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.view.DownloadButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EarnAppAdsAdapter extends BaseEarnMoneyAdapter{
    private final static String TAG = EarnAppAdsAdapter.class.getSimpleName();

    private ListView listView;
    /**
     * The task IDs this manager returns are the keys of downloadingMap.
     */
    private DownloadingManager downloadManager = DownloadingManager.getInstance();
    /**
     * Maps a download task ID to the record shown for it. Entries are added when a task is found
     * or created, and removed when the task reports DELETED.
     */
    private Map<Integer, EarnBalanceData> downloadingMap = new HashMap<Integer, EarnBalanceData>();
    private List<String> pendingIds;

	private EarnBalanceData balanceData;

    /**
     * Collects each distinct record bound so far; contains relies on the record's equals.
     */
    private List<EarnBalanceData> dataList = new ArrayList<EarnBalanceData>();

    public EarnAppAdsAdapter(Context context) {
        super(context);
    }

    public void setListView(ListView lv) {
        this.listView = lv;
    }

    /**
     * Updates for task IDs not in downloadingMap are ignored. listView must be set through
     * setListView before a tracked task reports, because it is used to find the button whose tag
     * equals the record. If that row is off screen, no view is found and only the record is
     * updated, to be drawn on the next bind.
     */
    public void onDownloadChanged(DownloadingEntity info) {
        if(downloadingMap.containsKey(info.getId())){
            EarnBalanceData data = downloadingMap.get(info.getId());
            if(data != null){
                data.setDownloadStatus(info.getStatus());
                data.setTotalSize(info.getSize());
                data.setDownloaded(info.getDownloaded());
                data.setDownloadId(info.getId());

                View view = listView.findViewWithTag(data);
                if(view != null){
                    updateButton((DownloadButton) view, data);
                }
            }
        }
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AppViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new AppViewHolder();
            // The holder is cached on the row view so recycled rows skip the findViewById lookups.
            convertView = inflater.inflate(AdResources.LayoutRes.admodule_earnapp_adlist_item, null);
            viewHolder.icon = (ImageView) convertView.findViewById(AdResources.IdRes.iv_icon);
            viewHolder.appName = (TextView) convertView.findViewById(AdResources.IdRes.tv_appname);
            viewHolder.desc = (TextView) convertView.findViewById(AdResources.IdRes.tv_appdes);
            viewHolder.size = (TextView) convertView.findViewById(AdResources.IdRes.tv_apsize);
            viewHolder.downloadDesc = (TextView) convertView.findViewById(AdResources.IdRes.tv_down_desc);
            viewHolder.downloadButton = (DownloadButton) convertView.findViewById(AdResources.IdRes.item_download_btn);
            viewHolder.installedLabel = (TextView) convertView.findViewById(AdResources.IdRes.tv_already_installed);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AppViewHolder) convertView.getTag();
        }

        Object o = getItem(position);
        bindView(o, viewHolder, convertView, position);
        return convertView;
    }

    private void bindView(Object o, AppViewHolder viewHolder, View convertView, int position) {
        if (null != o && o instanceof EarnBalanceData) {
            EarnBalanceData data = (EarnBalanceData) o;

            if(!dataList.contains(data)){
                dataList.add(data);
            }

            // The tag links the button to its record, so onDownloadChanged can find the button and
            // the click listener can read the record back.
            viewHolder.downloadButton.setTag(data);
            viewHolder.size.setVisibility(View.VISIBLE);
            String size = data.size;
            if (!TextUtils.isEmpty(size)) {
                viewHolder.size.setText(context.getResources().getString(AdResources.StringRes.admodule_txt_app_size, size));
            } else {
                viewHolder.size.setVisibility(View.GONE);
            }

            viewHolder.appName.setText(data.appName);
            viewHolder.desc.setText(data.appIntro);

            int money = data.money;
            int repayType = data.repayType;

            int id = data.id;
            // A clickFlag of 1, as set by markClicked, shows the installed label and hides the
            // button and the reward text.
            if (data.clickFlag == 1) {
                LogUtils.logDebug(TAG, ">>>>>>>>>apk 已安装");
                if (!TextUtils.isEmpty(data.img)) {
                    ImageLoader.getInstance().displayImage(data.img, viewHolder.icon, AdImageOptions.getInstance().getAppOptions(), null);
                } else {
                    viewHolder.icon.setImageResource(AdResources.DrawableRes.common_ad_app_default);
                }
                //点击过已经安装
                viewHolder.downloadButton.setVisibility(View.GONE);
                viewHolder.downloadDesc.setText(context.getString(AdResources.StringRes.admodule_txt_down_install));
                viewHolder.downloadDesc.setVisibility(View.GONE);

                //已安装
                viewHolder.installedLabel.setVisibility(View.VISIBLE);
            } else {

                if (!TextUtils.isEmpty(data.img)) {
                    ImageLoader.getInstance().displayImage(data.img, viewHolder.icon,
                            AdImageOptions.getInstance().getAppOptions(), null);
                } else {
                    viewHolder.icon.setImageResource(AdResources.DrawableRes.common_ad_app_default);
                }
                //未安装显示账户数
                if (repayType == 1) {
                    viewHolder.downloadDesc.setText(context.getString(AdResources.StringRes.admodule_txt_app_make_tongbi, money));
                } else if (repayType == 2) {
                    viewHolder.downloadDesc.setText(context.getString(AdResources.StringRes.admodule_txt_app_make_daijingjuan, money));
                }
                LogUtils.logDebug(TAG, ">>>>>>>>>可以安装");
                viewHolder.downloadButton.setVisibility(View.VISIBLE);
                viewHolder.downloadDesc.setVisibility(View.VISIBLE);

                //未安装
                viewHolder.installedLabel.setVisibility(View.GONE);

                // A record with no download ID may still have a task from earlier. The manager is
                // searched with the ad ID as a string, so id 42 gives key "42", the same key
                // showDownloadConfirm passes to createIdleTask. A match copies progress and status
                // into the record and registers the task in downloadingMap.
                if (data.getDownloadId() == 0) {
                    DownloadingEntity de = downloadManager.getTaskByUniqueKey(id + "");
                    if (de != null) {
                        downloadingMap.put(de.getId(), data);
                        data.setDownloaded(de.getDownloaded());
                        data.setDownloadId(de.getId());
                        data.setTotalSize(de.getSize());
                        data.setDownloadStatus(de.getStatus());
                    }
                }

                updateButton(viewHolder.downloadButton, data);

            }
            // A new listener is made on each bind so position matches the current row. The record
            // itself is read from the button tag at click time.
            viewHolder.downloadButton.setOnClickListener(new DownloadClickListener(position, id, null));

        }
    }

	/**
	 * When size is null or empty, the dialog message falls back to the record's own size text.
	 * context must be an Activity for the cast in showIfAlive.
	 */
	private void showDownloadConfirm(final EarnBalanceData balance, String size) {
		String msg = TextUtils.isEmpty(size) ? balance.size : size;
		DownloadConfirmDialog.create(new DownloadConfirmDialog.ConfirmListener() {
			
			@Override
			public void onConfirm() {
				if(balance != null){
					// The ad ID string becomes the unique key that bindView later uses to find
					// this task, and 0L is passed as the initial size. The task is registered in
					// downloadingMap before it is resumed, so its first status update finds the
					// record.
					int taskID = downloadManager.createIdleTask(balance.url,
							balance.img, balance.appName, balance.appIntro, String.valueOf(balance.id), 0L, DownloadingConstants.DownloadTag.AD_APP);
					balance.setDownloadId(taskID);
					downloadingMap.put(taskID, balance);
					notifyDataSetChanged();
					downloadManager.resumeTask(balance.getDownloadId());
				}
			}
		}, msg).showIfAlive((Activity) context);
		
	}

	/**
	 * Progress is drawn first, then the label chosen by status. DELETED resets the record to
	 * having no task (ID 0, 0 bytes, status NONE) and drops it from downloadingMap, so the next
	 * click shows the confirm dialog again. Statuses without a case, such as NONE or STOP, show
	 * the install label.
	 */
	private void updateButton(DownloadButton button, EarnBalanceData data){
        LogUtils.logError(TAG, "查询结果监听！===》" + data.id + ", did:" + data.getDownloadId()
                + ",p:" + data.getDownloaded() + ", t:" + data.getTotalSize());
        button.updateProgress(data.getDownloaded(), data.getTotalSize());

        switch(data.getDownloadStatus()){

            case DOWNLOADING:
                button.setText(AdResources.StringRes.cmmn_pause);
                break;

            case WAITING:
                button.setText(AdResources.StringRes.cmmn_waiting);
                break;

            case PAUSED:{
                button.setText(AdResources.StringRes.cmmn_continue);
                break;
            }

            case FINISH:
                button.setText(AdResources.StringRes.comm_install);
                break;

            case DELETED:
                button.setText(AdResources.StringRes.comm_install);

                downloadingMap.remove(data.getDownloadId());
                data.setDownloadId(0);
                data.setDownloaded(0L);
                button.updateProgress(data.getDownloaded(), data.getTotalSize());
                data.setDownloadStatus(DownloadingConstants.DownloadStatus.NONE);
                break;

            case FAIL: {
                button.setText(AdResources.StringRes.cmmn_continue);
                data.setDownloaded(data.getDownloaded());
                button.updateProgress(data.getDownloaded(), data.getTotalSize());
                break;
            }

            default:
                button.setText(AdResources.StringRes.comm_install);
                break;
        }

        // Re-tags the button with the record, keeping the link that onDownloadChanged and onClick
        // rely on.
        button.setTag(data);
    }


    /**
     * Click handler for a row's download button; position is passed on to the click log.
     */
    class DownloadClickListener implements View.OnClickListener {
        int position;
        int adId;
        View view;

        public DownloadClickListener(int p, int id, View v) {
            this.position = p;
            this.adId = id;
            this.view = v;
        }

        @Override
        public void onClick(View v) {
            Object o = v.getTag();
            if (o != null && o instanceof EarnBalanceData) {
                // Clicks are logged and acted on only when a network is available; otherwise a
                // toast is shown.
                if (NetworkUtils.isNetworkAvailable(context)) {
                    EarnBalanceData data = (EarnBalanceData) o;
					// Each click is saved before any action, with the ad ID, the package, type 2,
					// the row position and whether the row was already clicked.
					AdClickStore.getInstance(CommonApp.getAppContext()).saveClick(data.id, data.appPackName,
							2, "", position, data.clickFlag == 1);

                    // An ID of 0 means no task exists yet, so the user confirms before one is
                    // created.
                    if(data.getDownloadId() == 0){
                        showDownloadConfirm(data, null);
                        return;
                    }

                    switch(data.getDownloadStatus()) {
                        // A finished task is installed from its local file path. Nothing happens
                        // if the task or its path is missing.
                        case FINISH:
                            DownloadingEntity entity = downloadManager.getTaskById(data.getDownloadId());
                            if (entity != null) {
                                if (!TextUtils.isEmpty(entity.getLocalPath())) {
                                    File file = new File(entity.getLocalPath());
                                    Uri uri = Uri.fromFile(file);
                                    NetworkUtils.installApk(context, uri);
                                }
                            }
                            break;
                        // A click while DOWNLOADING or WAITING pauses the task. FAIL, STOP or NONE
                        // resume it directly, and PAUSED queues it again.
                        case DOWNLOADING:
                        case WAITING:
                            downloadManager.pauseTask(data.getDownloadId());
                            break;

                        case FAIL:
                        case STOP:
                        case NONE:
                            downloadManager.resumeTask(data.getDownloadId());
                            break;

                        case PAUSED:
                            downloadManager.queueTask(data.getDownloadId());
                            break;

                        default:
                            break;
                    }

                } else {
                    ToastUtils.showShort(context.getString(AdResources.StringRes.txt_no_network_for_download));
                }
            }
        }
    }

    class AppViewHolder {
        ImageView icon;
        TextView appName;
        TextView desc;
        TextView size;
        TextView downloadDesc;
        DownloadButton downloadButton;
        TextView installedLabel;
    }

    /**
     * Releases the list view and the download map after the base fields. It belongs after download
     * updates stop, because onDownloadChanged reads both fields.
     */
    @Override
    public void clear() {
        super.clear();

        if(listView != null){
            listView = null;
        }

		if (balanceData != null) {
			balanceData = null;
		}
        
        if(downloadingMap != null){
            downloadingMap.clear();
            downloadingMap = null;
        }
        
        if(pendingIds != null){
        	pendingIds.clear();
        	pendingIds = null;
        }
    }
}
