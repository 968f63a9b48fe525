/*
 * Loads and caches a book's table of contents (volumes with chapters) and reports results to
 * registered listeners on the main thread. The loadVolumes methods register the listener, record
 * the book id and start a VolumeLoadTask. Depending on the book type, the task reads the
 * soft-reference memory cache, the dir.ski file in the book directory, the TXT or EPUB structure
 * itself, or the network through BookApi. Local results are sent early through publishProgress and
 * the final result from onPostExecute, which also stores non-empty lists in the static
 * volumeCache. The synchronous helpers share that cache, the same file path and the two JSON
 * parsers.
 */
package com.ixneren.reader.ui.util;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.ixneren.reader.ui.ReadActivity;
import com.ixneren.readerapi.beans.IBookbase;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.entity.Chapter;
import com.ixneren.readerapi.entity.Volume;
import com.ixneren.readerapi.entity.VolumeListBean;
import com.ixneren.readerapi.file.FileUtils;
import com.ixneren.readerapi.network.BookApi;
import com.ixneren.readerapi.network.ResponseParser;
import com.cysanor.common.StorageDirs;
import com.cysanor.common.network.ErrorMsgException;
import com.cysanor.common.network.NetErrorException;
import com.cysanor.common.task.TaskExecutor;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.NetworkUtils;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.geometerplus.fbreader.bookmodel.TOCTree;
import org.geometerplus.fbreader.fbreader.FBReaderApp;
import org.geometerplus.fbreader.formats.txt.ChapterParser;
import org.geometerplus.zlibrary.core.application.ZLApplication;
import org.geometerplus.zlibrary.core.filesystem.ZLTxtFile;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookVolumeStore {
    /**
     * Checked and added only inside runnables posted to mainHandler. Removed only in onPostExecute
     * after a failed load, so once a book has loaded successfully, later calls for it take the
     * already-loading branch.
     */
    private List<String> loadingBookIds = new ArrayList<>();//正在加载章节列表的
    /**
     * Every registered listener receives every dispatch, whichever book or call caused it. All
     * access synchronizes on the list itself.
     */
    private List<VolumeListener> listeners = new ArrayList<>();
    /**
     * Bound to the main looper, so load bookkeeping and listener callbacks run on the UI thread
     * whatever thread calls in.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 缓存目录结构的缓存
     */
    private static HashMap<String, SoftReference<VolumeListBean>> volumeCache = new HashMap<>();
    private static BookVolumeStore sInstance;


    /**
     * Lazily creates one shared instance; synchronized so concurrent first calls get the same
     * object.
     */
    public static synchronized BookVolumeStore getInstance() {
        if (sInstance == null) {
            sInstance = new BookVolumeStore();
        }
        return sInstance;
    }

    /**
     * @param book ShelfBook
     */
    public void loadVolumes(final Context context, final ShelfItemBook book, final VolumeListener listener) {
        // A non-forced load whose first dispatch is a full (non-partial) update.
        loadVolumesWithFlag(context, book, false, listener);
    }

    /**
     * Same as loadVolumes, but lets the caller choose the partialUpdate flag passed on to
     * listeners.
     */
    public void loadVolumesWithFlag(final Context context, final ShelfItemBook book, final boolean partialUpdate, final VolumeListener listener) {
        loadVolumesInternal(context, book, partialUpdate, false, listener);
    }

    /**
     * Registers the listener before posting, so it stays registered after this load until
     * removeListener is called. The decision runs on the main thread. A first request for the id
     * starts a VolumeLoadTask. A repeated request starts another task when forced or online.
     * Offline, a repeated request instead replays the memory cache and then re-reads dir.ski on a
     * worker thread, so listeners can be notified twice.
     */
    public void loadVolumesInternal(final Context context, final ShelfItemBook book, final boolean partialUpdate, final boolean forceRefresh, final VolumeListener listener) {
        addListener(listener);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!loadingBookIds.contains(book.getBookId())) {
                    loadingBookIds.add(book.getBookId());
                    VolumeLoadTask task = new VolumeLoadTask(context, partialUpdate, forceRefresh, book, listener);
                    // The single null argument is ignored by doInBackground.
                    TaskExecutor.getInstance().execute(task, new String[]{null});
                } else {//正在加载目录
                    if (forceRefresh || NetworkUtils.isNetworkAvailable(GlobalApp.getInstance())) {
                        VolumeLoadTask task = new VolumeLoadTask(context, partialUpdate, forceRefresh, book, listener);
                        TaskExecutor.getInstance().execute(task, new String[]{null});
                    } else {//如果断网
                        // The soft reference may already have been cleared by the collector, hence
                        // the second null check.
                        if (volumeCache.containsKey(book.getBookId())) {
                            SoftReference<VolumeListBean> volumesRef = volumeCache.get(book.getBookId());
                            if (volumesRef != null && volumesRef.get() != null) {
                                dispatchVolumesChanged(book.getBookId(), volumesRef.get().getVolumes(), partialUpdate, volumesRef.get().getIsRed());
                            }
                        }

                        // Same file that VolumeLoadTask and loadVolumeListFromDisk read.
                        final String path = StorageDirs.bookDir + "/" + book.getBookId() + "/dir.ski";
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                if (FileUtils.exists2(path)) {
                                    try {
                                        String content = FileUtils.readText(path, "utf-8");
                                        VolumeListBean bean;
                                        // Ids accepted by isMiguBookId are stored in the paged
                                        // layout and need parsePagedVolumeJson; all others use the
                                        // ntime/volumes layout.
                                        if (ShelfItemBook.isMiguBookId(book.getBookId())) {
                                            bean = parsePagedVolumeJson(book.getBookId(), content);
                                        } else {
                                            bean = parseVolumeJson(book.getBookId(), content);
                                        }
                                        List<Volume> volumes = bean.getVolumes();
                                        dispatchVolumesChanged(book.getBookId(), volumes, partialUpdate, bean.getIsRed());
                                    } catch (ErrorMsgException e) {
                                        e.printStackTrace();
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).start();
                    }
                }
            }
        });

    }

    /**
     * Loads one book in the background. Its fields hold the working result, which onProgressUpdate
     * and onPostExecute read on the main thread. Returns true when a result (possibly empty) is
     * ready, and false for an unmatched book type or when the network step throws.
     */
    private class VolumeLoadTask extends AsyncTask<String, Integer, Boolean> {
        //VolumeListBean内封装了Volumes
        private List<Volume> volumes = new ArrayList<>();
        private VolumeListBean volumeList = null;

        /**
         * Set to true as soon as an online fetch is attempted, so the final dispatch reports a
         * partial update.
         */
        private boolean partialUpdate;
        private ShelfItemBook book;
        private String bookId;
        private Context appContext;

        private VolumeListener listener;
        private boolean forceRefresh;

        public VolumeLoadTask(Context context, boolean partialUpdate, boolean forceRefresh, ShelfItemBook book,
                              VolumeListener listener) {
            this.partialUpdate = partialUpdate;
            this.appContext = context;
            this.book = book;
            // Cached so the main-thread callbacks and the cache key don't have to call back into
            // book.
            this.bookId = this.book.getBookId();
            this.listener = listener;
            this.forceRefresh = forceRefresh;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Order is memory cache, then disk, then network. The network request is incremental,
            // keyed by the local ntime.
            if (book.getBookType() == IBookbase.BookType.Type_IxneRen) {
                boolean localInited = false;
                // forceRefresh skips both local sources and leaves volumeList null, so the request
                // below uses ntime -1.
                if (!forceRefresh) {
                    //try to read from the memory
                    if (volumeCache.containsKey(bookId)) {
                        SoftReference<VolumeListBean> volumesRef = volumeCache.get(bookId);
                        if (volumesRef != null && volumesRef.get() != null) {
                            volumeList = volumesRef.get();
                            volumes = volumeList.getVolumes();
                            if (volumes != null && !volumes.isEmpty()) {
                                localInited = true;
                                // Hands listeners the cached directory right away while the
                                // network update continues.
                                publishProgress();
                            }
                        }
                    }
                    //try to read from the disk
                    if (!localInited) {
                        String path = StorageDirs.bookDir + "/" + bookId + "/dir.ski";
                        if (FileUtils.exists2(path)) {
                            try {
                                String content = FileUtils.readText(path, "utf-8");
                                volumeList = parseVolumeJson(bookId, content);
                                volumes = volumeList.getVolumes();
                                if (volumes != null && !volumes.isEmpty()) {
                                    publishProgress();
                                }
                            } catch (ErrorMsgException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // An empty ntime marks that there is no local directory, which makes
                            // the request below ask for the full list.
                            volumeList = new VolumeListBean();
                            volumeList.setNtime("");
                        }
                    }
                }


                // Any exception from the request makes the task report failure, even when local
                // volumes were already published.
                try {//网络可用就更新
                    if(NetworkUtils.isNetworkAvailable(GlobalApp.getInstance())){
                        partialUpdate = true;
                        VolumeListBean newVolumeList = null;
                        String ntime = "-1";
                        // The local ntime is kept only when the local list has more than 10
                        // chapters in total. For example, volumes holding 4 and 5 chapters give a
                        // count of 9, so ntime becomes -1 and the complete directory is requested.
                        if (volumeList != null && !TextUtils.isEmpty(volumeList.getNtime())) {
                            ntime = volumeList.getNtime();
                            //没有目录或章节总数不超过10时以 -1 拉取完整目录
                            if (volumeList.getVolumes() == null) {
                                ntime = "-1";
                            } else {
                                int count = 0;
                                for (Volume volume : volumeList.getVolumes()) {
                                    List<Chapter> chapters;
                                    if (null != (chapters = volume.getChapters())) {
                                        count += chapters.size();
                                    }
                                }
                                if (count <= 10) {
                                    ntime = "-1";
                                }
                            }
                        } else {
                            ntime = "-1";
                        }
                        newVolumeList = BookApi.getVolumeList(bookId, ntime);
                        // A null or empty reply leaves the local directory in place rather than
                        // replacing it.
                        if (newVolumeList != null && newVolumeList.getVolumes() != null && !newVolumeList.getVolumes().isEmpty()) {
                            volumeList = newVolumeList;
                            volumes = volumeList.getVolumes();
                        }
                    }
                } catch (ErrorMsgException e) {
                    e.printStackTrace();
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            } else if (book.getBookType() == IBookbase.BookType.Type_Txt) {
                // TXT and EPUB directories come only from memory or from the book itself; no
                // dir.ski file or network request is involved.
                if (volumeCache.containsKey(bookId)) {
                    SoftReference<VolumeListBean> volumesRef = volumeCache.get(bookId);
                    if (volumesRef != null) {
                        volumeList = volumesRef.get();
                        if (volumeList != null && !volumeList.getVolumes().isEmpty()) {
                            volumes = volumeList.getVolumes();
                            return true;
                        }
                    }
                }
                // All parsed chapters go into a single volume named after the book.
                Volume volume = new Volume();
                volume.setVn(book.getName());
                ZLTxtFile file = new ZLTxtFile(book.getBookId(), null, null, null);
                volume.setChapters(new ChapterParser(file.getBookId()).loadDir());
                // Cleared before reuse so the list holds only this volume.
                volumes.clear();
                volumes.add(volume);

                volumeList = new VolumeListBean();
                volumeList.setVolumes(volumes);
                return true;
            } else if (book.getBookType() == IBookbase.BookType.Type_Epub) {
                if (volumeCache.containsKey(bookId)) {
                    SoftReference<VolumeListBean> volumesRef = volumeCache.get(bookId);
                    if (volumesRef != null) {
                        volumeList = volumesRef.get();
                        if (volumeList != null && !volumeList.getVolumes().isEmpty()) {
                            volumes = volumeList.getVolumes();
                            return true;
                        }
                    }
                }
                // Reads the TOC of the model held by the running FBReaderApp, so the result
                // reflects whatever book that model has loaded.
                FBReaderApp fbReader = (FBReaderApp) ZLApplication.Instance();
                TOCTree root = fbReader.Model.TOCTree;
                ReadActivity.TocTreeCollector packer = new ReadActivity.TocTreeCollector(root, book);
                volumes.clear();
                volumes.addAll(packer.buildVolumes());

                volumeList = new VolumeListBean();
                volumeList.setVolumes(volumes);
                return true;
            } else if (book.getBookType() == IBookbase.BookType.Type_Migu) {
                // Mirrors the branch above but uses the paged parser, and requests with an empty
                // ntime, so every online fetch asks for the whole list. JSON errors are already
                // handled inside parsePagedVolumeJson, so only ErrorMsgException is caught around
                // the file read.
                boolean localInited = false;
                if (!forceRefresh) {
                    if (volumeCache.containsKey(bookId)) {
                        SoftReference<VolumeListBean> volumesRef = volumeCache.get(bookId);
                        if (volumesRef != null && volumesRef.get() != null) {
                            volumeList = volumesRef.get();
                            volumes = volumeList.getVolumes();
                            if (volumes != null && !volumes.isEmpty()) {
                                localInited = true;
                                publishProgress();
                            }
                        }
                    }
                    //try to read from the disk
                    if (!localInited) {
                        String path = StorageDirs.bookDir + "/" + bookId + "/dir.ski";
                        if (FileUtils.exists2(path)) {
                            try {
                                String content = FileUtils.readText(path, "utf-8");
                                volumeList = parsePagedVolumeJson(bookId, content);
                                volumes = volumeList.getVolumes();
                                if (volumes != null && !volumes.isEmpty()) {
                                    publishProgress();
                                }
                            } catch (ErrorMsgException e) {
                                e.printStackTrace();
                            }
                        } else {
                            volumeList = new VolumeListBean();
                            volumeList.setNtime("");
                        }
                    }
                }
                try {
                    if(NetworkUtils.isNetworkAvailable(GlobalApp.getInstance())){
                        partialUpdate = true;
                        VolumeListBean newVolumeList = null;
                        String ntime = "";
                        newVolumeList = BookApi.getVolumeList(bookId, ntime);
                        if (newVolumeList != null && newVolumeList.getVolumes() != null && !newVolumeList.getVolumes().isEmpty()) {
                            volumeList = newVolumeList;
                            volumes = volumeList.getVolumes();
                        }
                    }
                } catch (ErrorMsgException e) {
                    e.printStackTrace();
                    return false;
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
                return true;
            }
            return false;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
            // volumeList is non-null here because publishProgress is only called after it has been
            // assigned.
            dispatchVolumesChanged(bookId, volumes, partialUpdate, volumeList.getIsRed());
        }

        @Override
        protected void onPostExecute(Boolean success) {
            super.onPostExecute(success);

            LogUtils.logDebugTag("111111111111",volumeList == null ? "null" : "no null");
            if (success) {
                // Only non-empty results are cached, so an empty one is reloaded from its source
                // next time. Listeners are still notified, with isRed 0 when nothing was loaded.
                if (volumeList != null && volumeList.getVolumes() != null && !volumeList.getVolumes().isEmpty()) {
                    volumeCache.put(bookId, new SoftReference<>(volumeList));
                }
                dispatchVolumesChanged(bookId, volumes, partialUpdate, volumeList == null ? 0 : volumeList.getIsRed());
            } else {
                // Clearing the id lets the next load call start a fresh task through the first
                // branch.
                dispatchLoadFailed(bookId);
                loadingBookIds.remove(bookId);
            }
        }
    }

    /**
     * Accepts two layouts. The first is an object with ntime and nested volumes/chapters, as read
     * from dir.ski. The second is an object with a list array, handed to ResponseParser. With
     * neither key, the bean has null volumes. Each chapter takes its volume's vd and the given
     * bookId.
     */
    private VolumeListBean parseVolumeJson(String bookId, String jsonStr) throws JSONException {
        List<Volume> volumes = null;
        VolumeListBean volumeList = new VolumeListBean();
        JSONObject json = new JSONObject(jsonStr);
        if (json.has("ntime")) {
            volumeList.setNtime(json.optString("ntime"));
            volumeList.setBookId(json.optString("bookId"));
            volumes = new ArrayList<>();
            if (json.has("volumes")) {
                JSONArray jsonVolumes = json.optJSONArray("volumes");
                if (jsonVolumes != null) {
                    int volen = jsonVolumes.length();
                    for (int vidx = 0; vidx < volen; vidx++) {
                        JSONObject jsonVolume = jsonVolumes.getJSONObject(vidx);
                        Volume volume = new Volume();
                        volume.setVd(jsonVolume.optLong("vd"));
                        volume.setVn(jsonVolume.optString("vn"));
                        volumes.add(volume);

                        // A volume without a chapters key keeps its default chapters; one whose
                        // chapters value is not an array gets null rather than an empty list.
                        if (jsonVolume.has("chapters")) {
                            JSONArray jsonChapters = jsonVolume.optJSONArray("chapters");
                            List<Chapter> chapters = null;
                            if (jsonChapters != null) {
                                int chaLen = jsonChapters.length();
                                chapters = new ArrayList<>();
                                for (int cidx = 0; cidx < chaLen; cidx++) {
                                    JSONObject jsonChapter = jsonChapters.getJSONObject(cidx);
                                    Chapter chapter = new Chapter();
                                    chapter.setId(jsonChapter.optString("id"));
                                    chapter.setName(jsonChapter.optString("n"));
                                    chapter.setVIP(jsonChapter.optInt("vip"));
                                    //t 为 1 时标记已读
                                    if (jsonChapter.optInt("t") == 1) {
                                        chapter.setIsRead(1);
                                        // One chapter with t equal to 1 is enough to set isRed on
                                        // the whole bean.
                                        volumeList.setIsRed(1);
                                    }
                                    chapter.setVd(volume.getVd());
                                    chapter.setBookId(bookId);
                                    chapters.add(chapter);
                                }
                            }
                            volume.setChapters(chapters);
                        }
                    }
                }
            }
        } else if (json.has("list")) {
            // In this layout the bean gets no ntime or bookId, only the volumes.
            volumes = ResponseParser.parseVolumes(bookId, json.getJSONArray("list"));
        }
        volumeList.setVolumes(volumes);
        return volumeList;
    }

    /**
     * 解析咪咕分页章节列表
     */
    public VolumeListBean parsePagedVolumeJson(String bookId, String jsonStr) {
        // Empty input, or a JSON error at any point, returns a bean without volumes; chapters
        // parsed before the error are dropped.
        VolumeListBean bean = new VolumeListBean();
        Volume volume = new Volume();
        List<Chapter> chapters = null;
        try {
            if (!TextUtils.isEmpty(jsonStr)) {
                //删除 ","
                StringBuffer buff = new StringBuffer();
                buff.append(jsonStr);
                // The stored text is an unclosed object: one trailing comma is removed and a
                // closing brace added. For example, {"page1":[...], becomes {"page1":[...]} before
                // parsing.
                if (buff.charAt(buff.length() - 1) == ',') {
                    buff.deleteCharAt(buff.length() - 1);
                }
                buff.append("}");
                JSONObject json = new JSONObject(buff.toString());

                if (chapters == null) {
                    chapters = new ArrayList<>();
                }
                // Only keys page1 to page9 are read, in that order; any later pages are ignored.
                // All chapters go into one volume with no name or vd.
                for (int j = 1; j < 10; j++) {
                    JSONArray arr = json.optJSONArray("page" + j);
                    if (arr != null) {
                        int len = arr.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            Chapter chapter = new Chapter();
                            chapter.setId(obj.optString("cid"));
                            chapter.setBookId(bookId);
                            chapter.setName(obj.optString("chapterName"));
                            // feeType 0 marks a free chapter; any other value marks it as not
                            // free.
                            chapter.setIsFree(obj.optInt("feeType") == 0);
                            chapters.add(chapter);
                        }
                    }
                }
                volume.setChapters(chapters);

                List<Volume> volumes = new ArrayList<Volume>();
                volumes.add(volume);

                bean.setVolumes(volumes);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return bean;
    }

    /**
     * Returns the local volumes only when their ntime equals the caller's ntime and they are
     * non-empty. Otherwise it fetches the full list (ntime -1, start and count -1) on the calling
     * thread, which gives null when offline or on a network error.
     */
    public List<Volume> getVolumesIfCurrent(Context context, String bookId, String ntime) {
        VolumeListBean localObj = loadVolumeListFromDisk(bookId);
        if (ntime == null || localObj == null || !ntime.equals(localObj.getNtime()) ||
                localObj.getVolumes() == null || localObj.getVolumes().isEmpty()) {
            return fetchVolumes(context, bookId, "-1", -1, -1);
        }
        return localObj.getVolumes();
    }

    /**
     * Returns the cached bean only while the soft reference still holds it and it has at least one
     * volume; otherwise returns null.
     */
    public VolumeListBean getCachedVolumeList(String bookId) {
        if (volumeCache.containsKey(bookId)) {
            SoftReference<VolumeListBean> ref = volumeCache.get(bookId);
            if (ref != null && ref.get() != null
                    && ref.get().getVolumes() != null && !ref.get().getVolumes().isEmpty()) {
                return ref.get();
            }
        }
        return null;
    }

    /**
     * Checks the memory cache first, then dir.ski. The result read from disk is not put into
     * volumeCache. Returns null when neither source exists or parsing fails.
     */
    public VolumeListBean loadVolumeListFromDisk(String bookId) {
        VolumeListBean localObj = null;
        localObj = getCachedVolumeList(bookId);

        if (localObj == null) {
            String path = StorageDirs.bookDir + "/" + bookId + "/dir.ski";
            File dir = new File(path);
            if (!dir.exists()) {
                // When the file is missing and the app has a domain rule for this id, the bundled
                // book_data asset is copied into the book directory first.
                if (GlobalApp.getInstance().hasDomainRule(bookId)) {
                    FileUtils.copyAsset(GlobalApp.getInstance(), "book_data/" + bookId, StorageDirs.bookDir + "/" + bookId, "dir.ski");
                }
            }
            // Checked again because the asset copy may have just created the file.
            if (dir.exists()) {
                try {
                    if (ShelfItemBook.isMiguBookId(bookId)) {
                        localObj = parsePagedVolumeJson(bookId, FileUtils.readText(path, "utf-8"));
                    } else {
                        localObj = parseVolumeJson(bookId, FileUtils.readText(path, "utf-8"));
                    }
                } catch (ErrorMsgException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return localObj;
    }

    public List<Volume> getLocalVolumes(String bookId) {
        VolumeListBean localObj = loadVolumeListFromDisk(bookId);
        return localObj != null ? localObj.getVolumes() : null;
    }

    /**
     * Synchronous; returns null when offline or when the request throws NetErrorException.
     */
    public VolumeListBean fetchVolumeList(Context context, String bookId, String ntime, int start, int count) {
        VolumeListBean result = null;
        try {
            if (NetworkUtils.isNetworkAvailable(GlobalApp.getInstance())) {
                result = BookApi.getVolumeListPaged(bookId, ntime, start, count);
            }
        } catch (NetErrorException e) {
            e.printStackTrace();
        }

        return result;
    }

    public List<Volume> fetchVolumes(Context context, String bookId, String ntime, int start, int count) {
        VolumeListBean volList = fetchVolumeList(context, bookId, ntime, start, count);
        return volList != null ? volList.getVolumes() : null;
    }

    /**
     * Posts to the main thread, so listeners run on the UI thread even when this is called from
     * the offline worker thread. The same list object is passed to every listener.
     */
    public void dispatchVolumesChanged(final String bookId, final List<Volume> volumes, final boolean partialUpdate, final int isRed) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    for (VolumeListener listener : listeners) {
                        listener.notifyChanged(bookId, volumes, partialUpdate, isRed);
                    }
                }
            }
        });
    }

    public void dispatchLoadFailed(final String bookId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (listeners) {
                    for (VolumeListener listener : listeners) {
                        listener.notifyFail(bookId);
                    }
                }
            }
        });
    }

    /**
     * Duplicates are ignored, so a listener passed to every load call is still notified only once
     * per dispatch.
     */
    public void addListener(VolumeListener listener) {
        synchronized (listeners) {
            if (!listeners.contains(listener)) {
                listeners.add(listener);
            }
        }
    }

    public void removeListener(VolumeListener listener) {
        synchronized (listeners) {
            if (listeners.contains(listener)) {
                listeners.remove(listener);
            }
        }
    }

    /**
     * Runs fetchVolumeList on a new thread with empty ntime, start 0 and count -1. It does nothing
     * if the context has already been collected, and the returned bean is not kept.
     */
    public void preloadVolumes(final SoftReference<Context> contextRef, final String bookId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (contextRef.get() != null) {
                    getInstance().fetchVolumeList(contextRef.get(), bookId, "", 0, -1);
                }
            }
        }).start();
    }

    /**
     * Both callbacks arrive on the main thread through mainHandler. The isRed argument is the
     * bean's getIsRed value, or 0 when no bean was loaded.
     */
    public interface VolumeListener {
        public void notifyChanged(String bookId, List<Volume> volumes, boolean partialUpdate, int isRed);

        public void notifyFail(String bookId);
    }
}
