/*
 * Splash screen that prepares the app and then moves on to a book, the guide pages, or the home
 * screen or a URL. initAppData checks external storage and handles the launch intent (a local txt
 * or epub file, a chapter download request, or an h5 book). It then starts and binds the chapter
 * download service, records whether this app version is running for the first time, and runs
 * InitTask off the main thread. initAccountData loads the stored uid and sign and asks the
 * presenter for account info, whose callbacks publish the ids to CommonParams. InitTask's
 * onPostExecute schedules mAutoJumpRunnable, but only on a first run, so the screen stays up at
 * least DEFAULT_DELAY ms from mStartTime.
 */
package com.ixneren.reader.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookshelf.manager.BookshelfManager;
import com.ixneren.content.ChapterDownloadManager;
import com.ixneren.content.aidl.RemoteService;
import com.ixneren.generalize.AdSdkBridge;
import com.ixneren.generalize.views.OpenAdvView;
import com.ixneren.mine.entity.AccountInfo;
import com.ixneren.mine.contract.AccountInfoContract;
import com.ixneren.mine.presenter.AccountInfoPresenter;
import com.ixneren.reader.ui.util.AppPrefs;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.util.WelcomeUtil;
import com.ixneren.readerapi.beans.Account;
import com.ixneren.readerapi.beans.IBookbase.BookType;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.file.FileUtils;
import com.ixneren.readerapi.storage.AccountManager;
import com.cysanor.common.StorageDirs;
import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.cache.DnsManager;
import com.cysanor.common.network.CommonParams;
import com.cysanor.common.task.TaskExecutor;
import com.cysanor.common.utils.JsonUtils;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.voice.EventReporter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FlashActivity extends BaseActivity<AccountInfoPresenter> implements AccountInfoContract.View {

	/**
	 * Minimum splash time in milliseconds, counted from mStartTime by doAutoDelayedJump.
	 */
	private static final long DEFAULT_DELAY = 4000;

	private static final String URL = "url";

	private OpenAdvView mAdLayout;

	private ImageView mLogoView;
	private ImageView mCnLogoView;

	/**
	 * Set on the main thread by checkIsFirstRun before InitTask starts, then read by InitTask and
	 * by mAutoJumpRunnable.
	 */
	private boolean isFirst;

	private long mStartTime;

	private Handler mHandler;

	/**
	 * Set by doForIntent only for local txt or epub files; when non-null, the jump opens the
	 * reader instead of home.
	 */
	private ShelfItemBook mNeedOpenBook;

	private String mUrl;

	private boolean isJump;//是否是跳转的

	private InitTask mInitTask;

	private RemoteService mRemoteService;

	/**
	 * Chapter count parsed from a download URI; reset to 0 only after addTask succeeds.
	 */
	private int mDownloadChapterCount;

	/**
	 * Together with the next two fields, holds a download requested before the service binder
	 * arrived, for onServiceConnected to send.
	 */
	private boolean mHasPendingDownload;
	private String mPendingDownloadBookId;
	private String mPendingDownloadBookName;

	private SharedPreferences sp;

	private String[] mPermissions = new String[]{Manifest.permission.READ_PHONE_STATE};

	@Override
	public int getLayout() {
		return R.layout.flash_act;
	}
	
	@Override
	public boolean getIsSuspension() {
		return false;
	}

	@Override
	public void initData() {
		// Device params are initialised first because the app data and account requests that
		// follow read from CommonParams.
		EventReporter.reportStart(91);
		CommonParams.initDeviceParams();
		initAppData();
		initAccountData();
	}

	@Override
	public String[] getIsInspectionPermissions() {
		return mPermissions;
	}

	private void initAppData(){
		setSlidingEnable(false);
		// Without storage, only the dialog is shown, so mAdLayout and mHandler stay null and no
		// jump is ever scheduled.
		if (!NetworkUtils.isSdcardAvailable()) {
			new AlertDialog.Builder(FlashActivity.this)
					.setMessage(getResources().getString(R.string.txt_sdcard_no_use))
					.setNegativeButton(getResources().getString(R.string.confirm), new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							finish();
						}
					}).create().show();
		} else {
			boolean needOpenBook = doForIntent(getIntent());

			// doForIntent returns true when the intent carried nothing this screen handles; if
			// other activities are already open, the splash closes at once instead of starting up
			// again.
			if (GlobalApp.getInstance().getActivities().size() > 1
					&& needOpenBook) {
				finish();
				return;
			}
			DnsManager.getInstance().prefetch(GlobalApp.getInstance().getResolveDomains());

			startAndBindDownloadService();


			mStartTime = System.currentTimeMillis();
			// A throwaway WebView is created once to read the default user agent; it is stored so
			// later launches skip this, and destroyed at once. Any failure leaves the stored value
			// empty.
			if(TextUtils.isEmpty(GlobalApp.getInstance().getStoredUserAgent())) {
				try {
					WebView ww = new WebView(GlobalApp.getInstance());
					String ua = ww.getSettings().getUserAgentString();
					GlobalApp.getInstance().setStoredUserAgent(ua + "");
					ww.destroy();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			mAdLayout = (OpenAdvView) findViewById(R.id.flash_ad_layout_view);
			mAdLayout.setFlashActivity(this);
			mLogoView = (ImageView) findViewById(R.id.flash_logo_imageview);
			mCnLogoView = (ImageView) findViewById(R.id.cn_logo);
			if (CommonParams.firstPublish) {
				mCnLogoView.setVisibility(View.VISIBLE);
			}
			BookshelfManager.getInstance().requestReload();
			mHandler = new Handler(Looper.getMainLooper());
			// checkIsFirstRun also stores the current version code, so a second call in the same
			// launch would return false.
			isFirst = checkIsFirstRun();
			if (isFirst) {
				GlobalApp.getInstance().getDataManager().setFirstRun(true);
				//再次初始化时间清空,
				AppPrefs.getInstance().setLastSyncAppConfigDate(0);
				AppPrefs.getInstance().setLeftFragmentVersionCode(0);
			}
			GlobalApp.getInstance().initJPush(this, isFirst);
			// The task keeps a reference to this activity until onPostExecute clears it.
			mInitTask = new InitTask(this);
			TaskExecutor.getInstance().execute(mInitTask, "");
		}
		// Runs in both storage branches, which is why mAdLayout is null-checked.
		String url = getIntent().getStringExtra(URL);
		if(!TextUtils.isEmpty(url)) {
			setUrl(url);
			if (mAdLayout != null) {
				mAdLayout.setUrl(url);
			}
		}
	}

	/**
	 * 读取本地保存的帐号信息,没有时取数据库中的帐号
	 */
	private void initAccountData(){
		sp = getSharedPreferences("accountInfo", Context.MODE_PRIVATE);
		String spUid = sp.getString("sp_account_info_uid", "");
		String spIdSign = sp.getString("sp_account_info_sign_id", "");
		// When the prefs hold no uid, the stored Account is used if its uid is non-zero, and it is
		// copied into prefs so the next launch reads it directly.
		if(spUid == null || spUid.equals("")){
			Account account =  AccountManager.getInstance().getAccount();
			if(account != null && account.getUid() != 0){
				saveUidInfo(account.getUid()+"", account.getIdSign());
				spUid = account.getUid()+"";
				spIdSign = account.getIdSign();
			}
		}
		// With no ids at all, a new account is requested and its response saves the ids. Otherwise
		// the ids are published to CommonParams first so the base-info request carries them.
		if(spUid.equals("") && spIdSign.equals("")){
			mPresenter.loadInitAccountInfo();
		}else{
			CommonParams.setUid(spUid);
			CommonParams.setIdSign(spIdSign);
			mPresenter.loadBaseAccountInfo();
		}
	}

	/**
	 * 保存用户信息到sp
	 * @param uid
	 * @param idSign
	 */
	public void  saveUidInfo(String uid, String idSign){
		// Needs sp, which initAccountData assigns; commit writes synchronously before returning.
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("sp_account_info_uid", uid);
		editor.putString("sp_account_info_sign_id", idSign);
		editor.commit();
	}

	@Override
    public AccountInfoPresenter onCreatePresenter(){
        return new AccountInfoPresenter(this);
    }

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// The return value is ignored here; only mNeedOpenBook or the pending download state is
		// updated.
		doForIntent(intent);
	}

	@Override
	protected void onDestroy() {
		// Unbinding and clearing handler callbacks first keeps mAutoJumpRunnable from starting an
		// activity after this screen is destroyed.
		unBindDownloadService();
		if (mHandler != null) {
			mHandler.removeCallbacksAndMessages(null);
			mHandler = null;
		}

		if (mInitTask != null) {
			mInitTask = null;
		}

		mUrl = null;
		mNeedOpenBook = null;
		AdSdkBridge.getInstance().destroyAd(this);
		if(mCnLogoView != null) {
			mCnLogoView.setImageBitmap(null);
		}
		if(mLogoView != null) {
			mLogoView.setImageBitmap(null);
		}
		if (mAdLayout != null) {
			mAdLayout.release();
		}
		super.onDestroy();
	}

	@Override
	protected boolean allowNightMode() {
		return false;
	}

	/**
	 * 解析Intent
	 *
	 * @return true:启动主界面
	 */
	private boolean doForIntent(Intent intent) {
		// Cleared so a book from an earlier intent is not opened.
		mNeedOpenBook = null;
		Uri uri = intent.getData();
		if (uri != null) {
			String scheme = uri.getScheme();
			try {
				uri.getQueryParameter("token");
			} catch (Exception e) {
				e.printStackTrace();
			}
			String host = uri.getHost();
			String action = intent.getAction();
			// Only ACTION_VIEW intents with data are handled; any other intent falls through to
			// return true.
			if (action != null && action.equals(Intent.ACTION_VIEW)) {
				if ("file".equals(scheme)) {
					String filePath = Uri.decode(uri.getPath());// 取得文件路径
					int splitIndex = filePath.lastIndexOf(".");
					if (splitIndex != -1) {
						BookType type = null;
						// Example: path "/sdcard/books/novel.txt" gives extension "txt" and book
						// name "novel", the text between the last "/" and the last ".". Other
						// extensions, or a path with no dot, add nothing and still return false.
						String extension = filePath.substring(splitIndex + 1);// 取得文件扩展名
						if ("txt".equalsIgnoreCase(extension)) {
							type = BookType.Type_Txt;
						} else if ("epub".equalsIgnoreCase(extension)) {
							type = BookType.Type_Epub;
						}
						if (type != null) {
							// 添加到书架中并记录待打开的书
							mNeedOpenBook = doOfflineRead(
									filePath,
									filePath.substring(
											filePath.lastIndexOf("/") + 1,
											splitIndex), null, type);
							return false;
						}
					}
					return false;
				} else if ("androidchineseall".equals(scheme)) {// 下载指定篇幅
					doProcessDownloadAcition(uri);
					return false;
				}else if ("androidchineseallh5".equals(scheme)) {// h5提供书籍
					// Only host "h5" adds the book. Its id comes from the bookid parameter, and it
					// is not stored in mNeedOpenBook, so the jump still goes home.
					if (host.equals("h5")) {
						doOfflineRead(
								uri.getQueryParameter("bookid"),
								uri.getQueryParameter("bookname"),
								uri.getQueryParameter("cover"),
								BookType.Type_IxneRen);
					}
					return false;
				}
			}

		}
		// Reached when there is no data, the action is not VIEW, or the scheme is unrecognised.
		return true;
	}

	/**
	 * 添加到书架中
	 */
	private ShelfItemBook doOfflineRead(String filePath, String bookName,
			String cover, BookType type) {
		ShelfItemBook book = null;
		// An empty path or id adds nothing and returns null. For local files, the file path itself
		// becomes the book id.
		if (!TextUtils.isEmpty(filePath)) {
			book = new ShelfItemBook(type);
			book.setBookId(filePath);
			book.setName(bookName);
			book.setLastReadDate(System.currentTimeMillis());
			book.setCover(cover);
			BookshelfManager.getInstance().addBook(book);
		}
		return book;
	}

	private ServiceConnection mRemoteConnection = new ServiceConnection() {

		@Override
		public void onServiceDisconnected(ComponentName name) {
			mRemoteService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mRemoteService = RemoteService.Stub.asInterface(service);
			// The pending flag is cleared before the call, so a RemoteException drops the request
			// rather than retrying it. The count is reset only on success.
			if (mHasPendingDownload && mRemoteService != null) {
				mHasPendingDownload = false;
				try {
					mRemoteService.addTask(mPendingDownloadBookId, mPendingDownloadBookName,
							mDownloadChapterCount);
					mDownloadChapterCount = 0;
				} catch (RemoteException e) {
					e.printStackTrace();
				}
				mPendingDownloadBookId = null;
				mPendingDownloadBookName = null;
			}
		}
	};

	private void startAndBindDownloadService() {
		try {
			Intent startIntent = new Intent(getApplicationContext(),
					ChapterDownloadManager.class);
			// Starting the service keeps it alive beyond this binding; the binding supplies the
			// binder. Exceptions are swallowed, leaving mRemoteService null, so downloads stay
			// pending.
			startService(startIntent);
			bindService(startIntent, mRemoteConnection, Context.BIND_AUTO_CREATE);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void unBindDownloadService() {
		// Only unbinds once a connection arrived; a binding that never connected is left as is.
		if (mRemoteService != null && mRemoteConnection != null) {
			unbindService(mRemoteConnection);
		}
	}

	private boolean checkIsFirstRun() {
		// Defaults to 1 if the package lookup fails.
		int versionCode = 1;
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		boolean isFirst = true;
		int lastVersion;
		try {
			lastVersion = Integer.parseInt(AppPrefs.getInstance().getString(
					"verCode1"));
		} catch (Exception e) {
			// A missing or unparsable stored value becomes -1, so a fresh install counts as a
			// first run.
			lastVersion = -1;
		}
		AppPrefs.getInstance().putString("verCode1",
				versionCode + "");
		// Example: stored "12" and current 12 gives false; after an upgrade to 13 it gives true
		// and "13" is stored.
		if (versionCode == lastVersion) {
			isFirst = false;
		}
		return isFirst;
	}

	private void doProcessDownloadAcition(Uri uri) {
		final String bookId = uri.getQueryParameter("bookid");
		// Despite its name, this variable holds the downloadchapterCount parameter.
		String bookNameNoEncode = uri
				.getQueryParameter("downloadchapterCount");
		final String bookName = uri.getQueryParameter("bookName");
		final String bookCover = uri.getQueryParameter("cover");

		try {
			// On a parse failure the previous count is kept, which is 0 unless an earlier request
			// failed.
			mDownloadChapterCount = Integer.parseInt(bookNameNoEncode);
		} catch (Exception e) {
			e.printStackTrace();
		}

		// A negative count skips both the shelf add and the download.
		if (mDownloadChapterCount >= 0) {
			ShelfItemBook book = new ShelfItemBook(BookType.Type_IxneRen);
			book.setBookId(bookId);
			book.setName(bookName);
			book.setLastReadDate(System.currentTimeMillis());
			book.setCover(bookCover);
			BookshelfManager.getInstance().addBook(book);

			if (mRemoteService != null) {
				try {
					mRemoteService.addTask(bookId, bookName,
							mDownloadChapterCount);
					mDownloadChapterCount = 0;
				} catch (RemoteException e) {
					e.printStackTrace();
				}
			} else {
				mHasPendingDownload = true;
				mPendingDownloadBookId = bookId;
				mPendingDownloadBookName = bookName;
			}
		}
	}

	public void setUrl(String url) {
		this.mUrl = url;
	}

	/**
	 * 自动跳转
	 */
	private Runnable mAutoJumpRunnable = new Runnable() {

		@Override
		public void run() {

			// Checked first: with a book pending, the reader opens; otherwise the guide pages show
			// on a first run with no URL and available welcome pages; otherwise home or the URL
			// opens. If the reader intent is null, the screen just finishes.
			if (!isFinishing()) {
				if (mNeedOpenBook != null) {
					Intent intent = ReadActivity.buildOpenIntent(FlashActivity.this, mNeedOpenBook);
					if (intent != null) {
						startActivity(intent);
					}
				} else {
					if(TextUtils.isEmpty(mUrl) && isFirst && WelcomeUtil.hasWelcomePages(FlashActivity.this)) {
						startActivity(FirstGuideActivity.getStartIntent(getApplicationContext()));
					} else {
						LogUtils.logErrorTag("权限检测", "mAutoJumpRunnable跳转--"+mUrl);
						ActivityNavigator.openHomeOrUrl(FlashActivity.this,
								mUrl);
					}
				}
				finish();
			}

		}
	};

	private void doAutoDelayedJump() {

		if (mHandler != null) {

			// Drops any earlier schedule so the jump can run only once.
			removeAutoJumpRunnable();

			long curTime = System.currentTimeMillis();
			// Example: 1500 ms after mStartTime, dis is 2500 and the jump is delayed; after 5000
			// ms, dis is -1000 and it is posted at once.
			long dis = DEFAULT_DELAY - (curTime - mStartTime);
			if (dis <= 0) {
				mHandler.post(mAutoJumpRunnable);
			} else {
				mHandler.postDelayed(mAutoJumpRunnable, dis);
			}
		}

	}

	private void removeAutoJumpRunnable() {
		if (mHandler != null) {
			mHandler.removeCallbacks(mAutoJumpRunnable);
		}
	}

	@Override
	public void responseInitAccountInfo(AccountInfo entity) {
		// The ids are also saved to prefs so the next launch takes the base-info path.
		saveUidInfo(entity.getId(), entity.getIdSign());
		GlobalApp.getInstance().setAccountInfo(entity);
		CommonParams.setUid(entity.getId());
		CommonParams.setIdSign(entity.getIdSign());
		// The id must be a decimal integer string, or parseInt throws.
		AppPrefs.getInstance().setUserUid(Integer.parseInt(entity.getId()));
		CommonParams.initUserParams();
		CommonParams.initIdSignParams();
	}

	@Override
	public void responseInitAccountInfoError(String errorMsg) {
		ToastUtils.showShort(errorMsg);
	}

	@Override
	public void responseBaseAccountInfo(AccountInfo entity) {
		// Same as the init response but without saving, since these ids were read from prefs.
		GlobalApp.getInstance().setAccountInfo(entity);
		CommonParams.setUid(entity.getId());
		CommonParams.setIdSign(entity.getIdSign());
		AppPrefs.getInstance().setUserUid(Integer.parseInt(entity.getId()));
		CommonParams.initUserParams();
		CommonParams.initIdSignParams();
	}

	@Override
	public void responseBaseAccountInfoError(String errorMsg) {
		ToastUtils.showShort(errorMsg);
	}

	/**
	 * JSON shape read from pack_data.json: an object whose data array holds ShelfItemBook entries.
	 */
	static class PackBookData {
		List<ShelfItemBook> data = new ArrayList<>();
	}

	static class InitTask extends AsyncTask<String, Void, Boolean> {

		private FlashActivity mActivity;

		public InitTask(FlashActivity activity) {
			mActivity = activity;
		}

		/**
		 * 列出book_data下各目录中的本地书文件
		 */
		private Map<String, List<String>> loadBookDataList() {
			// Maps each folder under book_data to its file names. Top-level .json entries are
			// skipped, and an IOException returns whatever was collected.
			Map<String, List<String>> data = new HashMap<>();
			AssetManager assetManager = mActivity.getAssets();
			try {
				String[] dirs = assetManager.list("book_data");
				if (dirs != null) {
					for (String dirName : dirs) {
						if (dirName.endsWith(".json")) {
							continue;
						}
						String[] files = assetManager.list("book_data/" + dirName);
						if (files != null) {
							List<String> dataList = new ArrayList<>();
							for (String file : files) {
								dataList.add(file);
							}
							data.put(dirName, dataList);
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
			return data;
		}

		private void importPackData() {
			try {
				String json = FileUtils.readStream(mActivity.getAssets().open("book_data/pack_data.json"));
				if (json != null) {
					PackBookData packBookData = JsonUtils.jsonToBean(json, PackBookData.class);
					if (packBookData != null && packBookData.data.size() > 0) {
						long nowTimer = System.currentTimeMillis();
						for (int i = 0; i < packBookData.data.size(); i++) {
							ShelfItemBook shelfItemBook = packBookData.data.get(i);
							// The date from the JSON is added to the current time, so it sets each
							// book's order on the shelf.
							shelfItemBook.setLastReadDate(shelfItemBook.getDate() + nowTimer);
							FileUtils.copyAsset(mActivity.getApplicationContext(),
									"book_data/" + shelfItemBook.getBookId(), StorageDirs.bookDir
											+ "/" + shelfItemBook.getBookId(), "dir.ski");
						}
						// Books are saved from last to first in the order produced by
						// ReadTimeComparator.
						Collections.sort(packBookData.data, BookshelfManager.getInstance().new ReadTimeComparator());
						for (int i = packBookData.data.size() - 1; i >= 0; i--) {
							BookshelfManager.getInstance().saveBook(packBookData.data.get(i), true);
						}
					}
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected Boolean doInBackground(String... params) {
			// Runs on a worker thread; isFirst was set on the main thread before execute.
			Map<String, List<String>> list = loadBookDataList();
			GlobalApp.getInstance().addDomainRules(list);
			if (mActivity.isFirst && !mActivity.isFinishing()) {
				importPackData();
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			if (result && mActivity != null) {
				// Runs on the main thread; only a first run schedules the jump here.
				if (mActivity.isFirst && !mActivity.isFinishing()) {
					mActivity.doAutoDelayedJump();
				}
			}
			// Releases the activity reference once the work is done.
			mActivity = null;
		}

	}

	@Override
	protected void onRestart() {

		super.onRestart();
	}

	@Override
	public void onPause() {
		super.onPause();
	}
}
