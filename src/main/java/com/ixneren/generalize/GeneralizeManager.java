/*
 * Loads ad lists for numbered ad positions and a ranked book list on a background HandlerThread,
 * and reports the results to registered listeners on the main thread. requestAds stores the
 * positions in ObjectCache under a generated key and queues message 0. MessageHandler then calls
 * loadAdsForPositions, which reads unexpired JSON from an ORMLite table for each position and
 * parses it into AdBean lists kept in ObjectCache. A posted AdTask hands each list, or null when a
 * position has no data, to onAdsLoaded. Finished image downloads post an AdTask with position -1
 * that calls onKeyChanged with the image URL. AdTask and RankBookTask objects return themselves to
 * pools after running and are reused for later dispatches.
 */
package com.ixneren.generalize;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.ixneren.generalize.beans.AdBean;
import com.ixneren.generalize.beans.CachedAdRecord;
import com.ixneren.generalize.beans.RankBookInfo;
import com.ixneren.generalize.views.AdCallback;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.network.BookApi;
import com.cysanor.common.dialog.DownloadConfirmDialog;
import com.cysanor.common.download.DownloadingConstants;
import com.cysanor.common.download.DownloadingManager;
import com.cysanor.common.network.NetErrorException;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.ObjectCache;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.cysanor.common.imgutils.ImageCacheHelper;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GeneralizeManager {

    private static final String TAG = GeneralizeManager.class.getSimpleName();

    /**
     * Iterated on the main thread by AdTask and RankBookTask; being a CopyOnWriteArrayList, an
     * iteration sees a snapshot even where no lock is held.
     */
    private final List<GeneralizeListener> mListeners;
    /**
     * Finished AdTask objects, added back by AdTask.run on the main thread and taken out by
     * obtainAdTask or obtainImageTask; every access locks the list itself.
     */
    private final List<AdTask> mAdTaskPool;
    /**
     * Finished RankBookTask objects, recycled the same way as mAdTaskPool.
     */
    private final List<RankBookTask> mRankTaskPool;

    /**
     * URLs with a load in flight, so preloadImage does not start a second load for the same URL;
     * the image listener callbacks remove them.
     */
    private final Set<String> mPendingImages;

    /**
     * Runs on the worker thread; it stays null if the worker looper was unavailable, and
     * requestAds then reports every position as empty at once.
     */
    private Handler mHandler;
    private Handler mMainHandler;

    private WorkerThread mWorkerThread;
    /**
     * Cleared by release, so the next getInstance builds a new manager with its own worker thread.
     */
    private static GeneralizeManager sInstance;

    /**
     * Synchronized so two threads racing on the first call still create only one instance.
     */
    public static synchronized GeneralizeManager getInstance() {
        if (sInstance == null) {
            sInstance = new GeneralizeManager();
        }
        return sInstance;
    }

    /**
     * The worker is started before getLooper, because HandlerThread.getLooper returns null for a
     * thread that is not alive and otherwise waits until the looper exists.
     */
    private GeneralizeManager() {
        mWorkerThread = new WorkerThread();
        mWorkerThread.ensureStarted();
        if (mWorkerThread.getLooper() != null) {
            mHandler = new MessageHandler(this, mWorkerThread.getLooper());
        }
        mMainHandler = new Handler(Looper.getMainLooper());
        mListeners = new CopyOnWriteArrayList<>();
        mAdTaskPool = new ArrayList<>(8);
        mRankTaskPool = new ArrayList<>(8);
        mPendingImages = new HashSet<>(8);
    }

    /**
     * Null and already registered listeners are ignored, so each listener is held at most once.
     */
    public void addListener(GeneralizeListener listener) {
        synchronized (mListeners) {
            if (listener != null && !mListeners.contains(listener)) {
                mListeners.add(listener);
            }
        }
    }

    public void removeListener(GeneralizeListener listener) {
        synchronized (mListeners) {
            if (listener != null) {
                if (mListeners.contains(listener)) {
                    mListeners.remove(listener);
                }
            }
        }
    }

    /**
     * Quits the worker looper, drops queued messages and posted tasks from both handlers, empties
     * every list and forgets the singleton.
     */
    public void release() {
        if (mWorkerThread != null) {
            mWorkerThread.stopThread();
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        if (mMainHandler != null) {
            mMainHandler.removeCallbacksAndMessages(null);
        }
        synchronized (mListeners) {
            mListeners.clear();
        }
        synchronized (mAdTaskPool) {
            mAdTaskPool.clear();
        }
        synchronized (mPendingImages) {
            mPendingImages.clear();
        }
        synchronized (mRankTaskPool) {
            mRankTaskPool.clear();
        }
        sInstance = null;
    }

    /**
     * Returns null for null or empty input and when the data is reported at once. Offline, or
     * without a worker handler, each position gets an AdTask with null keys, so listeners receive
     * onAdsLoaded(null, pos, null). Otherwise the key is the current time plus ".g." plus the
     * array text, e.g. positions 3 and 6 at time 1000 give "1000.g.[3, 6]". The caller uses this
     * key to match onAdsLoaded calls and to pass to setActiveKey.
     */
    public String requestAds(int... adPositions) {
        String key = null;
        if (adPositions == null || adPositions.length == 0) {
            return key;
        }
        if (!NetworkUtils.isNetworkAvailable(GlobalApp.getInstance()) || mHandler == null || adPositions.length <= 0) {
            for (int adPosition : adPositions) {
                dispatchAdTask(null, null, adPosition);
            }
            return key;
        }
        key = System.currentTimeMillis() + ".g." + Arrays.toString(adPositions);
        // MessageHandler reads the positions back from ObjectCache using this key.
        ObjectCache.put(key, adPositions);
        Message msg = Message.obtain();
        msg.what = 0;
        // The key string travels as the message obj, which setActiveKey relies on to remove the
        // queued message.
        msg.obj = key;
        mHandler.sendMessage(msg);
        return key;
    }

    /**
     * Handler.removeCallbacksAndMessages matches obj by identity, so only the very String returned
     * by requestAds removes its still queued load. If that key is loading right now, it is marked
     * active, and loadAdsForPositions returns at its next isActiveKey check.
     */
    public void setActiveKey(String key) {
        if (mHandler == null || TextUtils.isEmpty(key)) {
            return;
        }
        mHandler.removeCallbacksAndMessages(key);
        if (!TextUtils.isEmpty(mLoadingKey) && mLoadingKey.equals(key)) {
            mActiveKey = key;
        }
    }

    /**
     * True only for a key passed to setActiveKey while it was loading; loadAdsForPositions clears
     * the mark when it sees it.
     */
    private boolean isActiveKey(String key) {
        return !TextUtils.isEmpty(mActiveKey) && mActiveKey.equals(key);
    }

    /**
     * mLoadingKey is the key loadAdsForPositions is working on, set on the worker thread and null
     * otherwise; mActiveKey is set from setActiveKey's calling thread.
     */
    private String mLoadingKey;
    private String mActiveKey;

    /**
     * Returns the data of the newest record for the position while it is unexpired, otherwise
     * null; -1 and SQL errors also give null. Example: saved at 1,000,000 ms with 5 active
     * minutes, it is valid until 1,300,000 ms.
     */
    private String getCachedAdKey(int position) {
        String data = null;
        if (position == -1) {
            return data;
        }
        Dao<CachedAdRecord, Integer> dao = GlobalApp.getInstance().getDataHelper().getGeneralizeDao();
        if (dao != null) {
            try {
                // Sorting by id descending makes queryForFirst return the latest inserted row.
                CachedAdRecord record = dao.queryForFirst(dao.queryBuilder().orderBy("id", false)
                        .where().eq("position", position).prepare());
                if (record != null) {
                    // cached data is valid for its active time in minutes
                    if (record.getSaveTime() + record.getActiveMinutes() * 60 * 1000 > System.currentTimeMillis()) {
                        data = record.getData();
                    }
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return data;
    }

    /**
     * Deletes every row for the position before inserting, so after a normal run a position has
     * exactly one record, stamped with the current time. An SQLException after the delete leaves
     * the position with no record.
     */
    private void saveCachedAdKey(String data, int position, int minutes) {
        if (TextUtils.isEmpty(data) || position == -1) {
            return;
        }
        Dao<CachedAdRecord, Integer> dao = GlobalApp.getInstance().getDataHelper().getGeneralizeDao();
        if (dao != null) {
            try {
                DeleteBuilder<CachedAdRecord, Integer> builder = dao.deleteBuilder();
                builder.where().eq("position", position);
                dao.delete(builder.prepare());
                CachedAdRecord record = new CachedAdRecord();
                record.setActiveMinutes(minutes);
                record.setPosition(position);
                record.setData(data);
                record.setSaveTime(System.currentTimeMillis());
                dao.create(record);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs on the worker thread for message 0. A key already marked active is unmarked and nothing
     * is reported. Offline, each position is reported with a null list. Otherwise positions with
     * cached data are parsed and reported, and the rest are gathered in failed.
     */
    private void loadAdsForPositions(String key, int[] adPositions) {
        if (adPositions == null || adPositions.length == 0) {
            return;
        }
        if (isActiveKey(key)) {
            mActiveKey = null;
            return;
        }
        if (!NetworkUtils.isNetworkAvailable(GlobalApp.getInstance())) {
            for (int adPosition : adPositions) {
                dispatchAdTask(null, key, adPosition);
            }
            return;
        }
        List<Integer> failed = new ArrayList<>();
        try {
            // Set before the loop so a setActiveKey call made during the loop can mark this key.
            mLoadingKey = key;
            for (int position : adPositions) {
                String data = getCachedAdKey(position);
                if (!TextUtils.isEmpty(data)) {
                    // Passing -1 as minutes keeps cached data from being written back, which would
                    // reset its save time.
                    parseAndCacheAds(key, data, position, -1);
                } else {
                    failed.add(position);
                }
            }

            // no remote data is fetched; positions left in failed are reported in finally
            String data = null;
            int size = failed.size();
            if (size > 0) {
                int[] temp = new int[size];
                for (int i = 0; i < failed.size(); i++) {
                    temp[i] = failed.get(i);
                }
                // A return inside try still runs finally, so the positions in failed are still
                // reported with null lists.
                if (isActiveKey(key)) {
                    mActiveKey = null;
                    return;
                }
                if (isActiveKey(key)) {
                    mActiveKey = null;
                    return;
                }
            }
            if (!TextUtils.isEmpty(data)) {
                JSONObject root = new JSONObject(data);
                int errorCode = root.optInt("error_code", -1);
                if (errorCode == 0) {
                    int minutes = root.optInt("active_time");
                    JSONArray array = root.optJSONArray("data");
                    if (array != null && array.length() > 0) {

                        int len = array.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject object = array.optJSONObject(i);
                            int position = object.optInt("position", -1);
                            if (position != -1) {
                                if (parseAndCacheAds(key, object.optString("ads"), position, minutes)) {
                                    failed.remove(failed.indexOf(position));
                                } else {
                                    dispatchAdTask(null, key, position);
                                }
                            }
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } finally {
            // Every position left in failed is reported with a null cacheKey, which AdTask turns
            // into a null list for listeners.
            mLoadingKey = null;
            if (!failed.isEmpty()) {
                for (int p : failed) {
                    dispatchAdTask(null, key, p);
                }
            }
            failed.clear();
        }
    }

    /**
     * Returns true only when data is a non-empty JSON array; entries without "adid" are skipped,
     * so an empty list can still be dispatched with true. A positive minute count saves the raw
     * text to the database. Images of ads whose type is "DM" are preloaded.
     */
    private boolean parseAndCacheAds(String key, String data, int position, int minute) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        boolean success = false;
        try {
            JSONArray array = new JSONArray(data);
            int len = array.length();
            if (len > 0) {
                if (minute > 0) {
                    saveCachedAdKey(data, position, minute);
                }
                List<AdBean> list = new ArrayList<>();
                for (int i = 0; i < len; i++) {
                    JSONObject object = array.optJSONObject(i);
                    String id = object.optString("adid");
                    if (TextUtils.isEmpty(id)) {
                        continue;
                    }
                    AdBean adBean = new AdBean();
                    adBean.setAdId(id);
                    adBean.setAction(object.optInt("action"));
                    adBean.setAdName(object.optString("adname"));
                    adBean.setAdType(object.optString("adtype"));
                    adBean.setContent(object.optString("content"));
                    adBean.setImgUrl(object.optString("img"));
                    adBean.setPosition(position);
                    adBean.setTitle(object.optString("title"));
                    adBean.setUrl(object.optString("url"));
                    adBean.setAdIndex(object.optInt("adidx"));
                    list.add(adBean);
                    if ("DM".equals(adBean.getAdType())) {
                        preloadImage(adBean.getImgUrl());
                    }
                }
                // A fresh timestamped key per call keeps a later load from overwriting a list that
                // a posted task has not read yet.
                String cacheKey = buildCacheKey(position);
                ObjectCache.put(cacheKey, list);
                dispatchAdTask(cacheKey, key, position);
                success = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return success;
    }

    private String buildCacheKey(int position) {
        // Example: position 3 at time 1000 gives "generalize_3_1000".
        return "generalize_" + position + "_" + System.currentTimeMillis();
    }

    /**
     * A pooled task has all three fields overwritten, so nothing from its previous run leaks into
     * this one.
     */
    private AdTask obtainAdTask(String cacheKey, String key, int position) {
        AdTask task;
        synchronized (mAdTaskPool) {
            if (!mAdTaskPool.isEmpty()) {
                task = mAdTaskPool.remove(0);
                task.position = position;
                task.adKey = key;
                task.cacheKey = cacheKey;
            } else {
                task = new AdTask(cacheKey, key, position);
            }
        }
        return task;
    }

    /**
     * Returns null for an empty key, so dispatchImageTask posts nothing; position -1 makes
     * AdTask.run take the onKeyChanged branch.
     */
    private AdTask obtainImageTask(String cacheKey) {
        AdTask task = null;
        synchronized (mAdTaskPool) {
            if (!TextUtils.isEmpty(cacheKey)) {
                if (!mAdTaskPool.isEmpty()) {
                    task = mAdTaskPool.remove(0);
                    task.position = -1;
                    task.adKey = null;
                    task.cacheKey = cacheKey;
                } else {
                    task = new AdTask(cacheKey);
                }
            }
        }
        return task;
    }

    private RankBookTask obtainRankTask(List<RankBookInfo> ranks) {
        RankBookTask task;
        synchronized (mRankTaskPool) {
            if (!mRankTaskPool.isEmpty()) {
                task = mRankTaskPool.remove(0);
                task.rankBooks = ranks;
            } else {
                task = new RankBookTask(ranks);
            }
        }
        return task;
    }

    /**
     * Posting to the main looper means listeners are called on the main thread whichever thread
     * dispatches.
     */
    private void dispatchAdTask(String cacheKey, String key, int position) {
        AdTask task = obtainAdTask(cacheKey, key, position);
        if (task != null) {
            mMainHandler.post(task);
        }
    }

    private void dispatchImageTask(String cacheKey) {
        AdTask task = obtainImageTask(cacheKey);
        if (task != null) {
            mMainHandler.post(task);
        }
    }

    private void dispatchRankTask(List<RankBookInfo> ranks) {
        RankBookTask task = obtainRankTask(ranks);
        if (task != null) {
            mMainHandler.post(task);
        }
    }

    /**
     * Holds the manager through a SoftReference; once it is cleared, messages are dropped. Message
     * 0 loads ads for the positions stored by requestAds, and the other handled code fetches the
     * rank list for the key in obj.
     */
    static class MessageHandler extends Handler {
        private SoftReference<GeneralizeManager> managerRef;

        public MessageHandler(GeneralizeManager manager, Looper looper) {
            super(looper);
            managerRef = new SoftReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            GeneralizeManager manager = managerRef == null ? null : managerRef.get();
            if (manager != null) {
                switch (msg.what) {
                    case 0: {
                        if (msg.obj != null && msg.obj instanceof String) {
                            String key = msg.obj.toString();
                            // The lookup is null when nothing is stored under the key, and
                            // loadAdsForPositions then returns without reporting.
                            int[] p = (int[]) ObjectCache.get(key);
                            manager.loadAdsForPositions(key, p);
                        }
                        break;
                    }
                    case 0x1233: {
                        if (msg.obj != null && msg.obj instanceof String) {
                            manager.fetchRankList(msg.obj.toString());
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Queues the fetch on the worker thread; the result reaches listeners through onRankLoaded on
     * the main thread.
     */
    public void requestRankList(String key) {
        Message msg = Message.obtain();
        msg.obj = key;
        msg.what = 0x1233;
        mHandler.sendMessage(msg);
    }

    /**
     * Makes a blocking network call, so it runs on the worker thread when reached through
     * requestRankList. A non-empty list has its book images preloaded and is dispatched; a null or
     * empty result, or either caught exception, dispatches null.
     */
    public void fetchRankList(String key) {
        try {
            List<RankBookInfo> list = BookApi.getRankInfo(key);
            if (list != null && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    preloadImage(list.get(i).getBookImg());
                }
                dispatchRankTask(list);
            } else {
                dispatchRankTask(null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            dispatchRankTask(null);
        } catch (NetErrorException e) {
            e.printStackTrace();
            dispatchRankTask(null);
        }
    }

    /**
     * A failed or cancelled load only removes the URL from pending, so a later preloadImage can
     * retry it. A finished load writes the bitmap to the disk cache and posts onKeyChanged with
     * the URL.
     */
    private ImageLoadingListener mImageListener = new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String s, View view) {

        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            mPendingImages.remove(s);
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            mPendingImages.remove(s);

            if (TextUtils.isEmpty(s) || bitmap == null) {
                return;
            }
            ImageCacheHelper.updateCacheToDisk(s, bitmap, -1, -1);
            dispatchImageTask(s);
        }

        @Override
        public void onLoadingCancelled(String s, View view) {
            mPendingImages.remove(s);
        }
    };

    /**
     * Returns early for empty URLs, URLs already on disk and URLs already loading.
     */
    private void preloadImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (ImageCacheHelper.isDiskCached(url, -1, -1)) {
            return;
        }
        if (mPendingImages.contains(url)) {
            return;
        }
        ImageLoader.getInstance().loadImage(url, mImageListener);
        mPendingImages.add(url);
    }

    /**
     * Handles the click like handleAdClick, with no callback.
     */
    public void onAdClick(Context ctx, final AdBean bean) {
        handleAdClick(ctx, bean, null);
    }

    /**
     * Acts only on beans whose isDm is true. Action 0 opens the URL and calls the callback at
     * once. Action 1 shows a download confirmation, and the download task and callback run only on
     * confirm; ctx is cast to Activity, so it must be one there. Other actions do nothing.
     */
    public void handleAdClick(final Context ctx, final AdBean bean, final AdCallback callback) {
        if (bean != null) {
            if (bean.isDm()) {
                switch (bean.getAction()) {
                    case 0:
                        ActivityNavigator.openWebPage(ctx, bean.getUrl());
                        if (callback != null) {
                            callback.onAdClicked();
                        }
                        break;
                    case 1:
                        DownloadConfirmDialog confirmDialog = DownloadConfirmDialog.create(new DownloadConfirmDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                DownloadingManager.getInstance().addTask(bean.getUrl(), null, bean.getAdName(), bean.getTitle(),
                                        bean.getAdId(), 0L, DownloadingConstants.DownloadTag.AD_APP);
                                if (callback != null) {
                                    callback.onAdClicked();
                                }
                            }
                        }, null);
                        confirmDialog.showIfAlive((Activity) ctx);
                        break;
                    default:
                        break;
                }
            } else {
                LogUtils.logDebug(TAG, "clicked generalize, but not DM.....");
            }
            if (bean.isRewardAd() && bean.getPosition() == 6 && bean.getRewardStatus() != 2) {
            }
        }
    }

    /**
     * Called on the main thread from posted tasks. onAdsLoaded gets a null list when a position
     * has no data, onKeyChanged gets the URL of a freshly downloaded image, and onRankLoaded gets
     * null when the fetch failed or was empty.
     */
    public interface GeneralizeListener {
        /**
         * 广告数据发生改变
         *
         * @param key     广告所在的刷新周期key
         * @param pos     广告数据对应的广告位
         * @param adBeans 广告数据
         */
        void onAdsLoaded(String key, int pos, List<AdBean> adBeans);

        void onKeyChanged(String key);

        void onRankLoaded(List<RankBookInfo> rankList);
    }

    /**
     * The started flag keeps ensureStarted from calling start a second time on the same thread.
     */
    static class WorkerThread extends HandlerThread {
        private boolean started;

        public WorkerThread() {
            super("generalize thread");
        }

        public void ensureStarted() {
            if (!started) {
                started = true;
                start();
            }
        }

        public void stopThread() {
            if (started) {
                try {
                    quit();
                    started = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs on the main thread. With a position it hands listeners the list stored under cacheKey,
     * or null when the key is null or absent; with position -1 and a key it calls onKeyChanged. It
     * then clears its strings and returns itself to the pool, and the next obtain call overwrites
     * position.
     */
    class AdTask implements Runnable {
        public String cacheKey;
        public String adKey;
        public int position;

        public AdTask(String cachekey, String adkey, int pos) {
            cacheKey = cachekey;
            adKey = adkey;
            position = pos;
        }

        public AdTask(String cachekey) {
            cacheKey = cachekey;
            adKey = null;
            position = -1;
        }

        @Override
        public void run() {
            if (position != -1) {
                synchronized (mListeners) {
                    List<AdBean> list = null;
                    if (ObjectCache.contains(cacheKey)) {
                        list = (List<AdBean>) ObjectCache.get(cacheKey);
                    }
                    for (GeneralizeListener listener : mListeners) {
                        listener.onAdsLoaded(adKey, position, list);
                    }
                }
            } else if (cacheKey != null) {
                // No lock here; iteration uses the CopyOnWriteArrayList snapshot.
                for (GeneralizeListener listener : mListeners) {
                    listener.onKeyChanged(cacheKey);
                }
            }

            cacheKey = null;
            adKey = null;
            synchronized (mAdTaskPool) {
                mAdTaskPool.add(this);
            }
        }
    }

    /**
     * Delivers the rank list, or null, to every listener and then returns itself to the pool;
     * rankBooks is overwritten when obtainRankTask reuses it.
     */
    class RankBookTask implements Runnable {

        private List<RankBookInfo> rankBooks;

        public RankBookTask(List<RankBookInfo> ranks) {
            rankBooks = ranks;
        }

        @Override
        public void run() {
            synchronized (mListeners) {
                for (GeneralizeListener listener : mListeners) {
                    listener.onRankLoaded(rankBooks);
                }
            }
            synchronized (mRankTaskPool) {
                mRankTaskPool.add(this);
            }
        }
    }

}
