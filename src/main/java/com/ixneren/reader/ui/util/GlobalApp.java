/*
 * Serves as the application object. On process start it sets up shared services: DNS prefetch, the
 * key-value store, the ORM database helper, the image loader with its display option presets, the
 * ad SDK, the bridge XML registrations and seeded check logs. Other code reaches these services
 * through getters on the object that getInstance() returns. Account state lives in one AccountInfo
 * instance that setAccountInfo copies into, so references handed out earlier stay current.
 * Optional modules are reached by reflection and only when the matching CommonParams flag is set,
 * and the caught reflection exceptions are printed and swallowed.
 */
package com.ixneren.reader.ui.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.StrictMode;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookshelf.manager.BookshelfManager;
import com.ixneren.generalize.AdSdkBridge;
import com.ixneren.generalize.GeneralizeManager;
import com.ixneren.mine.entity.AccountInfo;
import com.ixneren.reader.settings.BookShelfConfig;
import com.ixneren.reader.ui.ReadActivity;
import com.ixneren.reader.ui.view.readmenu.ReadStyle;
import com.ixneren.readerapi.beans.entity.ProcessCheckBody;
import com.ixneren.readerapi.db.DataHelper;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.CommonApp;
import com.cysanor.common.StorageDirs;
import com.cysanor.common.bridge.xml.XmlBridgeRegistry;
import com.cysanor.common.cache.DnsManager;
import com.cysanor.common.network.CommonParams;
import com.cysanor.common.report.ProcessCheckLog;
import com.cysanor.common.report.ProcessCheckLogger;
import com.cysanor.common.task.TaskExecutor;
import com.cysanor.common.utils.FileUtils;
import com.cysanor.common.utils.JsonUtils;
import com.cysanor.common.utils.KeyValueStore;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.MessageCenter;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GlobalApp extends CommonApp {

    private DisplayImageOptions coverOptions;
    private DisplayImageOptions defaultCoverOptions;
    private DisplayImageOptions iconOptions;
    private DisplayImageOptions placeholderOptions;
    private DisplayImageOptions vipOptions;
    /**
     * Created eagerly and kept for the process lifetime, since setAccountInfo copies into it
     * rather than replacing it. The null checks in getUserId and getIdSign only matter if outside
     * code assigns null to this public field.
     */
    public AccountInfo accountInfo = new AccountInfo();
    public Object lock = new Object();
    private BookShelfConfig bookShelfConfig;
    private DataHelper dataHelper;
    private DisplayImageOptions roundedOptions;

    /**
     * Static, so rules added through any instance persist for the whole process. addDomainRules
     * replaces the list of an existing key instead of merging into it.
     */
    private static Map<String, List<String>> domainRules = new HashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        // The DNA helper is looked up by class name and its static go method is invoked with the
        // channel id. Catching Exception lets startup continue when the module is not packaged or
        // the call fails.
        if (CommonParams.useDuDna) {
            try {
                Class.forName("com.cysanor.du_dna.DNAHelper").getMethod("go", Context.class, String.class).invoke(null, this, CommonParams.getParamValue(CommonParams.ParamType.CNID));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        MultiDex.install(this);

        // Starts DNS prefetch for the domains supplied by UrlManager, through getResolveDomains.
        DnsManager.getInstance().prefetch(getResolveDomains());
        // preferences is first assigned here. setReadStyle and getReadStyle dereference it, so
        // they must not run before onCreate.
        preferences = KeyValueStore.getInstance(this);
        // ORMLite hands back its shared helper for this context. It is held for the process
        // lifetime and served by getDataHelper and getDbHelper.
        dataHelper = OpenHelperManager.getHelper(getApplicationContext(), DataHelper.class);
        bookShelfConfig = new BookShelfConfig();
        // Loader threads run at NORM_PRIORITY - 2, which is 5 - 2 = 3, below normal UI work. LIFO
        // processing loads the most recently requested image first, such as rows that just
        // scrolled into view. Only one decoded size per URI is kept in the memory cache, and disk
        // files are named by MD5.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()).tasksProcessingOrder(QueueProcessingType.LIFO)
                .build();
        // One-time global set-up of the image loader. Every options preset below is only useful
        // for displays made after this call.
        ImageLoader.getInstance().init(config);

        // The same default cover drawable is shown while loading, for an empty URI and on failure.
        // Results are cached in memory and on disk, and EXIF orientation is honored.
        coverOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.rv3_default_cover_ixneren)
                .showImageForEmptyUri(R.drawable.rv3_default_cover_ixneren)
                .showImageOnFail(R.drawable.rv3_default_cover_ixneren).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        // Built with the same settings as coverOptions, so getCoverImageOptions and
        // getDefaultImageOptions return two separate but equivalent option objects.
        defaultCoverOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.rv3_default_cover_ixneren)
                .showImageForEmptyUri(R.drawable.rv3_default_cover_ixneren)
                .showImageOnFail(R.drawable.rv3_default_cover_ixneren).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        placeholderOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.rv3_nan1)
                .showImageForEmptyUri(R.drawable.rv3_nan1)
                .showImageOnFail(R.drawable.rv3_nan1).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        vipOptions = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.vip)
                .cacheInMemory(false).cacheOnDisk(false)
                .considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();

        iconOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.rv4_app_icon)
                .showImageForEmptyUri(R.drawable.rv4_app_icon)
                .showImageOnFail(R.drawable.rv4_app_icon).cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true)
                .displayer(new SimpleBitmapDisplayer())
                .build();
        // No memory cache, only disk. Decoding subsamples by an integer factor, and RGB_565 uses 2
        // bytes per pixel instead of 4 for ARGB_8888. Corners are rounded with a radius of 8
        // pixels. getImageConfig serves this preset.
        roundedOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(false).cacheOnDisk(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .displayer(new RoundedBitmapDisplayer(8))
                .build();

        ExpiredDateUtil.recordSaveTime(getApplicationContext());
        // The returned instance is discarded; the call only creates the executor singleton now
        // instead of on first use.
        TaskExecutor.getInstance();

        // The ad SDK is initialized only under this flag, but finishAllActivities calls clearAds
        // on the bridge regardless of it.
        if (CommonParams.useAdSdk) {
            AdSdkBridge.getInstance().initSdk();
        }

        int memoryClass = (int) Runtime.getRuntime().maxMemory() / 1024 / 16;

        // Seeds the check logger from the bundled asset before the bridge XML files are
        // registered.
        reportProcessCheckLogs();
        registerBridges();

        setupStrictMode();
    }

    private void setupStrictMode() {
        // the policy is applied before detectFileUriExposure(), so file:// URIs are not reported
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    /**
     * Loads nine bridge XML resources one after another into the registry singleton, which is
     * fetched again through getAppContext for each call.
     */
    private void registerBridges() {
        XmlBridgeRegistry.getInstance(getAppContext()).load(R.xml.vip_bridge);
        XmlBridgeRegistry.getInstance(getAppContext()).load(R.xml.recharge_bridge);
        XmlBridgeRegistry.getInstance(getAppContext()).load(R.xml.common_bridge);
        XmlBridgeRegistry.getInstance(getAppContext()).load(R.xml.detail_bridge);
        XmlBridgeRegistry.getInstance(getAppContext()).load(R.xml.boutique_bridge);
        XmlBridgeRegistry.getInstance(getAppContext()).load(R.xml.sign_bridge);
        XmlBridgeRegistry.getInstance(getAppContext()).load(R.xml.mine_bridge);
        XmlBridgeRegistry.getInstance(getAppContext()).load(R.xml.voice_detail_bridge);
        XmlBridgeRegistry.getInstance(getAppContext()).load(R.xml.voice_detail_home);
    }

    /**
     * Seeds the logger only when it holds no logs, so stored logs are never overwritten. Each
     * seeded entry is marked as not an exception, stamped with the current milliseconds as a
     * string and given an empty reason. For example, an asset with 3 entries on a fresh install
     * leads to 3 saves, each stamped when its own iteration runs.
     */
    private void reportProcessCheckLogs() {
        ProcessCheckLogger logger = ProcessCheckLogger.getInstance(getAppContext());
        if (logger != null) {
            List<ProcessCheckLog> logs = logger.getLogs();
            if (logs == null || logs.size() <= 0) {
                List<ProcessCheckLog> logList = loadProcessCheckLogs();
                if (logList != null) {
                    for (int i=0; i<logList.size(); i++) {
                        ProcessCheckLog log = logList.get(i);
                        log.setExceLog(false);
                        log.setTimeDate(String.valueOf(System.currentTimeMillis()));
                        log.setReasonStr("");
                        logger.save(log);
                    }
                }
            }
        }
    }

    /**
     * Returns null when there is no app context, when the asset text is null or empty, or when
     * parsing yields nothing.
     */
    private List<ProcessCheckLog> loadProcessCheckLogs() {
        List<ProcessCheckLog> result = null;
        if (getAppContext() != null) {
            String str = FileUtils.readAssetString(getAppContext(), "app_cfg/check_process_data.json");
            if (!TextUtils.isEmpty(str)) {
                result = parseProcessCheckBody(str);
            }
        }
        return result;
    }

    private List<ProcessCheckLog> parseProcessCheckBody(String str) {
        List<ProcessCheckLog> result = null;
        // A null body gives null. Otherwise body.logs is returned as is and may itself be null,
        // which the caller checks.
        ProcessCheckBody body = JsonUtils.jsonToBean(str, ProcessCheckBody.class);
        if (body != null) {
            result = body.logs;
        }
        return result;
    }

    public String[] getResolveDomains() {
        return UrlManager.getResolveDomains();
    }

    @Override
    public String getStoredUserAgent() {
        // Reads the value from AppPrefs and logs it on every call; setStoredUserAgent writes the
        // same preference.
        String uaInfo = AppPrefs.getInstance().getUserAgent();
        LogUtils.logInfo(this, "user-agent:" + uaInfo);
        return uaInfo;
    }

    public void setStoredUserAgent(String userAgent) {
        AppPrefs.getInstance().setUserAgent(userAgent);
    }

    @Override
    public int getUserId() {
        // parseInt requires the id to be a decimal integer string; a non-numeric or null id throws
        // NumberFormatException here.
        return (null == accountInfo ? 0 : Integer.parseInt(accountInfo.getId()));
    }

    /**
     * This getter and the three aliases below return the same shared instance.
     */
    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public AccountInfo getUserInfo() { return getAccountInfo(); }

    public AccountInfo getAccount() { return getAccountInfo(); }

    public AccountInfo getAccountData() { return getAccountInfo(); }

	/**
	 * Copies field by field into the existing instance, so mAccountInfo must be non-null. Fields
	 * not copied here keep their previous values. The boolean VIP flag is stored as a string: true
	 * becomes "1" and false becomes "0".
	 */
	public void setAccountInfo(AccountInfo mAccountInfo) {
        accountInfo.setId(mAccountInfo.getId());
        accountInfo.setIdSign(mAccountInfo.getIdSign());
        accountInfo.setName(mAccountInfo.getName());
        accountInfo.setNickName(mAccountInfo.getNickName());
        accountInfo.setTel(mAccountInfo.getTel());
        accountInfo.setEmail(mAccountInfo.getEmail());
        accountInfo.setLogo(mAccountInfo.getLogo());
        accountInfo.setSex(mAccountInfo.getSex());
        accountInfo.setBirthDay(mAccountInfo.getBirthDay());
        accountInfo.setIsSetPwd(mAccountInfo.getIsSetPwd());
        accountInfo.setQq(mAccountInfo.getQq());
        accountInfo.setWeibo(mAccountInfo.getWeibo());
        accountInfo.setWx(mAccountInfo.getWx());
        accountInfo.setAmount(mAccountInfo.getAmount());
        accountInfo.setCoupon(mAccountInfo.getCoupon());
        accountInfo.setVipFlag(mAccountInfo.getVipFlag() ? "1" : "0");
	}

    @Override
    public Intent createIntent(String tag, String name) {
        // Returns null for every tag and name, so callers of this override must handle null.
        return null;
    }

    @Override
    public String getTokenId() {
        // A stored token is used only when it is non-null and non-empty. An empty string falls
        // through to StorageDirs.encodedSecret, the same as no token.
        String tokenId = AppPrefs.getInstance().getUserToken();
        if (tokenId != null && tokenId.length() >0) {
            return tokenId;
        }
        return StorageDirs.encodedSecret;
    }

    @Override
    public boolean isNightMode() {
        // Night mode follows the current style held by ReadSettings, not the key_read_style
        // preference that getReadStyle reads.
        return ReadStyle.isNight(ReadSettings.getCurrentStyle());
    }

    @Override
    public void initAppConfig() {
        // Acts only when the top activity is a ReadActivity: LaunchHelper.onAppStart runs first
        // with that activity, then a back press is sent to it.
        Activity activity = getTopActivity();
        if (activity != null && activity instanceof ReadActivity) {
            LaunchHelper.onAppStart(activity);
            activity.onBackPressed();
        }
    }

    public static GlobalApp getInstance() {
        // Casts the shared app context; a context that is not a GlobalApp throws
        // ClassCastException.
        return (GlobalApp) getAppContext();
    }

    public DisplayImageOptions getImageConfig() { return roundedOptions; }

    public DisplayImageOptions getCoverImageOptions() {
        return this.coverOptions;
    }

    public DisplayImageOptions getDefaultImageOptions() {
        return defaultCoverOptions;
    }

    public BookShelfConfig getBookShelfConfig() {
        return bookShelfConfig;
    }

    public BookShelfConfig getShelfConfig() { return getBookShelfConfig(); }

    public DataHelper getDataHelper() {
        return dataHelper;
    }

    public DataHelper getDbHelper() { return getDataHelper(); }

    private KeyValueStore preferences;

    @Override
    public String getIdSign() {
        // Falls back to "0" when accountInfo is null; otherwise the signed id comes from the
        // account as stored.
        return (null == accountInfo ? "0" : accountInfo.getIdSign());
    }

    /**
     * 保存阅读模式
     * @param readStyle 阅读主题样式
     */
    public void setReadStyle(ReadStyle readStyle) {
        // A null style is ignored and keeps the stored value. Otherwise the style's value() string
        // is saved under key_read_style.
        if (readStyle != null) {
            this.preferences.put("key_read_style", readStyle.value());
        }
    }

    public ReadStyle getReadStyle() {
        String readStyle = this.preferences.get("key_read_style");
        // Returns null when nothing is stored or the stored string is empty, so callers must
        // handle null. Otherwise ReadStyle.toStyle converts the string back.
        return !TextUtils.isEmpty(readStyle) ? ReadStyle.toStyle(readStyle) : null;
    }


    @Override
    public void finishAllActivities() {
        // Releases the messaging, task, bookshelf and generalize singletons, clears ads and stops
        // the chapter posting thread before the superclass finishes the activities.
        MessageCenter.release();
        TaskExecutor.getInstance().release();
        BookshelfManager.getInstance().release();
        GeneralizeManager.getInstance().release();
        AdSdkBridge.getInstance().clearAds();
        PostChapterThread.getInstance().stopThread();
        super.finishAllActivities();
    }

    public void addDomainRules(Map<String, List<String>> rules) {
        if (rules != null) {
            // A null map is ignored. A key already present gets its list replaced by the incoming
            // one.
            domainRules.putAll(rules);
        }
    }

    public boolean matchesDomainRule(String key, String value) {
        // Exact list membership for the key's list. With rules {"a": ["x", "y"]}, ("a", "y") is
        // true, ("a", "z") is false and ("b", "x") is false because "b" has no entry.
        List<String> rules = domainRules.get(key);
        if (rules != null) {
            return rules.contains(value);
        }
        return false;
    }

    public boolean hasDomainRule(String key) {
        // Checks only for the key, so a key stored with a null or empty list returns true here
        // while matchesDomainRule returns false.
        return domainRules.containsKey(key);
    }

    public AppPrefs getDataManager() {
        // The same AppPrefs singleton that backs the user agent and the token.
        return AppPrefs.getInstance();
    }

    // /////////////////////////////////////////////////////////////////////////
    // JPush //
    // /////////////////////////////////////////////////////////////////////////

    /**
     * 极光推送初始化
     */
    public final void initJPush(Context context, final boolean debug) {
        // Does nothing unless the push flag is set. The helper's static init(Context, boolean) is
        // invoked with a null receiver and the application context. Errors thrown inside the
        // helper arrive wrapped in InvocationTargetException and are only printed. A null context
        // throws NullPointerException, which is not caught.
        if (CommonParams.usePush) {
            try {
                Class<?> clazz = Class.forName("com.cysanor.jpush.jpush.JPushHelper");
                if (clazz != null) {
                    Method method = clazz.getDeclaredMethod("init", new Class[] {Context.class, boolean.class});
                    if (method != null) {
                        method.invoke(null, new Object[] {context.getApplicationContext(), debug});
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 开启极光推送
     */
    public final void turnOnPush(Context context) {
        // Same reflective pattern as initJPush, calling the helper's static turnOn with the
        // application context.
        if (CommonParams.usePush) {
            try {
                Class<?> clazz = Class.forName("com.cysanor.jpush.jpush.JPushHelper");
                if (clazz != null) {
                    Method method = clazz.getDeclaredMethod("turnOn", new Class[] {Context.class});
                    if (method != null) {
                        method.invoke(null, new Object[] {context.getApplicationContext()});
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 关闭极光推送
     */
    public final void turnOffPush(Context context) {
        // Same reflective pattern, calling the helper's static turnOff with the application
        // context.
        if (CommonParams.usePush) {
            try {
                Class<?> clazz = Class.forName("com.cysanor.jpush.jpush.JPushHelper");
                if (clazz != null) {
                    Method method = clazz.getDeclaredMethod("turnOff", new Class[] {Context.class});
                    if (method != null) {
                        method.invoke(null, new Object[] {context.getApplicationContext()});
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 移除极光推送通知
     */
    public final void cancelPushNotify() {
        // Same reflective pattern, but cancelNotify takes no arguments, so no context is needed.
        if (CommonParams.usePush) {
            try {
                Class<?> clazz = Class.forName("com.cysanor.jpush.jpush.JPushHelper");
                if (clazz != null) {
                    Method method = clazz.getDeclaredMethod("cancelNotify", new Class[] {});
                    if (method != null) {
                        method.invoke(null, new Object[] {});
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 向极光推送服务器发送客户端 ID
     * */
    public final void postPushClientId(Context context) {
        // Same reflective pattern, calling the helper's static postClientId with the application
        // context.
        if (CommonParams.usePush) {
            try {
                Class<?> clazz = Class.forName("com.cysanor.jpush.jpush.JPushHelper");
                if (clazz != null) {
                    Method method = clazz.getDeclaredMethod("postClientId", new Class[] {Context.class});
                    if (method != null) {
                        method.invoke(null, new Object[] {context.getApplicationContext()});
                    }
                }
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
}
