/*
 * Static wrappers for book-related server calls. Most methods build a URL through UrlManager,
 * fetch it with HttpHelper, pass the body to ResponseParser, and report transport or parse
 * failures as NetErrorException or ErrorMsgException, with a localized message taken from
 * GlobalApp resources. Volume lists come in a full and a paged form, and they also save a copy of
 * the directory under StorageDirs.bookDir. Charge volumes use a URL and signature pair. Notes are
 * posted as one Gson JSON string. Shelf sync goes through BookStateChecker instead of HttpHelper.
 */
package com.ixneren.readerapi.network;

import android.text.TextUtils;
import android.util.Pair;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookshelf.presenter.BookStateChecker;
import com.ixneren.generalize.beans.RankBookInfo;
import com.ixneren.reader.ui.MyReadSummaryActivity;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.beans.BookInfo;
import com.ixneren.readerapi.beans.BookReadNote;
import com.ixneren.readerapi.beans.ChapterRecord;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.entity.ChargeVolumeBean;
import com.ixneren.readerapi.entity.VolumeListBean;
import com.ixneren.readerapi.file.FileUtils;
import com.ixneren.readerapi.plugin.PluginInfo;
import com.google.gson.Gson;
import com.cysanor.common.StorageDirs;
import com.cysanor.common.network.ErrorMsgException;
import com.cysanor.common.network.HttpHelper;
import com.cysanor.common.network.NetErrorException;
import com.cysanor.common.utils.JsonUtils;
import com.cysanor.common.utils.LogUtils;

import java.io.IOException;
import java.net.UnknownHostException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * Description: 书籍相关接口
 */
public class BookApi {
    private static final String TAG = BookApi.class.getSimpleName();

    /**
     * Writes to a .tmp sibling first and only then moves it onto dir.ski in the book's folder
     * under StorageDirs.bookDir, so the final name is never the target of the text write itself.
     */
    private static void saveDirectoryFile(String bookId, String dirContent) {
        String dirFile = StorageDirs.bookDir + "/" + bookId + "/dir.ski";
        String tmpFile = dirFile + ".tmp";
        FileUtils.writeText(tmpFile, dirContent);
        FileUtils.moveFile(tmpFile, dirFile);
    }

    /**
     * @param bookId bookId
     * @param userId userId
     * @return VolumeListBean
     * @throws com.cysanor.common.network.NetErrorException 网络异常
     */
    public static VolumeListBean getVolumeList(String bookId, String userId) throws NetErrorException {
        // Passing -1 for both values picks the unpaged URL in getVolumeListPaged, because any
        // count of zero or less does.
        return getVolumeListPaged(bookId, userId, -1, -1);
    }

    /**
     * @param bookId bookId
     * @param userId userId
     * @return VolumeListBean
     */
    public static VolumeListBean getVolumeListPaged(String bookId, String userId, int offset, int count) throws NetErrorException {
        // A count of zero or less means the whole list and the offset is then ignored. For
        // example, (offset 20, count 0) and (-1, -1) both request the same unpaged URL.
        String url = (count <= 0) ? UrlManager.getVolumeUrl(bookId, userId) : UrlManager.getVolumeUrl(bookId, userId, offset, count);
        try {
            String json = HttpHelper.get(url);
            VolumeListBean info = ResponseParser.parseVolumeList(json);

            // A null parse result and a JSON parse failure both end in a new empty bean, so
            // callers never get null from this method.
            if (info != null) {
                // The directory file is written only when the list has volumes, so an empty
                // response leaves a previously saved directory untouched; the bean is returned
                // either way.
                if (!info.getVolumes().isEmpty()) {
                    saveDirectoryFile(bookId, JsonUtils.beanToJson(info));
                }
                return info;
            } else {
                return new VolumeListBean();
            }
        } catch (UnknownHostException e) {
            // UnknownHostException is a subclass of IOException, so this catch must come first to
            // report the server-unreachable message instead of the generic IO message.
            throw new NetErrorException(GlobalApp.getInstance().getString(R.string.txt_server_no_use));
        } catch (IOException e) {
            throw new NetErrorException(GlobalApp.getInstance().getString(R.string.txt_io_error));
        } catch (JSONException e) {
            // Malformed JSON is only logged here and falls through to the empty bean below; only
            // network failures reach the caller.
            e.printStackTrace();
        }
        return new VolumeListBean();
    }

    /**
     * @param bookId bookId
     * @param start  start
     * @param count  count
     * @return ChargeVolumeBean
     * @throws NetErrorException 网络异常
     *                           获取收费书籍购买章节列表
     */
    public static ChargeVolumeBean getChargeVolumes(String bookId, int start, int count) throws NetErrorException {
        // The pair carries the URL in first and its signature in second, and both are handed to
        // HttpHelper.getWithSign.
        Pair<String, String> pair = UrlManager.getChargeVolumeListUrl(bookId, start, count);
        LogUtils.logDebugTag(TAG, "VolumeData ChargeList" + pair.first);
        try {
            String data = HttpHelper.getWithSign(pair.first, pair.second);
            LogUtils.logDebugTag(TAG, "volumeChargeJsonStr = " + data);
            return ResponseParser.parseChargeVolume(data);
        } catch (UnknownHostException e) {
            throw new NetErrorException(GlobalApp.getInstance().getString(R.string.txt_server_no_use));
        } catch (IOException e) {
            throw new NetErrorException(GlobalApp.getInstance().getString(R.string.txt_io_error));
        }
    }

    /**
     * @return ReadSummary
     * @throws ErrorMsgException 发生异常
     *                           获取用户阅读摘要
     */
    public static MyReadSummaryActivity.ReadSummary getUserReadSummary() throws ErrorMsgException {
        String url = UrlManager.getUserReadSummaryUrl();
        LogUtils.logDebugTag(TAG, "getUserReadSummary url: " + url);
        try {
            String json = HttpHelper.get(url);
            LogUtils.logDebugTag(TAG, "getUserReadSummary json:" + json);
            MyReadSummaryActivity.ReadSummary summary = ResponseParser.parseReadSummary(json);
            return summary;
        } catch (IOException e) {
            e.printStackTrace();
            throw new ErrorMsgException(GlobalApp.getInstance().getString(R.string.txt_net_error));
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ErrorMsgException(GlobalApp.getInstance().getString(R.string.txt_data_format_error));
        }
    }

    /**
     * @param note 笔记实体
     * @return 笔记id
     * @throws ErrorMsgException 值不正确或者网络不可用
     *                           创建笔记
     */
    public static String createNote(BookReadNote note) throws ErrorMsgException {
        // A new note is addressed by its book id, while updateNote addresses an existing note by
        // note_Id.
        String url = UrlManager.getCreateNewNote(note.bookId);
        LogUtils.logDebugTag(TAG, "createNewNote url: " + url);
        try {
            Map<String, String> params = new HashMap<String, String>();
            // The whole note goes as one Gson JSON string in the note_content form field, so
            // renaming fields of BookReadNote changes the keys the server receives.
            params.put("note_content", new Gson().toJson(note));
            String json = HttpHelper.postForm(url, params, false, true);
            LogUtils.logDebugTag(TAG, "createNewNote response:" + json);
            String noteId = ResponseParser.parseNoteId(json);
            return noteId;
        } catch (NetErrorException e) {
            e.printStackTrace();
            throw new ErrorMsgException(GlobalApp.getInstance().getString(R.string.txt_net_error));
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ErrorMsgException(GlobalApp.getInstance().getString(R.string.txt_data_format_error));
        }
    }

    /**
     * @param note 笔记实体
     * @return 是否修改成功
     * @throws ErrorMsgException 值不正确或者网络不可用
     *                           修改笔记
     */
    public static boolean updateNote(BookReadNote note) throws ErrorMsgException {
        // The URL is built from note_Id, so that field must be set before the call.
        String url = UrlManager.getUpdateNote(note.note_Id);
        LogUtils.logDebugTag(TAG, "updateNote url: " + url);
        try {
            Map<String, String> params = new HashMap<String, String>();
            String json = new Gson().toJson(note);
            params.put("note_content", json);
            String data = HttpHelper.postForm(url, params, false, true);
            // Success is judged by checkShareResult on the response, whereas deleteNote uses
            // checkErrorCode.
            return ResponseParser.checkShareResult(data);
        } catch (NetErrorException e) {
            e.printStackTrace();
            throw new ErrorMsgException(GlobalApp.getInstance().getString(R.string.txt_net_error));
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ErrorMsgException(GlobalApp.getInstance().getString(R.string.txt_data_format_error));
        }
    }

    /**
     * @param id 笔记id
     * @return 是否删除成功
     * @throws ErrorMsgException 笔记id值不正确或者网络不可用
     *                           删除笔记
     */
    public static boolean deleteNote(String id) throws ErrorMsgException {
        // Deletion is a plain GET on a URL built from the note id, with no form body.
        String url = UrlManager.getDeleteNote(id);
        LogUtils.logDebugTag(TAG, "deleteNote url: " + url);
        try {
            String json = HttpHelper.get(url);
            LogUtils.logDebugTag(TAG, "deleteNote json:" + json);
            return ResponseParser.checkErrorCode(json);
        } catch (IOException e) {
            e.printStackTrace();
            throw new ErrorMsgException(GlobalApp.getInstance().getString(R.string.txt_net_error));
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ErrorMsgException(GlobalApp.getInstance().getString(R.string.txt_data_format_error));
        }
    }

    /**
     * Returns null rather than throwing when the fetch fails with an IOException, so callers must
     * check for null.
     */
    public static BookInfo getBookInfo(String bookId) throws ErrorMsgException {
        BookInfo info = null;
        String url = UrlManager.getBookInfoUrl(bookId);
        try {
            info = ResponseParser.parseBookInfo(HttpHelper.get(url));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return info;
    }

    /**
     * @param itemBooks 要同步的书籍列表
     * @return 书籍状态列表
     * @throws ErrorMsgException 解析结果失败
     *                           同步书籍状态
     */
    public static List<ChapterRecord> syncBookshelf(List<ShelfItemBook> itemBooks) throws ErrorMsgException {
        // Returns null, not an empty list, for null or empty input, and makes no request in that
        // case.
        List<ChapterRecord> list = null;
        if (itemBooks != null && !itemBooks.isEmpty()) {
            Map<String, String> params = new HashMap<String, String>();
            StringBuilder sb = new StringBuilder();
            // Builds an array of [bookId,ntime] pairs, sending -1 for a missing ntime. For
            // example, book 11 with ntime 500 and book 12 with none give [[11,500],[12,-1]].
            sb.append("[");
            int size = itemBooks.size();
            int i = 0;
            for (ShelfItemBook item : itemBooks) {
                sb.append("[").append(item.getBookId()).append(",").append((TextUtils.isEmpty(item.getNtime()) ? "-1" : item.getNtime())).append("]");
                // The counter puts a comma after every pair except the last one.
                if (i < size - 1) {
                    sb.append(",");
                }
                i++;
            }
            sb.append("]");
            params.put("ids", sb.toString());
            LogUtils.logDebugTag(TAG, "syncBooks ids:" + sb.toString());
            BookStateChecker checker = new BookStateChecker();
            // The built string is passed straight to BookStateChecker.fetchBookState, and its raw
            // response is parsed into the record list.
            String json = checker.fetchBookState(sb.toString());
            LogUtils.logDebugTag(TAG, "syncBooks rsp:" + json);
            list = ResponseParser.parseSyncList(json);
        }
        return list;
    }

    /**
     * A null or empty name returns null without a request. IO failures propagate unchanged as
     * IOException, unlike in the note methods.
     */
    public static PluginInfo getPluginInfo(String name) throws IOException, ErrorMsgException {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        String response = HttpHelper.get(UrlManager.getPluginInfoUrl(name));
        PluginInfo pluginInfo = ResponseParser.parsePluginInfo(response);
        return pluginInfo;
    }

    /**
     * IOException from the fetch is passed to the caller as is, not wrapped.
     */
    public static List<RankBookInfo> getRankInfo(String type) throws IOException, NetErrorException {
        String url = UrlManager.getRankInfoUrl(type);
        String response = HttpHelper.get(url);
        return ResponseParser.parseRankBooks(response);
    }
}
