/*
 * Typed getters and setters over the key-value storage inherited from PushHelper, each bound to
 * one fixed key and, for reads, a fixed default. Callers share one lazily created instance.
 * PostChapterThread writes the upload key: 0 after a successful report and 1 after a failed one.
 * ExpiredDateUtil calls the inherited getLong and putLong directly through this instance.
 */
package com.ixneren.reader.ui.util;

import android.util.Log;

import com.ixneren.readerapi.beans.Account;
import com.google.gson.Gson;
import com.cysanor.common.utils.PushHelper;

import org.geometerplus.zlibrary.core.util.ZLColor;

public class AppPrefs extends PushHelper {



    /**
     * Created on the first getInstance call and kept for the life of the process; the private
     * constructor stops any other instance being made.
     */
    private static AppPrefs instance;

    public static AppPrefs getInstance() {
        if (instance == null) instance = new AppPrefs();
        return instance;
    }

    public void setWifiOpen(boolean isOpen) {
        putBoolean("is_wifi_open_v3", isOpen);
    }

    public long getLastSyncDate() {
        // Returns 0 until setLastSyncDate has stored a time.
        return getLong("last_sync_date_v3", 0L);
    }

    public long getMinShelfSyncInterval() {
        // Falls back to 60 when no interval has been stored.
        return getLong("min_shelf_sync_interval", 60L);
    }

    public void setLastSyncDate(long time) {
        putLong("last_sync_date_v3", time);
    }

    private AppPrefs() {
    }

    /**
     * Ignores the platform and returns false for every input.
     */
    public boolean isShareEnabled(String platform) { return false; }

    public boolean isBookshelfGuideShown() {
        return getBoolean("is_show_bookshelf_guide", false);
    }

    public boolean isReadGuideShown(){
        // Defaults to true, so the read guide counts as shown until setReadGuideShown stores a
        // value.
        return getBoolean("is_show_read_guide", true);
    }

    public void setReadGuideShown(boolean shown){
        putBoolean("is_show_read_guide", shown);
    }

    /**
     * Both this setter and setFlag have empty bodies and store nothing.
     */
    public void setFirstRun(boolean firstRun) { }

    public void setFlag(boolean flag) { }

    public void setIndexGuideShown(boolean shown) {
        putBoolean("is_show_index_guide", shown);
    }

    public void setLastSyncPayInfoDate(long time) {
        Log.e("Sync1","setLastSyncPayInfoDate:"+time);
        putLong("last_sync_pay_info_date_v3", time);
    }

    /**
     * Returns null when nothing is stored; otherwise it rebuilds the colour from the string that
     * setPopUpColor saved.
     */
    public ZLColor getPopUpColor() {
        ZLColor color = null;
        String data = getString("last_select_pop_up_color");
        if (data != null) {
            color = ZLColor.parse(data);
        }
        return color;
    }

    public void setPopUpColor(ZLColor color) {
        // Stores the colour's toString form, which getPopUpColor later passes to ZLColor.parse.
        putString("last_select_pop_up_color", color.toString());
    }

    public void setLastSyncAppConfigDate(long time) {
        putLong("last_sync_app_config_data_date", time);
    }

    /**
     * Returns null when the stored JSON is missing, empty or fails to parse with Gson, so callers
     * must check for null.
     */
    public Account getAccount() {
        String json = getString("account_json");
        Account account = null;
        if (json != null && !json.equals("")) {
            try {
                Gson gson = new Gson();
                account = gson.fromJson(json, Account.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return account;
    }

    public int getUserUid() {
        int uid = getInt("user_uid");
        return uid == 0 ? 0 : uid;
    }

    public void setUserUid(int uid) {
        putInt("user_uid", uid);
    }

    public void setLeftFragmentVersionCode(int versionCode) {
        putInt("is_left_fragment_version_code", versionCode);
    }

    public void setUserAgent(String userAgent) {
        putString("user_agent", userAgent);
    }

    public String getUserAgent() {
        return getString("user_agent");
    }

    public int getLastBookOrderKey() {
        // Defaults to -1 when no order key has been saved.
        return getInt("lastBookOrderKey", -1);
    }

    public void setLastBookOrderKey(int key) {
        putInt("lastBookOrderKey", key);
    }

    public String getUserToken() {
        return getString("userTokenId");
    }

    /**
     * Holds 0 after a successful report and 1 after a failed one;
     * PostChapterThread.isUploadFinished tests for 0.
     */
    public int getUploadKey() {
        return getInt("upload_key");
    }

    public void setUploadKey(int key) {
         putInt("upload_key", key);
    }
}
