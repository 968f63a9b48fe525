/*
 * Static helpers that read the connection type, device identifiers and screen metrics, convert
 * between dp and pixels, and format durations, file sizes and word counts as text. Many methods
 * are aliases that forward to one implementation, so a change in behavior belongs in the target
 * method. The telephony and wifi reads turn any exception into an empty string.
 */
package com.cysanor.common.utils;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.cysanor.common.CommonApp;

import java.util.List;
import java.util.Locale;

/**
 * 网络、设备信息、尺寸换算与格式化工具
 */
public class NetworkUtils {

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and the lack of an active network both count as
        // unavailable.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * @return wifi / 2g / 3g / 4g / mobile / none / unknown
     */
    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) CommonApp.getAppContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // A connected network that is neither wifi nor mobile, such as ethernet, returns
        // "unknown".
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "unknown";
        }
        // Only the listed subtypes map to a generation, returned with a capital G, such as "4G"
        // for LTE. Any other mobile subtype, for example EVDO_A or HSPAP, returns "mobile".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return "2G";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return "3G";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4G";
            default:
                return "mobile";
        }
    }

    public static String getNetType() {
        return getNetworkType();
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei() {
        try {
            TelephonyManager tm = (TelephonyManager) CommonApp.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            // Without the phone-state permission this throws SecurityException; the catch returns
            // an empty string for that, and the next line does the same for a null id.
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImsi() {
        try {
            TelephonyManager tm = (TelephonyManager) CommonApp.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getMacAddress() {
        try {
            WifiManager wm = (WifiManager) CommonApp.getAppContext().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wm.getConnectionInfo();
            // A null WifiInfo and a null address both give an empty string.
            return info == null || info.getMacAddress() == null ? "" : info.getMacAddress();
        } catch (Exception e) {
            return "";
        }
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        // Unlike the telephony reads, this has no catch; only a null result becomes an empty
        // string.
        String id = Settings.Secure.getString(CommonApp.getAppContext().getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    /**
     * 运营商编号（SIM 的 MCC+MNC）
     */
    public static String getSon() {
        try {
            TelephonyManager tm = (TelephonyManager) CommonApp.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
            String operator = tm.getSimOperator();
            return operator == null ? "" : operator;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * @return (宽, 高)
     */
    public static Pair<Integer, Integer> getScreenSize() {
        DisplayMetrics dm = CommonApp.getAppContext().getResources().getDisplayMetrics();
        return new Pair<>(dm.widthPixels, dm.heightPixels);
    }

    public static int getStatusBarHeight(Context context) {
        // Looks up the platform's status_bar_height dimension by name and gives 0 if the system
        // has no such resource.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    /**
     * 沉浸式状态栏（4.4 起）时内容区下移
     */
    public static boolean isTopOffsetEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    }

    public static float dpToPx(Context context, float dp) {
        // For example, 16 dp at density 3.0 gives 48.0 px; the float result is not rounded.
        return dp * getDensity(context);
    }

    /**
     * dip2px, dipToPx, dp2px and toPx are all aliases of dpToPx.
     */
    public static float dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float dipToPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float toPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static float pxToDp(Context context, float px) {
        // The inverse of dpToPx: 48 px at density 3.0 gives 16.0 dp.
        return px / getDensity(context);
    }

    /**
     * @param millis 毫秒
     * @return mm:ss
     */
    public static String formatTime(int millis) {
        // Integer division drops the sub-second part, so 65999 ms becomes 65 s and is shown as
        // "01:05".
        return formatDuration(millis / 1000);
    }

    /**
     * @param seconds 秒
     * @return mm:ss
     */
    public static String formatDuration(int seconds) {
        // Minutes are not folded into hours, so 3725 s gives "62:05". Each part is padded to two
        // digits, and Locale.CHINA keeps ASCII digits whatever the default locale.
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatFileSize(long size) {
        // Below 1024 the byte count is shown as is, so 1023 gives "1023B".
        if (size < 1024) {
            return size + "B";
        }
        if (size < 1024 * 1024) {
            // 1536 bytes gives "1.5K", and exactly 1048576 falls to the next branch and gives
            // "1.0M". No unit is larger than M, so a gigabyte reads "1024.0M".
            return String.format(Locale.CHINA, "%.1fK", size / 1024f);
        }
        return String.format(Locale.CHINA, "%.1fM", size / 1024f / 1024f);
    }

    /**
     * @return 字数，一万以上以“万字”计
     */
    public static String formatNumber(int count) {
        if (count < 10000) {
            return count + "字";
        }
        // 12345 gives 1.2345, printed as "1.2万字", while 9999 stays "9999字".
        return String.format(Locale.CHINA, "%.1f万字", count / 10000f);
    }

    /**
     * formatWordCount and formatWordsCount are aliases of formatNumber.
     */
    public static String formatWordCount(int count) {
        return formatNumber(count);
    }

    public static String formatWordsCount(int count) {
        return formatNumber(count);
    }

    /**
     * 将 text 中的 keyword 标为 color 色
     */
    public static CharSequence highlightKeyword(String text, String keyword, String color) {
        // An empty text or keyword returns the text unchanged as a plain String, not a span.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword)) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        int start = text.indexOf(keyword);
        while (start >= 0) {
            // Each match needs a new span object, because setting the same span again moves it
            // rather than adding a second range; Color.parseColor throws IllegalArgumentException
            // for an unknown color string.
            span.setSpan(new ForegroundColorSpan(Color.parseColor(color)), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The search resumes after the whole match, so matches never overlap: the keyword "aa"
            // in "aaa" marks only the first two characters.
            start = text.indexOf(keyword, start + keyword.length());
        }
        return span;
    }

    public static CharSequence highlight(String text, String keyword, String color) {
        return highlightKeyword(text, keyword, color);
    }

    public static void installApk(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK allows a non-Activity context, and the read grant lets the installer open a
        // content URI.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isServiceRunning(String className, Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares each running service's full class name exactly and returns at the first match.
        List<ActivityManager.RunningServiceInfo> services = am.getRunningServices(Integer.MAX_VALUE);
        for (ActivityManager.RunningServiceInfo info : services) {
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isSdCardAvailable() {
        // Only MEDIA_MOUNTED counts, so a read-only mount returns false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Differs from isSdCardAvailable only in case and forwards to it.
     */
    public static boolean isSdcardAvailable() {
        return isSdCardAvailable();
    }

    /**
     * 滑动返回开始前收起软键盘
     */
    public static void prepareForSlide(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Uses the given view's window token, so the view should belong to the window whose
            // keyboard is to be hidden.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
