/*
 * Builds and holds the query parameters sent with network and web requests. Static ParamEntry
 * fields keep each key with its raw and URL-encoded pair; the static block fills them from
 * manifest metadata, package info, Build and NetworkUtils on first use of the class, and the init
 * and set methods rebuild single entries later. appendAllParams, appendFullParams and
 * appendBaseParams join different subsets of entries onto a base URL, and buildSignedQuery also
 * hashes a fixed subset of raw pairs through DigestUtils.digest2. The environment string, from
 * metadata or overridden by PushHelper's "switch_url", drives isDebug, isRelease, isGray and isQa.
 */
package com.cysanor.common.network;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.cysanor.common.CommonApp;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.PushHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class CommonParams {

    /**
     * 渠道(必须)
     */
    private static ParamEntry cnidParam;

    /**
     * 版本号(必须)
     */
    private static ParamEntry versionNameParam;

    /**
     * Holds "vcode", the package versionCode written as a decimal string.
     */
    private static ParamEntry versionCodeParam;

    /**
     * 子渠道(必须)
     */
    private static ParamEntry cnsubidParam;

    /**
     * SVN版本号
     */
    public static String svnVersion;


    /**
     * 签名
     */
    public static String signature;

    /**
     * 环境地址
     */
    private static String environment;


    /**
     * This and the six String fields below are copied as text from manifest metadata keys of the
     * same upper-case names in the static block.
     */
    public static String tencentAppId;

    public static String tencentAppKey;

    public static String wxAppId;

    public static String wxAppSecret;

    public static String ttsAppId;

    public static String ttsAppKey;

    public static String ttsAppSecret;

    /**
     * mac is the only entry built in initDeviceParams with needEncode true, so its URL-encoded
     * pair is what toString emits.
     */
    private static ParamEntry macParam;
    private static ParamEntry imsiParam;
    private static ParamEntry imeiParam;
    private static ParamEntry umengParam;

    /**
     * 用户uid
     */
    private static ParamEntry uidParam;


    /**
     * 系统平台编号
     */
    private static ParamEntry platformParam;


    /**
     * 系统版本编号
     */
    private static ParamEntry osCodeParam;


    /**
     * 设备型号
     */
    private static ParamEntry modelParam;


    /**
     * 渠道id
     */
    private static ParamEntry channelIdParam;


    /**
     * 手机品牌厂商
     */
    private static ParamEntry brandParam;


    /**
     * 应用包名
     */
    private static ParamEntry packageNameParam;


    /**
     * 应用名
     */
    private static ParamEntry appNameParam;


    /**
     * Android ID
     */
    private static ParamEntry aidParam;


    /**
     * 屏幕分辨率
     */
    private static ParamEntry screenParam;


    /**
     * 预留字段
     */
    private static ParamEntry otherParam;


    /**
     * Android版本号
     */
    private static ParamEntry osVersionParam;

    /**
     * 联网类型
     */
    private static ParamEntry netParam;

    /**
     * Holds "son", filled from NetworkUtils.getSon in initDeviceParams.
     */
    private static ParamEntry sonParam;

    /**
     * idSign
     */
    private static ParamEntry idSignParam;


    /**
     * 初始化设备参数
     */
    public static void initDeviceParams() {
        // Each call replaces all five entries with fresh NetworkUtils values, so later URL builds
        // see the new ones.
        macParam = new ParamEntry("mac", NetworkUtils.getMacAddress(), true);
        imsiParam = new ParamEntry("imsi", NetworkUtils.getImsi(), false);
        imeiParam = new ParamEntry("imei", NetworkUtils.getImei(), false);
        aidParam = new ParamEntry("aid", NetworkUtils.getAndroidId(), false);
        sonParam = new ParamEntry("son", NetworkUtils.getSon(), false);
    }

    public static void initUserParams() {
        // The user id is written as a decimal string, so an id of 0 gives "uid=0".
        uidParam = new ParamEntry("uid", Integer.toString(CommonApp.getApp().getUserId()), false);
    }

    public static void initNetParams() {
        netParam = new ParamEntry("net", NetworkUtils.getNetType(), false);
    }

    public static void initIdSignParams() {
        idSignParam = new ParamEntry("idSign", CommonApp.getApp().getIdSign(), false);
    }

    public static void setUid(String uid) {
        // Takes the caller's string as is, without reading CommonApp, so the next built URL
        // carries this uid.
        uidParam = new ParamEntry("uid", uid, false);
    }

    public static void setIdSign(String idSign) {
        idSignParam = new ParamEntry("idSign", idSign, false);

    }


    public static boolean isDebug() {
        // TextUtils.equals accepts null, so when environment is null this and the three checks
        // below all return false.
        return TextUtils.equals(environment, "debug");
    }

    public static boolean isRelease() {
        return TextUtils.equals(environment, "release");
    }

    public static boolean isGray(){
        return TextUtils.equals(environment, "gray");
    }

    public static boolean isQa() {
        return TextUtils.equals(environment, "qa");
    }

    public static String getEnvironment() {
        return environment;
    }

    public static void setEnvironment(String environment) {
        CommonParams.environment = environment;
    }

    /**
     * @param actualSignParams 实际应带入计算签名的参数
     * @return Pair((first)全参数,(second)签名)
     */
    public static Pair<String, String> buildSignedQuery(String baseUrl, String actualSignParams) {
        // The signed string and the returned query share this builder; the sign covers ten raw
        // pairs in a fixed order (cnid, uid, imsi, imei, cnsubid, umeng, version, oscode, model,
        // other), then actualSignParams, then a fixed suffix, and changing that order changes the
        // digest.
        StringBuilder sb = new StringBuilder();
        String sign = null;

        try {
            sb.append(cnidParam.getPlainPair());
            sb.append("&").append(uidParam.getPlainPair());
            sb.append("&").append(imsiParam.getPlainPair());
            sb.append("&").append(imeiParam.getPlainPair());
            sb.append("&").append(cnsubidParam.getPlainPair());
            sb.append("&").append(umengParam.getPlainPair());
            sb.append("&").append(versionNameParam.getPlainPair());
            sb.append("&").append(osCodeParam.getPlainPair());
            sb.append("&").append(modelParam.getPlainPair());
            sb.append("&").append(otherParam.getPlainPair());
            if (!TextUtils.isEmpty(actualSignParams))
                sb.append("&").append(actualSignParams);
            String signCipher = sb.toString() + "YOUR_SIGN_KEY";
            sign = DigestUtils.digest2(signCipher);

            // Clearing is needed because the builder is reused: without it the signed text would
            // stay in front of the returned URL.
            sb.delete(0, sb.length());

            // Example: baseUrl "api/list" and actualSignParams "bookId=5" give
            // "api/list?cnid=...&...&idSign=...&bookId=5" as first and the digest as second.
            sb.append(appendAllParams(baseUrl));
            if (!TextUtils.isEmpty(actualSignParams))
                sb.append("&").append(actualSignParams);
        } catch (Exception e) {
            // If anything throws, the partly built text is still returned and a sign never
            // computed is reported as "".
            e.printStackTrace();
        }
        return Pair.create(sb.toString(), sign == null ? "" : sign);
    }

    /**
     * @return 拼接全参数的url地址
     */
    public static String appendAllParams(String baseUrl) {
        // Appends 23 entries, each through toString, so entries built with needEncode true
        // contribute their encoded pair.
        StringBuilder sb = new StringBuilder();
        try {
            sb.append(cnidParam.toString());
            sb.append("&").append(uidParam.toString());
            sb.append("&").append(imsiParam.toString());
            sb.append("&").append(imeiParam.toString());
            sb.append("&").append(cnsubidParam.toString());
            sb.append("&").append(umengParam.toString());
            sb.append("&").append(versionNameParam.toString());
            sb.append("&").append(osCodeParam.toString());
            sb.append("&").append(modelParam.toString());
            sb.append("&").append(otherParam.toString());
            sb.append("&").append(packageNameParam.toString());
            sb.append("&").append(versionCodeParam.toString());
            sb.append("&").append(channelIdParam.toString());
            sb.append("&").append(macParam.toString());
            sb.append("&").append(brandParam.toString());
            sb.append("&").append(platformParam.toString());
            sb.append("&").append(appNameParam.toString());
            sb.append("&").append(screenParam.toString());
            sb.append("&").append(aidParam.toString());
            sb.append("&").append(netParam.toString());
            sb.append("&").append(sonParam.toString());
            sb.append("&").append(osVersionParam.toString());
            sb.append("&").append(idSignParam.toString());

            // The separator and base URL are inserted at the front only after all pairs are built:
            // "list?id=3" becomes "list?id=3&cnid=..." and "list" becomes "list?cnid=...".
            if (baseUrl.contains("?")) sb.insert(0, "&");
            else sb.insert(0, "?");
            sb.insert(0, baseUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If an append throws, the inserts are skipped and the returned text holds the pairs
        // gathered so far without the base URL.
        return sb.toString();
    }

    /* 拼接网页全参数 */
    public static String appendFullParams(String baseUrl) {
        // Starts from baseUrl, so the separator is appended before the pairs; 22 entries follow in
        // a different order from appendAllParams, and brand is not included.
        StringBuilder sb = new StringBuilder(baseUrl);
        try {
            if(baseUrl.contains("?")){
                sb.append("&");
            }else sb.append("?");
            sb.append(cnidParam.toString());
            sb.append("&").append(cnsubidParam.toString());
            // In the debug environment "-test" is added straight after the umeng value, for
            // example "umeng=abc-test".
            sb.append("&").append(umengParam.toString()).append(isDebug() ? "-test" : "");
            sb.append("&").append(versionNameParam.toString());
            sb.append("&").append(imeiParam.toString());
            sb.append("&").append(imsiParam.toString());
            sb.append("&").append(uidParam.toString());
            sb.append("&").append(packageNameParam.toString());
            sb.append("&").append(osCodeParam.toString());
            sb.append("&").append(otherParam.toString());

            sb.append("&").append(versionCodeParam.toString());
            sb.append("&").append(channelIdParam.toString());
            sb.append("&").append(modelParam.toString());
            sb.append("&").append(macParam.toString());
            sb.append("&").append(platformParam.toString());
            sb.append("&").append(appNameParam.toString());

            sb.append("&").append(screenParam.toString());
            sb.append("&").append(aidParam.toString());
            sb.append("&").append(netParam.toString());
            sb.append("&").append(sonParam.toString());
            sb.append("&").append(osVersionParam.toString());
            sb.append("&").append(idSignParam.toString());

        } catch (Exception e) {
            // Since the builder was seeded with baseUrl, a failure still returns the URL followed
            // by the pairs appended so far.
            e.printStackTrace();
        }

        return sb.toString();
    }

    /*
  拼接基础参数
   */
    public static String appendBaseParams(String baseUrl) {
        // Only eight identifying entries are added here, with the same front-insertion of
        // separator and base URL as appendAllParams.
        StringBuilder sb = new StringBuilder();
        try {
            sb.append(cnidParam.toString());
            sb.append("&").append(imsiParam.toString());
            sb.append("&").append(imeiParam.toString());
            sb.append("&").append(modelParam.toString());
            sb.append("&").append(platformParam.toString());
            sb.append("&").append(appNameParam.toString());
            sb.append("&").append(packageNameParam.toString());
            sb.append("&").append(versionNameParam.toString());

            if (baseUrl.contains("?")) sb.insert(0, "&");
            else sb.insert(0, "?");
            sb.insert(0, baseUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }


    /**
     * Selects which entry getParamValue and getEncodedParamValue read; VERSION maps to the vcode
     * entry, while VERSION_NAME maps to version.
     */
    public enum ParamType {
        CNID,
        VERSION_NAME,
        APP_NAME,
        BRAND,
        MAC,
        UMENG,
        VERSION,
        MODEL,
        PACKAGE_NAME,
        IMEI,
        IMSI,
        CNSUBID,;
    }


    /**
     * @return 参数的原文值, 没有经过转码
     */
    public static String getParamValue(ParamType type) {
        // Each of the twelve constants has a case, so null is returned only when the chosen
        // entry's raw value is null, for example imei when NetworkUtils gave null; a null type
        // throws from the switch.
        String result = null;
        switch (type) {
            case CNID:
                result = cnidParam.getValue();
                break;
            case VERSION_NAME:
                result = versionNameParam.getValue();
                break;
            case APP_NAME:
                result = appNameParam.getValue();
                break;
            case VERSION:
                result = versionCodeParam.getValue();
                break;
            case PACKAGE_NAME:
                result = packageNameParam.getValue();
                break;
            case IMEI:
                result = imeiParam.getValue();
                break;
            case IMSI:
                result = imsiParam.getValue();
                break;
            case CNSUBID:
                result = cnsubidParam.getValue();
                break;
            case BRAND:
                result = brandParam.getValue();
                break;
            case MAC:
                result = macParam.getValue();
                break;
            case UMENG:
                result = umengParam.getValue();
                break;
            case MODEL:
                result = modelParam.getValue();
                break;
        }
        return result;
    }

    /**
     * @return 参数的经过utf-8转码的值
     */
    public static String getEncodedParamValue(ParamType type) {
        // Returns the encoded value whatever needEncode the entry was built with, so a plain-sent
        // entry such as cnid still comes back encoded here.
        String result = null;
        switch (type) {
            case CNID:
                result = cnidParam.getEncodedValue();
                break;
            case VERSION_NAME:
                result = versionNameParam.getEncodedValue();
                break;
            case APP_NAME:
                result = appNameParam.getEncodedValue();
                break;
            case VERSION:
                result = versionCodeParam.getEncodedValue();
                break;
            case PACKAGE_NAME:
                result = packageNameParam.getEncodedValue();
                break;
            case IMEI:
                result = imeiParam.getEncodedValue();
                break;
            case IMSI:
                result = imsiParam.getEncodedValue();
                break;
            case CNSUBID:
                result = cnsubidParam.getEncodedValue();
                break;
            case BRAND:
                result = brandParam.getEncodedValue();
                break;
            case MAC:
                result = macParam.getEncodedValue();
                break;
            case UMENG:
                result = umengParam.getEncodedValue();
                break;
            case MODEL:
                result = modelParam.getEncodedValue();
                break;
        }
        return result;
    }

    /**
     * All four strings are computed once in the constructor; changing a value means building a new
     * entry, which is how the init and set methods work.
     */
    static class ParamEntry {
        private String value;        //原文
        private String encodedValue; //utf-8转码后的值
        private String plainPair;   //单个原文键值对 key=value
        private String encodedPair; //单个转码键值对 key=转码后的value

        private boolean encoded = false; //默认原文

        public ParamEntry(String paramKey, String paramValue, boolean needEncode) {
            value = paramValue;
            encoded = needEncode;

            try {
                if (paramValue != null) {
                    // URLEncoder uses form encoding, so a model "Pixel 7" becomes "Pixel+7" and
                    // non-ASCII text becomes percent-escaped UTF-8 bytes.
                    encodedValue = URLEncoder.encode(paramValue, "UTF-8");
                } else {
                    encodedValue = null;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            // A null value is written as an empty pair such as "imei=", while getValue and
            // getEncodedValue still return null.
            plainPair = paramKey + "=" + (paramValue == null ? "" : paramValue);
            encodedPair = paramKey + "=" + (encodedValue == null ? "" : encodedValue);
        }

        @Override
        public String toString() {
            // The needEncode flag chosen at construction decides which pair appears in
            // appendAllParams, appendFullParams and appendBaseParams.
            return encoded ? encodedPair : plainPair;
        }

        /**
         * @return 用于参与签名的原文
         */
        public String getPlainPair() {
            return plainPair;
        }

        public String getValue() {
            return value;
        }

        public String getEncodedValue() {
            return encodedValue;
        }
    }

    /**
     * These defaults are replaced in the static block; Bundle.getBoolean returns false for a
     * missing key, so once those lines run an absent flag becomes false, not the value shown here.
     */
    public static boolean useThirdLogin = true;
    public static boolean useShare = true;
    public static boolean firstPublish = false;
    public static boolean useH5 = false;
    public static boolean usePush = true;
    public static boolean useAdSdk = true;
    public static boolean useDuDna = false;
    public static boolean showTts = true;

    static {

        try {
            // GET_META_DATA is required for info.metaData to be filled with the manifest entries
            // read below.
            ApplicationInfo info = CommonApp.getAppContext().getPackageManager().getApplicationInfo(CommonApp.getAppContext().getPackageName(), PackageManager.GET_META_DATA);
            PackageInfo packageInfo = CommonApp.getAppContext().getPackageManager().getPackageInfo(CommonApp.getAppContext().getPackageName(), 0);
            environment = info.metaData.getString("IS_DEBUG");
            // A non-empty "switch_url" overrides the manifest environment, and
            // CommUrlManager.resetUrl is called only after the new value is set.
            String url = PushHelper.getInstance().getString("switch_url");
            if (!TextUtils.isEmpty(url)) {
                environment = url;
                CommUrlManager.resetUrl();
            }
            // Only NameNotFoundException is caught, so a missing key here or below that is read
            // through toString throws NullPointerException out of the static block and class
            // initialization fails.
            svnVersion = info.metaData.get("SVN").toString();
            signature = info.metaData.get("SIG").toString();
            versionNameParam = new ParamEntry("version", packageInfo.versionName, false);
            versionCodeParam = new ParamEntry("vcode", Integer.toString(packageInfo.versionCode), false);
            cnidParam = new ParamEntry("cnid", info.metaData.get("APP_CNID").toString(), false);
            channelIdParam = new ParamEntry("channelId", info.metaData.get("APP_CNID").toString(), false);
            // APP_CNSUBID is the one optional string key: when absent the entry becomes
            // "cnsubid=".
            cnsubidParam = new ParamEntry("cnsubid", info.metaData.get("APP_CNSUBID") == null ? "" : info.metaData.get("APP_CNSUBID").toString(), false);
            umengParam = new ParamEntry("umeng", info.metaData.getString("UMENG_CHANNEL"), false);

            tencentAppId = info.metaData.get("TENCENT_APP_ID").toString();
            tencentAppKey = info.metaData.get("TENCENT_APP_KEY").toString();
            wxAppId = info.metaData.get("WX_APP_ID").toString();
            wxAppSecret = info.metaData.get("WX_APP_SECRET").toString();
            ttsAppId = info.metaData.get("TTS_APP_ID").toString();
            ttsAppKey = info.metaData.get("TTS_APP_KEY").toString();
            ttsAppSecret = info.metaData.get("TTS_APP_SECRET").toString();

            useThirdLogin = info.metaData.getBoolean("USE_THIRD_LOGIN");
            useShare = info.metaData.getBoolean("USE_SHARE");
            useH5 = info.metaData.getBoolean("USE_H5");
            usePush = info.metaData.getBoolean("USE_PUSH");
            useAdSdk = info.metaData.getBoolean("USE_ADSDK");
            firstPublish = info.metaData.getBoolean("FIRST_PUBLISH");
            useDuDna = info.metaData.getBoolean("USE_DU_DNA");
            showTts = info.metaData.getBoolean("SHOW_TTS");
            // The ratio divides the second screen dimension by the first, so 1080 and 2340 give
            // about 2.1667, which is stored under "android.max_aspect".
            float ratio = (float) ((int) NetworkUtils.getScreenSize().second) / (float) ((int) NetworkUtils.getScreenSize().first);

            info.metaData.putString("android.max_aspect", String.valueOf(ratio));

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        // These calls sit after the try block, so uid, net and idSign are set even when
        // NameNotFoundException was caught.
        initUserParams();

        initNetParams();

        initIdSignParams();

        initDeviceParams();
        // Every entry the URL builders read is assigned by the end of this block, so the builders
        // need the class to have initialized first.
        platformParam = new ParamEntry("platform", "android", false);
        osCodeParam = new ParamEntry("oscode", Integer.toString(Build.VERSION.SDK_INT), false);
        modelParam = new ParamEntry("model", Build.MODEL, true);
        brandParam = new ParamEntry("brand", Build.BRAND, true);
        packageNameParam = new ParamEntry("packname", CommonApp.getAppContext().getPackageName(), false);
        appNameParam = new ParamEntry("appname", "zwsc", true);
        Pair<Integer, Integer> displaySize = NetworkUtils.getScreenSize();  /*修改时应注意参数顺序*/
        // The value is "first,second" from getScreenSize, for example "1080,2340".
        screenParam = new ParamEntry("scrn", displaySize.first + "," + displaySize.second, false);
        otherParam = new ParamEntry("other", "a", false);
        osVersionParam = new ParamEntry("osv", Build.VERSION.RELEASE, false);
    }

    /**
     * The result is url followed by "?&bookId=...&chapterId=..."; the ids are appended without
     * encoding.
     */
    public static String buildChapterUrl(String url, String bookId, String chapterId) {
        StringBuilder sb = new StringBuilder(url);
        sb.append("?");
        sb.append("&").append("bookId=" + bookId);
        sb.append("&").append("chapterId=" + chapterId);
        return sb.toString();
    }

    /**
     * Uses raw pairs for uid, cnid and version, a fixed source=1, and the caller's idSign rather
     * than the stored idSign entry.
     */
    public static String buildReadUrl(String url, String bookId, String chapterId, String idSign) {
        StringBuilder sb = new StringBuilder(url);
        sb.append("?");
        sb.append(uidParam.getPlainPair());
        sb.append("&").append(cnidParam.getPlainPair());
        sb.append("&").append("bookId=" + bookId);
        sb.append("&").append("chapterId=" + chapterId);
        sb.append("&").append(versionNameParam.getPlainPair());
        sb.append("&").append("source=" + String.valueOf(1));
        sb.append("&").append("idSign=" + idSign);
        return sb.toString();
    }
}
