/*
 * Turns JSON response strings into the reader's beans and lists. It also builds one chapter JSON
 * string that parseChapterList reads back. Each static method stands alone, with no shared state.
 * The methods check success in different ways: some throw ErrorMsgException when "code" or
 * "error_code" is not "0", parseSyncList needs "retCode" to be "0000", parseBookInfo returns null
 * instead of throwing, and parseVolumeList keeps retCode as a number on the bean. Malformed JSON
 * either comes out as JSONException, is turned into ErrorMsgException, or is only printed,
 * depending on the method.
 */
package com.ixneren.readerapi.network;

import android.text.TextUtils;

import com.ixneren.generalize.beans.RankBookInfo;
import com.ixneren.generalize.beans.RankingBean;
import com.ixneren.reader.ui.MyReadSummaryActivity;
import com.ixneren.readerapi.beans.BookInfo;
import com.ixneren.readerapi.beans.ChapterRecord;
import com.ixneren.readerapi.entity.Chapter;
import com.ixneren.readerapi.entity.ChargeVolumeBean;
import com.ixneren.readerapi.entity.Volume;
import com.ixneren.readerapi.entity.VolumeListBean;
import com.ixneren.readerapi.plugin.PluginInfo;
import com.cysanor.common.network.ErrorMsgException;
import com.cysanor.common.utils.JsonUtils;
import com.cysanor.common.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResponseParser {

    /**
     * 解析章节
     */
    public static VolumeListBean parseVolumeList(String response) throws JSONException {
        // Stays null when the response is null or empty, so callers must check for null before
        // using the result.
        VolumeListBean bean = null;
        if (!TextUtils.isEmpty(response)) {
            List<Volume> volumes = null;
            bean = new VolumeListBean();
            JSONObject obj = new JSONObject(response);
            bean.setNtime(obj.optString("ntime"));
            // optInt gives 0 when "retCode" is missing or not numeric, so the code is stored but
            // never checked here.
            bean.setCode(obj.optInt("retCode"));
            // Made before the "result" check, so a response without "result" still gets an empty
            // volume list rather than null.
            volumes = new ArrayList<Volume>();
            if (obj.has("result")) {
                // Read back through optString and parsed again, so "result" works whether it
                // arrives as a nested object or as a JSON-encoded string.
                JSONObject resultObj = new JSONObject(obj.optString("result"));
                bean.setBookId(resultObj.optString("bookID"));
                bean.setCount(resultObj.optString("chapterCount"));
                if (resultObj.has("bookData")) {
                    JSONArray bookDataArray = resultObj.optJSONArray("bookData");
                    if (bookDataArray != null) {
                        int len = bookDataArray.length();
                        for (int i = 0; i < len; i++) {
                            JSONObject dataObj = bookDataArray.getJSONObject(i);
                            Volume volume = new Volume();
                            volume.setVd(dataObj.optLong("id"));
                            volume.setVn(dataObj.optString("name"));
                            volumes.add(volume);
                            // When "chapterByUser" is missing, setChapters is never called on this
                            // volume; when it is present but not an array, the volume gets null
                            // chapters.
                            if (dataObj.has("chapterByUser")) {
                                JSONArray cpArray = dataObj.optJSONArray("chapterByUser");
                                List<Chapter> chapters = null;
                                if (cpArray != null) {
                                    int count = cpArray.length();
                                    chapters = new ArrayList<Chapter>();
                                    for (int j = 0; j < count; j++) {
                                        JSONObject chapObj = cpArray.getJSONObject(j);
                                        Chapter chapter = new Chapter();
                                        chapter.setId(chapObj.optString("id"));
                                        chapter.setName(chapObj.optString("name"));
                                        chapter.setVIP(chapObj.optInt("chapterStatus"));
                                        // A chapter whose "t" is 1 is marked read, and the bean's
                                        // flag is raised too. For example, one such chapter among
                                        // 50 still sets the bean's flag to 1.
                                        if (chapObj.optInt("t") == 1) {
                                            chapter.setIsRead(1);
                                            bean.setIsRed(1);
                                        }
                                        chapters.add(chapter);
                                    }
                                }
                                volume.setChapters(chapters);
                            }
                        }
                    }
                }
            }
            bean.setVolumes(volumes);
        }
        return bean;
    }


    /**
     * 获取卷list信息
     */
    public static List<Volume> parseVolumes(String bookId, JSONArray volumeArray)
            throws JSONException {
        // Volumes are built in array order. Each one takes its name from "name" and its chapters
        // from "chapters" through parseChapters, and bookId is passed on to every chapter.
        List<Volume> volumes = new ArrayList<Volume>();
        if (volumeArray != null) {
            for (int i = 0; i < volumeArray.length(); i++) {
                JSONObject volumeObj = volumeArray.getJSONObject(i);
                Volume volume = new Volume();
                // getJSONArray throws JSONException when a volume has no "chapters" array, which
                // ends the whole parse.
                JSONArray chapterArray = volumeObj.getJSONArray("chapters");
                if (chapterArray != null) {
                    List<Chapter> chapters = new ArrayList<Chapter>();
                    chapters = parseChapters(bookId, chapterArray);
                    volume.setChapters(chapters);
                }
                volume.setVn(volumeObj.optString("name"));
                volumes.add(volume);
            }
        }
        return volumes;
    }

    /**
     * 获取章节list
     */
    private static List<Chapter> parseChapters(String bookId,
                                               JSONArray chapterArray) throws JSONException {
        // Reads the short keys "i" and "n", the same shape buildChaptersJson writes. Each chapter
        // is stamped with the given bookId.
        List<Chapter> chapters = new ArrayList<Chapter>();
        if (chapterArray != null) {
            for (int j = 0; j < chapterArray.length(); j++) {
                JSONObject chapObj = chapterArray.getJSONObject(j);
                Chapter chapter = new Chapter();
                chapter.setId(chapObj.optString("i"));
                chapter.setBookId(bookId);
                chapter.setName(chapObj.optString("n"));
                chapters.add(chapter);
            }
        }
        return chapters;
    }

    /**
     * Success here means "code" equals "0", not "error_code". Any other value throws
     * ErrorMsgException with "error_msg"; if "error_msg" is missing, getString throws
     * JSONException instead.
     */
    public static MyReadSummaryActivity.ReadSummary parseReadSummary(String result) throws ErrorMsgException, JSONException {
        JSONObject json = new JSONObject(result);

        String code = json.optString("code");
        if (!"0".equals(code)) {
            String error_msg = json.getString("error_msg");

            throw new ErrorMsgException(error_msg);
        }

        MyReadSummaryActivity.ReadSummary readSummary = new MyReadSummaryActivity.ReadSummary();

        // The four counters default to 0 through optInt when absent, but the arrays and "data"
        // below are required, and getJSONArray or getJSONObject throw if they are missing.
        readSummary.comments = json.optInt("comment_count");
        readSummary.rates = json.optInt("rate_count");
        readSummary.shareBooks = json.optInt("share_book_count");
        readSummary.shareNotes = json.optInt("share_note_count");

        //今日阅读时长图
        JSONArray readTimeDataArray = json.getJSONArray("read_time_data");
        for (int i = 0; i < readTimeDataArray.length(); i++) {
            JSONObject object = readTimeDataArray.getJSONObject(i);
            MyReadSummaryActivity.HourBucket hourBucket = new MyReadSummaryActivity.HourBucket();
            hourBucket.hour = object.getInt("read_time_hour");
            // avg_time is narrowed from double to float, and buckets are appended in the order the
            // server sends them.
            hourBucket.proportion = (float) object.getDouble("avg_time");
            readSummary.hourBucketList.add(hourBucket);
        }

        //阅读图书时长
        JSONObject dataJson = json.getJSONObject("data");
        readSummary.readDays = dataJson.optInt("read_day");
        readSummary.readTime = dataJson.optInt("read_hour");
        readSummary.readBooks = dataJson.optInt("readed_books");
        readSummary.readFullyBooks = dataJson.optInt("readed_over_books");
        readSummary.tip = dataJson.optString("total_top_in_percent");

        //阅读类型偏好
        JSONArray readTileDataArray = dataJson.getJSONArray("read_type_data");
        for (int i = 0; i < readTileDataArray.length(); i++) {
            JSONObject object = readTileDataArray.getJSONObject(i);
            MyReadSummaryActivity.RankItem rankItem = new MyReadSummaryActivity.RankItem();
            rankItem.name = object.getString("type_name");
            // The percent text has its "%" removed before parsing, so "37.5%" becomes 37.5f. Text
            // that still isn't a number throws NumberFormatException, which is not among the
            // declared exceptions.
            rankItem.percent = Float.parseFloat(object.getString("percent").replace("%", ""));
            readSummary.rankings.add(rankItem);
        }
        return readSummary;
    }

    public static String parseNoteId(String result) throws ErrorMsgException, JSONException {
        JSONObject json = new JSONObject(result);
        // The error key is "error_code" here. optString makes a missing key "", which fails the
        // "0" check and throws.
        String code = json.optString("error_code");
        if (!"0".equals(code)) {
            String error_msg = json.getString("error_msg");
            throw new ErrorMsgException(error_msg);
        }
        // optInt turns a missing or non-numeric "note_id" into 0, so the result is then "0" rather
        // than an error.
        return "" + json.optInt("note_id");
    }

    /**
     * Never returns false: a nonzero "error_code" throws instead, so the return value only
     * confirms success.
     */
    public static boolean checkShareResult(String result) throws ErrorMsgException, JSONException {
        JSONObject json = new JSONObject(result);
        String code = json.optString("error_code");
        if (!"0".equals(code)) {
            String error_msg = json.getString("error_msg");
            throw new ErrorMsgException(error_msg);
        }
        return true;
    }

    /**
     * Does the same check as checkShareResult, with the same throw-or-true outcome.
     */
    public static boolean checkErrorCode(String result) throws ErrorMsgException, JSONException {
        JSONObject json = new JSONObject(result);
        String code = json.optString("error_code");
        if (!"0".equals(code)) {
            String error_msg = json.getString("error_msg");
            throw new ErrorMsgException(error_msg);
        }
        return true;
    }

    /**
     * Writes {"data":[{"i":id,"n":name},...]}, the shape parseChapterList reads. A null or empty
     * list still gives {"data":[]}.
     */
    public static String buildChaptersJson(List<Chapter> chapters) {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            if (chapters != null && !chapters.isEmpty()) {
                for (Chapter chapter : chapters) {
                    JSONObject object = new JSONObject();
                    object.put("i", chapter.getId());
                    object.put("n", chapter.getName());
                    array.put(object);
                }
            }
            json.put("data", array);
        } catch (JSONException e) {
            // A JSONException is only printed, and whatever had been built so far is still
            // returned as a string.
            e.printStackTrace();
        }
        return json.toString();
    }

    public static List<Chapter> parseChapterList(String json) throws ErrorMsgException {
        List<Chapter> chapters = new ArrayList<>();
        try {
            JSONObject jsonObject = new JSONObject(json);
            // getJSONArray throws when "data" is missing, and that lands in the catch below as the
            // generic format error.
            JSONArray array = jsonObject.getJSONArray("data");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject chapObj = array.getJSONObject(i);
                    Chapter chapter = new Chapter();
                    chapter.setId(chapObj.optString("i"));
                    chapter.setName(chapObj.optString("n"));
                    chapters.add(chapter);
                }
            }
            return chapters;
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ErrorMsgException("数据格式错误");
        }
    }

    public static ChargeVolumeBean parseChargeVolume(String reponse) {
        ChargeVolumeBean chargeVolumeBean = null;
        // Null or empty input returns null without calling JsonUtils; otherwise the result is
        // whatever JsonUtils.jsonToBean gives.
        if (!TextUtils.isEmpty(reponse)) {
            chargeVolumeBean = JsonUtils.jsonToBean(reponse, ChargeVolumeBean.class);
        }
        return chargeVolumeBean;
    }

    public static BookInfo parseBookInfo(String json) throws ErrorMsgException {
        try {
            BookInfo bookInfo = null;
            JSONObject jsonObject = new JSONObject(json);
            // Unlike the other code checks, a non-"0" code returns null here instead of throwing,
            // so callers must tell null apart from a parse failure.
            if ("0".equals(jsonObject.optString("code"))) {
                JSONObject obj = jsonObject.getJSONObject("data");
                bookInfo = new BookInfo();
                bookInfo.setBookName(obj.optString("bookName"));
                bookInfo.setBookId(obj.optString("bookId"));
                // The BookInfo setters are fed from the keys shown ("brief", "shortbrief",
                // "chapterCount", "cover"), so the field names on BookInfo do not match the JSON
                // keys one to one.
                bookInfo.setAuthor(obj.optString("brief"));
                bookInfo.setChapterId(obj.optString("shortbrief"));
                bookInfo.setChargeMode(obj.optInt("chapterCount"));
                bookInfo.setImgUrl(obj.optString("cover"));
            }
            return bookInfo;
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ErrorMsgException("数据格式错误");
        }
    }

    public static List<ChapterRecord> parseSyncList(String json) throws ErrorMsgException {
        List<ChapterRecord> chapters = null;
        try {
            JSONObject jsonObject = new JSONObject(json);
            // Success is the string "0000". Any other value, including a missing key, throws
            // ErrorMsgException, which is not caught by the JSONException handler below.
            if ("0000".equals(jsonObject.optString("retCode"))) {
                JSONArray array = jsonObject.optJSONArray("result");
                // An empty or missing "result" array leaves the list null rather than empty.
                if (array != null && array.length() > 0) {
                    chapters = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        ChapterRecord cr = new ChapterRecord();
                        cr.setBookId(obj.optString("bid"));
                        cr.setEndIndex(obj.optInt("status"));
                        // The ChapterRecord setters take "bid", "status", "ntime" and "newCount",
                        // so again the field names are not the JSON keys.
                        cr.setChapterId(obj.optString("ntime"));
                        cr.setStartIndex(obj.optInt("newCount"));
                        chapters.add(cr);
                    }
                }
            } else {
                throw new ErrorMsgException("同步失败");
            }
        } catch (JSONException e) {
            // A JSONException is only printed, so the method then returns null, or the records
            // read before the failure.
            e.printStackTrace();
        }
        return chapters;
    }

    public static PluginInfo parsePluginInfo(String string) throws ErrorMsgException {
        PluginInfo pluginInfo = null;
        // Logs the raw response at debug level before parsing.
        LogUtils.logDebugTag("JSONHandle", "parserPlugin: " + string);
        try {
            JSONObject jsonObject = new JSONObject(string);
            if ("0".equals(jsonObject.optString("error_code"))) {
                JSONObject obj = jsonObject.optJSONObject("data");
                // With a success code but no "data" object, the method returns null instead of
                // throwing.
                if (obj != null) {
                    pluginInfo = new PluginInfo();
                    pluginInfo.setType(obj.optString("type"));
                    pluginInfo.setMd5(obj.optString("md5"));
                    pluginInfo.setName(obj.optString("name"));
                    pluginInfo.setVcode(obj.optInt("vcode"));
                    pluginInfo.setVname(obj.optString("vname"));
                    pluginInfo.setSize(obj.optLong("size"));
                    pluginInfo.setDurl(obj.optString("durl"));

                    //插件图片
                    pluginInfo.setIconUrl(obj.optString("icon"));
                }
            } else {
                // This ErrorMsgException is not a JSONException, so it passes the catch below
                // untouched. Both failure paths end with the same message.
                throw new ErrorMsgException("获取插件信息失败");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            throw new ErrorMsgException("获取插件信息失败");
        }

        return pluginInfo;
    }

    /**
     * 解析挂件排行榜
     */
    public static List<RankBookInfo> parseRankBooks(String jsonObject) {
        List<RankBookInfo> rankBookInfos = null;
        // Mapping is left to JsonUtils.jsonToBean. The list is returned only when the bean exists
        // and its code is "0"; otherwise the result is null.
        RankingBean rankingBean = JsonUtils.jsonToBean(jsonObject, RankingBean.class);
        if (rankingBean != null && rankingBean.getCode().equals("0")) {
            rankBookInfos = rankingBean.getData();
        }
        return rankBookInfos;
    }
}
