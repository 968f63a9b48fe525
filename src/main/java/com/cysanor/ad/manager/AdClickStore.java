/*
 * Records ad clicks in a local database looked up by package name, and starts the click report
 * request. saveClick builds an AdClickItem and hands it to save, which upserts it through the
 * ORMLite DAO; onFailure reads a record back by package name, and deleteByPackname removes it.
 * requestEarnUrl runs ClickUrlTask, which calls AdUrlManager.getEarnTongbiUrl and turns the
 * returned EarnUrlResult into MessageCenter messages and toasts. The single instance keeps the
 * context first passed to getInstance and the DAO that all these methods share.
 */
package com.cysanor.ad.manager;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.cysanor.ad.bean.AdClickItem;
import com.cysanor.ad.db.AdDatabase;
import com.cysanor.ad.network.AdUrlManager;
import com.cysanor.common.network.ErrorMsgException;
import com.cysanor.common.task.LoadingTask;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.MessageCenter;
import com.cysanor.common.utils.ToastUtils;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class AdClickStore {
	
	private static final String TAG = AdClickStore.class.getSimpleName();
	
	/**
	 * Context from the first getInstance call; used to re-fetch the DAO and to build ClickUrlTask.
	 */
	private Context context2;
	private Dao<AdClickItem, String> dao;
	/**
	 * volatile so the double-checked locking in getInstance never hands another thread a partly
	 * built instance.
	 */
	private static volatile AdClickStore instance = null;

	private AdClickStore(Context context) {
		this.context2 = context;
		this.dao = AdDatabase.getInstance(context).getAdClickDao();
	}
	
	/**
	 * Lazily creates the single store; contexts passed after the first call are ignored.
	 */
	public static AdClickStore getInstance(Context context) {
		if (instance == null) {
			synchronized (AdClickStore.class) {
				if (instance == null) {
					instance = new AdClickStore(context);
				}
			}
		}
		return instance;
	}

	/**
	 * 保存用户点击数据等
	 * 
	 * @param bannerId
	 *            广告id
	 * @param packName
	 *            包名
	 * @param type
	 *            广告类型
	 * @param sdkInfo
	 *            广告平台信息
	 *
	 */
	public void saveClick(int bannerId,String packName,int type,String sdkInfo,int postion,boolean isInstall){
		// save skips items with an empty package name, so such a click is dropped without any
		// error.
		AdClickItem item = new AdClickItem();
		item.setEarnId(bannerId);
		item.setPackname(packName);
		item.setType(type);
		item.setPostion(postion);
		item.setSdkinfo(sdkInfo);
		item.setIsinstall(isInstall);
		this.save(item);
	}
	
	/**
	 *  异步请求点击上报接口
	 */
	public void requestEarnUrl(String packname,int type,int bannerId,String sdkInfo,int postion) {
		// Results reach callers only through MessageCenter messages and toasts sent by
		// ClickUrlTask; nothing is returned here.
		ClickUrlTask cut = new ClickUrlTask(packname, type, bannerId, sdkInfo, postion);
		cut.execute();
	}
	
	/**
	 *  保存点击记录
	 */
	public void save(AdClickItem authInfo) {
		// Re-fetches the DAO if it is null; every accessor repeats this and does nothing if it is
		// still null.
		if (dao == null) {
			this.dao = AdDatabase.getInstance(context2).getAdClickDao();
		}
		if (dao != null && authInfo != null && !TextUtils.isEmpty(authInfo.getPackname())) {
			try {
				// createOrUpdate replaces an existing row with the same id, so a second click for
				// a package overwrites the first; SQL errors are only printed.
				dao.createOrUpdate(authInfo);
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	/**
	 *  按包名查询点击记录
	 */
	public AdClickItem onFailure(String packname) {
		if (dao == null) {
			this.dao = AdDatabase.getInstance(context2).getAdClickDao();
		}
		if (dao != null && !TextUtils.isEmpty(packname)) {
			try {
				// The DAO id is the package name; a found row whose package name is empty is
				// treated as missing and null is returned.
				AdClickItem clickItem = dao.queryForId(packname);
				if (clickItem != null && !TextUtils.isEmpty(clickItem.getPackname())) {
					LogUtils.logDebug(TAG, "query succeess");
					return clickItem;
				}
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
	
	/**
	 *  删除指定包名的收集信息
	 * @param packname
	 */
	public void deleteByPackname(String packname){
		if (dao == null) {
			this.dao = AdDatabase.getInstance(context2).getAdClickDao();
		}
		if (dao != null && !TextUtils.isEmpty(packname)) {
			try {
				// deleteById returns the number of rows removed; zero means no record existed for
				// that package.
				int i = dao.deleteById(packname);
				if (i > 0)
					LogUtils.logDebug(TAG, "delete succeess");
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
	}
	
	
	private class ClickUrlTask extends LoadingTask {
		private int type;
		private int bannerId;
		private int postion;
		private String sdkInfo;
		private String packname;
		
		/**
		 * Set by the background step in execute2 and read in onSuccess.
		 */
		private EarnUrlResult result;
		
		public ClickUrlTask(String packname,int type, int bannerId,String sdkInfo,int postion) {
			super(context2, "");
			this.packname = packname;
			this.type = type;
			this.bannerId = bannerId;
			this.postion = postion;
			this.sdkInfo = sdkInfo;
		}

		@Override
		protected boolean execute2(Object... params) throws ErrorMsgException {
			// An ErrorMsgException from the network call propagates to LoadingTask.
			result = AdUrlManager.getEarnTongbiUrl(packname,type, bannerId,sdkInfo,postion);
			return result != null;
		}
		

		@Override
		protected void onSuccess() {
			
			// Only codes 0 and 2 produce output; any other code, including the field's default of
			// 200, does nothing.
			if (result != null) {
				switch (result.code) {
				case 0:
					if (!TextUtils.isEmpty(result.errorMsg))
						ToastUtils.showShort(result.errorMsg);
					// For code 0, message 4301 carries a new item with position, type, package and
					// sdk info but no banner id or install flag; 4307 follows only when tipContent
					// is non-empty, with arg1 2, and 4311 only for type 0.
					AdClickItem item = new AdClickItem();
					Message msg = Message.obtain();
					msg.what = 4301;
					item.setPostion(postion);
					item.setType(type);
					item.setPackname(packname);
					item.setSdkinfo(sdkInfo);
					msg.obj = item;
					MessageCenter.sendMessage(msg);
					if (!TextUtils.isEmpty(result.tipContent)){
						Message msg2 = Message.obtain();
						msg2.what = 4307;
						msg2.obj = result.tipContent;
						msg2.arg1 = 2;
						MessageCenter.sendMessage(msg2);
					}
					if (type == 0) {
						Message msg3 = Message.obtain();
						msg3.what = 4311;
						msg3.arg1 = type;
						MessageCenter.sendMessage(msg3);
					}
					break;
				case 2:
					if (!TextUtils.isEmpty(result.errorMsg))
						ToastUtils.showShort(result.errorMsg);
					break;
				}
			}
		}

		@Override
		protected void onFailure(String error) {
			// Any failure of the task is reported only as an empty message 4303.
			Message msg = Message.obtain();
			msg.what = 4303;
			MessageCenter.sendMessage(msg);
		}

	}
	
	
	/**
	 * Holds the report response; code starts at 200 until the response sets it.
	 */
	public static class EarnUrlResult {
		public int code = 200;
		public String errorMsg;
		public String tipContent;
	}
	
}
