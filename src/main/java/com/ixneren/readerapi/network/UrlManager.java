/*
 * Builds request URLs for the reader app's back-end services by joining one of several inherited
 * static root fields (mZwscCreadRootUrl, mZwscRootUrl, mMainBoutiqueUrl, mNorvoRioUrl,
 * webZwscRootUrl and others) with a fixed path and, where needed, caller-supplied query values.
 * Most builders then hand the string to a CommonParams helper (appendAllParams, appendFullParams
 * or appendBaseParams). A few return the raw string or route it through getFullWebUrl. Builders
 * that need a second part return the Pair from CommonParams.buildSignedQuery instead of a plain
 * string. No call order is required: each method reads the root fields at call time rather than
 * caching a result, and the is*Url predicates classify URLs by substring or prefix tests.
 */
package com.ixneren.readerapi.network;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.reader.util.encrypt.DeviceInfo;
import com.cysanor.common.network.CommUrlManager;
import com.cysanor.common.network.CommonParams;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * @description: 地址管理类
 */
public class UrlManager extends CommUrlManager {

    /**
     * Image host root read only by getShelfAdImageUrl. Unlike the other roots it is declared in
     * this class rather than inherited, so shelf ad images do not follow the inherited root
     * fields.
     */
    private static String mImgsUrl = "http://images.example";
    /**
     * Sent as the type value of /rest/user/score by getAddUserScoreByShareBookUrl. Share and shelf
     * scores use the same endpoint, and only this value tells them apart.
     */
    private static final String USER_SCORE_TYPE_SHARE = "6";   // 分享
    /**
     * Type value for the shelf variant of the same score endpoint, used by
     * getAddUserScoreByFavBookUrl.
     */
    private static final String USER_SCORE_TYPE_SHELF = "7";   // 收藏

    public static String[] getResolveDomains() {
        List<String> domains = new ArrayList<>();
        domains.add(Uri.parse(mApiRootUrl).getHost());
        domains.add(Uri.parse(mZwscCreadRootUrl).getHost());
        domains.add(Uri.parse(mResRootUrl).getHost());
        domains.add(Uri.parse(mZLogRootUrl).getHost());
        if (CommonParams.isDebug()) {
            domains.add("imgstest.example");
        }
        // toArray copies the entries into a new array sized to the list, so clearing the list
        // afterwards leaves the returned array intact.
        String[] domainStr = domains.toArray(new String[domains.size()]);
        domains.clear();
        return domainStr;
    }

    /**
     * 下载图片
     *
     * @param imgUrl 图片网络路径
     */
    public static String getImg(String imgUrl) {
        // Joins the CDN root with a fixed "/211/images/" segment. imgUrl is appended exactly as
        // given, with no URL encoding.
        return mCDNRootUrl + "/211/images/" + imgUrl;
    }

    /**
     * 获取图书封面地址
     *
     * @param cover  图书封面
     * @param bookId 图书id
     * @return 封面地址
     */
    public static String getBookCoverImg(String cover, String bookId) {
        String coverUrl;
        // A null or empty cover falls back to a file name made from the book id. Example: cover ""
        // and bookId "42" give mCDNRootUrl + "/211/images/42.jpg", while cover "c/9.png" gives
        // mCDNRootUrl + "/211/images/c/9.png". With no cover and a null bookId, string
        // concatenation yields "null.jpg".
        if (cover == null || cover.length() == 0) {
            coverUrl = getImg(bookId + ".jpg");
        } else {
            coverUrl = getImg(cover);
        }
        return coverUrl;
    }

    /**
     * 快速注册地址
     */
    public static String getFastRegister() {
        // The package name is read from the running application instance at call time. It is
        // placed in the query before the string reaches appendAllParams.
        String url = mZwscCreadRootUrl + "/interface/register?pckName=" + GlobalApp.getInstance().getPackageName();
        return CommonParams.appendAllParams(url);
    }

    public static String getVolumeUrl(String bookId, String chapterId, Integer... maxChapters) {
        // appendAllParams runs on the bare endpoint first. bookid is then joined with '&', so it
        // comes after whatever that helper adds and is not seen by it.
        StringBuilder sb = new StringBuilder(CommonParams.appendAllParams(mMainBoutiqueUrl + "/book/getBookChatperByUser"));
        sb.append("&bookid=").append(bookId);
        return sb.toString();
    }

    public static Pair<String, String> getChargeVolumeListUrl(String bookId, int start, int end) {

        // buildSignedQuery receives only the bare endpoint and a null second argument, so its
        // second element is computed without the bookid value that is appended to the first
        // element afterwards.
        Pair<String, String> result = CommonParams.buildSignedQuery(mMainBoutiqueUrl + "/book/getBookPayedChatper", null);

        // Only the first element is extended. If result.first is U and bookId is "12", the
        // returned pair is (U + "&bookid=12", result.second), with the second element passed
        // through unchanged.
        StringBuilder sb = new StringBuilder();
        sb.append("&bookid=").append(bookId);
        return Pair.create(result.first + sb.toString(), result.second);
    }

    public static Pair<String, String> getChapterContentUrl(String bookId, String chapterId) {
        // The book and chapter ids go into the second argument of buildSignedQuery as a form-style
        // string instead of into the URL, and the resulting pair is returned unchanged. Example:
        // bookId "12" and chapterId "7" give "bid=12&id=7". This overload targets
        // /interface/content on mZwscCreadRootUrl.
        String baseUrl = mZwscCreadRootUrl + "/interface/content";

        String postStr = "bid=" + bookId + "&id=" + chapterId;
        return CommonParams.buildSignedQuery(baseUrl, postStr);
    }

    public static Pair<String, String> getChapterContentUrl(String bookId, String[] chapterIds) {
        // Builds "bid=<bookId>&chapterIds=" followed by each id and a comma. Example: bookId "12"
        // with ids {"5","6"} produces "bid=12&chapterIds=5,6," before trimming.
        StringBuilder sb = new StringBuilder();
        sb.append("bid=").append(bookId);
        sb.append("&chapterIds=");
        for (String id : chapterIds) {
            sb.append(id).append(",");
        }
        // Removes just the single trailing comma left by the loop, giving "bid=12&chapterIds=5,6".
        // With an empty array the last character is '=', so nothing is removed and the id list is
        // sent empty. A null array throws NullPointerException in the loop. Ids are not encoded,
        // so an id that itself contains a comma reads as two ids.
        if (sb.charAt(sb.length() - 1) == ',') {
            sb.deleteCharAt(sb.length() - 1);
        }
        // Unlike the single-chapter overload, this one goes to /book/content on mMainBoutiqueUrl.
        return CommonParams.buildSignedQuery(mMainBoutiqueUrl + "/book/content", sb.toString());
    }

    /**
     * 分享增加用户积分地址
     *
     * @param bookId 书籍id
     */
    public static String getAddUserScoreByShareBookUrl(String bookId) {
        String url = mZwscCreadRootUrl + "/rest/user/score";
        // type and bookid are concatenated after appendAllParams returns, so they follow the
        // shared parameters and are not seen by that helper. bookId is not URL-encoded.
        url = CommonParams.appendAllParams(url) + "&type=" + USER_SCORE_TYPE_SHARE + "&bookid=" + bookId;
        return url;
    }

    /**
     * 收藏增加用户积分地址
     *
     * @param bookId 书籍id
     */
    public static String getAddUserScoreByFavBookUrl(String bookId) {
        String url = mZwscCreadRootUrl + "/rest/user/score";
        // Same endpoint and parameter order as getAddUserScoreByShareBookUrl. Only the type value
        // differs: USER_SCORE_TYPE_SHELF instead of USER_SCORE_TYPE_SHARE.
        url = CommonParams.appendAllParams(url) + "&type=" + USER_SCORE_TYPE_SHELF + "&bookid=" + bookId;
        return url;
    }

    /**
     * 书籍是否已经支付
     *
     * @param bookId 书籍id
     */
    public static String getBookHasPayed(String bookId) {
        String url = mZwscCreadRootUrl + "/interface/addbookstore";
        // Calls /interface/addbookstore with bookid appended after the shared parameters, in the
        // same order as the score builders above.
        url = CommonParams.appendAllParams(url) + "&bookid=" + bookId;
        return url;
    }

    public static String getBookCommentUrl(String bookId) {
        // The path already carries pageType=jxpl before appendAllParams runs, and bookid is added
        // afterwards, so the final URL holds query values from both sides of that call.
        String url = mZwscCreadRootUrl + "/review/reviewIndex?pageType=jxpl";
        url = CommonParams.appendAllParams(url) + "&bookid=" + bookId;
        return url;
    }

    /**
     * 获取书架广告的地址
     *
     * @param imageName
     */
    public static String getShelfAdImageUrl(String imageName) {
        // Shelf ad images come from the "/cx/" directory under mImgsUrl, not from the CDN root
        // used by getImg. imageName is appended unencoded.
        return mImgsUrl + "/cx/" + imageName;
    }

    public static String getBookToSendCommentUrl(String bookId) {
        // Same layout as getBookCommentUrl without the pageType value: bookid follows the shared
        // parameters.
        String url = mZwscCreadRootUrl + "/review/toReview";
        url = CommonParams.appendAllParams(url) + "&bookid=" + bookId;
        return url;
    }

    public static String getReplyPermitUrl(String bookId) {
        // Here the id sits inside the query before appendAllParams runs, and the parameter is
        // spelled bookId, whereas the review and score builders above send bookid in lower case.
        String url = mZwscCreadRootUrl + "/bookReview!bookReviewPerm.xhtml?bookId=" + bookId;
        return CommonParams.appendAllParams(url);
    }

    public static String getReportUserShareBookUrl(String bookId) {
        // Report URLs use a fixed host instead of an inherited root, so they stay the same
        // whatever the root fields hold. The share report sends type=2.
        String url = "http://report.example" + "/report/yuelidata?type=2&bookId=" + bookId;
        return CommonParams.appendAllParams(url);
    }

    public static String getReportUserReadOverOneBookUrl(String bookId) {
        // Uses a different fixed host and type=1 on the same /report/yuelidata path.
        String url = "http://report-old.example" + "/report/yuelidata?type=1&bookId=" + bookId;
        return CommonParams.appendAllParams(url);
    }

    //######################################记事本的地址#####################################//
    public static String getCreateNewNote(String bookId) {
        // Note builders put their id into the query before appendAllParams runs. Create and list
        // take a book id sent as bookId, while update and delete take a note id sent as noteid.
        String url = mZwscCreadRootUrl + "/notes!createNote.xhtml?bookId=" + bookId;
        return CommonParams.appendAllParams(url);
    }

    public static String getUpdateNote(String noteId) {
        String url = mZwscCreadRootUrl + "/notes!updateNote.xhtml?noteid=" + noteId;
        return CommonParams.appendAllParams(url);
    }

    public static String getDeleteNote(String noteId) {
        String url = mZwscCreadRootUrl + "/notes!deleteNote.xhtml?noteid=" + noteId;
        return CommonParams.appendAllParams(url);
    }

    public static String getUrlForNotesByBookId(String bookId) {
        String url = mZwscCreadRootUrl + "/notes!getNoteById.xhtml?bookId=" + bookId;
        return CommonParams.appendAllParams(url);
    }

    public static String getReportUserShareNoteUrl(String bookId) {
        // Same /report/yuelidata path and query layout as the report builders above, but with
        // type=3 and the ZwscCread root instead of a fixed host.
        String url = mZwscCreadRootUrl + "/report/yuelidata?type=3&bookId=" + bookId;
        return CommonParams.appendAllParams(url);
    }

    /**
     * @description 获取上传用户头像地址
     */
    public static String getUploadUserHeadPicUrl() {
        String url = mZwscCreadRootUrl + "/interface/uploadUserImg";
        url = CommonParams.appendAllParams(url);
        return url;
    }
    //######################################记事本的地址#####################################//


    //######################################支付相关的地址#####################################//
    public static String getBookPayUrl(String bookId) {
        // bookid is placed before the shared parameters here, unlike getBookHasPayed, which
        // appends it after them.
        String url = mZwscCreadRootUrl + "/bookv3/buy/yhbuy?bookid=" + bookId;
        return CommonParams.appendAllParams(url);
    }

    /**
     * 获取账户信息(余额，等级，用户名...)
     *
     * @return
     */
    public static String getUserInfoUrl() {
        String url = mZwscCreadRootUrl + "/interface/getUserInfo";
        url = CommonParams.appendAllParams(url);
        return url;
    }

    public static String getUserInfoUrl1(String token) {
        // The token URL does not pass through appendAllParams, so no shared parameters are added.
        // The token is concatenated unencoded.
        String url = mZwscCreadRootUrl + "/interface/getUserByToken?token=" + token;
        return url;
    }

    //######################################支付相关的地址#####################################//
    public static String getAppFeedsUrl() {
        String url = mZwscCreadRootUrl + "/bookv3/advert?adtype=1";
        url = CommonParams.appendAllParams(url);
        return url;
    }

    public static String getAdvertCover() {
        String url = mMainBoutiqueUrl + "/advert/getAdvertCover";
        url = CommonParams.appendAllParams(url);
        return url;
    }

    /**
     * @param bookId
     * @return
     * @description 分享书籍
     */
    public static String getShareBookTargetUrl(String bookId) {
        // Share links are built on webZwscRootUrl, the web page root, not on the API roots used by
        // most builders.
        String url = webZwscRootUrl + "/sharebook?bookId=" + bookId;
        url = CommonParams.appendAllParams(url);
        return url;
    }

    public static String getUserReadSummaryUrl() {
        return CommonParams.appendAllParams(mZwscCreadRootUrl + "/interface/getUserReadSummary");
    }

    /**
     * @description 获取根据图书id获取书籍信息
     */
    public static String getBookInfoUrl(String bookId) {
        String url = mZwscCreadRootUrl + "/interface/getBookInfo?bookId=" + bookId;
        url = CommonParams.appendAllParams(url);
        return url;
    }

    /**
     * 获取充值确认页面
     *
     * @param isHasResult
     * @param paySource
     * @return
     */
    public static String webTopUp(int isHasResult, int paySource) {
        // Both ints are written in decimal. Example: isHasResult 1 and paySource 3 give
        // "/recharge?isHasResult=1&paySource=3" before appendAllParams runs.
        String url = webZwscRootUrl + "/recharge?isHasResult=" + isHasResult + "&paySource=" + paySource;
        url = CommonParams.appendAllParams(url);
        return url;
    }

    /**
     * 获取VIP充值页面
     *
     * @param balance       用户余额
     * @param id            产品id
     * @param days          VIP时长
     * @param realDiscount  商品优惠信息
     * @param price         商品原价
     * @param realPrice     商品现价
     * @param wechartMoney  微信付款
     * @param alipayMoney   支付宝支付
     * @param paySource     购买来源
     * @return
     */
    public static String webVIPBuy(String balance, String id, String days, String realDiscount, String price,
                                   String realPrice, String wechartMoney, String alipayMoney, int paySource) {
        // All nine values are concatenated in a fixed order without URL encoding. A null string
        // appears as the text "null", and values must not contain '&' or '=' if the query is to
        // keep its shape. paySource is written in decimal.
        String url = webZwscRootUrl + "/vipRecharge?"
                + "balance=" + balance
                + "&id=" + id
                + "&days=" + days
                + "&realDiscount=" + realDiscount
                + "&price=" + price
                + "&realPrice=" + realPrice
                + "&wechartMoney=" + wechartMoney
                + "&alipayMoney=" + alipayMoney
                + "&paySource=" + paySource;
        url = CommonParams.appendAllParams(url);
        return url;
    }

    public static String getShortVipIndexUrl() {
        // Returns the bare path with no shared parameters. getVipPackagelist and getMyVipUrl reach
        // /vip/index paths through appendAllParams or appendFullParams instead.
        return mZwscCreadRootUrl + "/vip/index";
    }

    public static String getRecommendBooksUrl(String bookId) {
        // The query is assembled first and then given to getFullWebUrl rather than to a
        // CommonParams helper. type, phId and share are fixed and sent on every call; only bookId
        // varies.
        String params = "?bookId=" + bookId + "&type=10&phId=147&share=1";
        String url = mZwscCreadRootUrl + "/interface/readAfter" + params;
        url = getFullWebUrl(url);
        return url;
    }

    public static String getDashangUrl(String bookId) {
        String url = mZwscCreadRootUrl + "/bookv3/dyf/ds?bookid=" + bookId;
        url = CommonParams.appendAllParams(url);
        return url;
    }

    public static String getAccountCenterUrl() {
        // The trailing "?" is part of the string given to getFullWebUrl, so that method receives a
        // URL whose query is empty.
        String url = mZwscCreadRootUrl + "/user/index" + "?";
        url = getFullWebUrl(url);
        return url;
    }

    public static boolean isAccountCentUrl(String url) {
        // These predicates use contains, not equality, so the path can match anywhere in the
        // string, including inside another parameter's value. A null URL returns false instead of
        // throwing. "/user/index" does not contain "/user/info", so this check and
        // isAccountInfoUrl do not overlap on these two paths.
        return url != null && url.contains("/user/index");
    }

    public static String getAccountInfoUrl() {
        String url = mZwscCreadRootUrl + "/user/info";
        url = getFullWebUrl(url);
        return url;
    }

    public static boolean isAccountInfoUrl(String url) {
        return url != null && url.contains("/user/info");
    }

    public static String getLimitFreeUrl() {
        // Reads the root through getZwscCreadRootUrl() rather than through the field used by the
        // neighbouring builders.
        String url = getZwscCreadRootUrl() + "/bookmall/free";
        url = getFullWebUrl(url);
        return url;
    }

    public static boolean isLimitFreeUrl(String url) {
        return url != null && url.contains("/bookmall/free");
    }

    public static boolean isClassifyUrl(String url) {
        // Same substring test as the other /bookmall predicates, so "/bookmall/category" also
        // matches inside longer paths or query values.
        return url != null && url.contains("/bookmall/category");
    }

    public static boolean isRankingUrl(String url) {
        return url != null && url.contains("/bookmall/ranking");
    }

    public static String getBookStoreIndexUrl() {
        String url = mZwscCreadRootUrl + "/bookmall/index";
        url = getFullWebUrl(url);
        return url;
    }

    public static boolean isBookStoreIndexUrl(String url) {
        return url != null && url.contains("/bookmall/index");
    }

    public static String getAboutUs() {
        String url = mZwscCreadRootUrl + "/interface/about";
        url = CommonParams.appendAllParams(url);
        return url;
    }

    /**
     * @description 获取验证数据接口
     */
    public static String getClientDataUrl() {
        // Only two values are added: the raw version name and the app name taken through
        // getEncodedParamValue. The result passes through no CommonParams append helper.
        String url = mZwscCreadRootUrl + "/validate!validateData.xhtml?v=" + CommonParams.getParamValue(CommonParams.ParamType.VERSION_NAME) +
                "&n=" + CommonParams.getEncodedParamValue(CommonParams.ParamType.APP_NAME);
        return url;
    }

    /**
     * 设备信息
     *
     * @param isDebug 是否是debug模式
     */
    private static DeviceInfo getDeviceInfo(boolean isDebug) {
        // Builds a fresh DeviceInfo on every call. Brand, MAC, cnName (read from the UMENG
        // parameter) and model come through getEncodedParamValue, while every other field holds
        // the plain getParamValue result or a literal.
        DeviceInfo deviceInfo = new DeviceInfo();
        // Concatenating with "" turns the account id into text. The id is read from the account
        // held by the application instance at the moment of the call.
        deviceInfo.setUid("" + GlobalApp.getInstance().getAccountInfo().getId());
        deviceInfo.setCnId(CommonParams.getParamValue(CommonParams.ParamType.CNID));
        deviceInfo.setAppname(CommonParams.getParamValue(CommonParams.ParamType.APP_NAME));
        deviceInfo.setBrand(CommonParams.getEncodedParamValue(CommonParams.ParamType.BRAND));
        deviceInfo.setPlatform("android");
        deviceInfo.setMac(CommonParams.getEncodedParamValue(CommonParams.ParamType.MAC));
        deviceInfo.setCnName(CommonParams.getEncodedParamValue(CommonParams.ParamType.UMENG));
        deviceInfo.setVerCode(CommonParams.getParamValue(CommonParams.ParamType.VERSION));
        // SDK_INT is the device's API level, stored as a decimal string.
        deviceInfo.setOscode("" + android.os.Build.VERSION.SDK_INT);
        deviceInfo.setVersion(CommonParams.getParamValue(CommonParams.ParamType.VERSION_NAME));
        deviceInfo.setModel(CommonParams.getEncodedParamValue(CommonParams.ParamType.MODEL));
        deviceInfo.setPkgName(CommonParams.getParamValue(CommonParams.ParamType.PACKAGE_NAME));
        // In debug mode only the IMEI changes: it gets a "test" prefix, so "abc" becomes
        // "testabc". IMSI and all other fields are the same in both modes.
        if (isDebug) {
            deviceInfo.setImei("test" + CommonParams.getParamValue(CommonParams.ParamType.IMEI));
        } else {
            deviceInfo.setImei(CommonParams.getParamValue(CommonParams.ParamType.IMEI));
        }
        deviceInfo.setImsi(CommonParams.getParamValue(CommonParams.ParamType.IMSI));
        return deviceInfo;
    }

    public static DeviceInfo getDeviceInfo() {
        // The public entry points fix the flag: this one reports real values, and
        // getTestDeviceInfo reports the "test"-prefixed IMEI.
        return getDeviceInfo(false);
    }

    public static DeviceInfo getTestDeviceInfo() {
        return getDeviceInfo(true);
    }

    public static String getSyncBooksUrl() {
        String url = mZwscCreadRootUrl + "/interface/checkBookState";
        url = CommonParams.appendAllParams(url);
        return url;
    }

    public static String getPluginInfoUrl(String type) {
        // Build.CPU_ABI and CPU_ABI2 are the device's primary and secondary native ABIs. The
        // secondary one can be an empty string.
        String abi = android.os.Build.CPU_ABI;
        String abi2 = android.os.Build.CPU_ABI2;
        try {
            // URLEncoder.encode with "UTF-8" does not fail in practice, because every Java
            // platform must support UTF-8. If it did, abi is encoded before abi2, so the catch
            // would leave any value not yet encoded in raw form.
            abi = URLEncoder.encode(abi, "UTF-8");
            abi2 = URLEncoder.encode(abi2, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // type is inserted unencoded, unlike the two ABI values.
        String url = mZwscCreadRootUrl + "/interface/getPlugins?ptype=" + type + "&abi=" + abi + "&abi2=" + abi2;
        url = CommonParams.appendAllParams(url);
        return url;
    }

    public static String getExitAlertUrl() {
        String url = mZwscCreadRootUrl + "/interface/getExitRemind";
        url = CommonParams.appendAllParams(url);
        return url;
    }

    public static String getExtensionUrl(String sourceId) {
        String url = mZwscCreadRootUrl + "/interface/getExtendInfo?id=" + sourceId;
        url = CommonParams.appendAllParams(url);
        return url;
    }

    /**
     * @description 获取咪咕书籍书籍信息
     */
    public static String getMiguBookDetailUrl(String miguId) {
        String url = mZwscCreadRootUrl + "/book/bookDetailMigu?bookid=" + miguId;
        return CommonParams.appendAllParams(url);
    }

    /**
     * @description 图文方式反馈
     */
    public static String getFeedBackImageAndTextUrl(String phoneNo, String qqNo) {
        // QQ and tel are inserted raw, and the string goes through appendFullParams rather than
        // appendAllParams. getUserHelpUrl, getMyFeedback, getRuleUrl and the charge and VIP page
        // builders below do the same.
        String url = mZwscCreadRootUrl + "/interface/feedBackImgs?QQ=" + qqNo + "&tel=" + phoneNo;
        return CommonParams.appendFullParams(url);
    }

    public static String getUserHelpUrl() {
        String url = mZwscCreadRootUrl + "/user/helpCenter";
        return CommonParams.appendFullParams(url);
    }

    public static String getMyFeedback() {
        String url = mZwscCreadRootUrl + "/user/myFeedback";
        return CommonParams.appendFullParams(url);
    }

    public static String getSignInUrl() {
        String url = mZwscCreadRootUrl + "/usersign/signclendar";
        return CommonParams.appendAllParams(url);
    }

    public static String getRuleUrl() {
        String url = mZwscCreadRootUrl + "/activity/signInRule";
        return CommonParams.appendFullParams(url);
    }

    public static String getSignInResultUrl(String date, int type) {
        // type selects the coupon endpoint: 1 is the plain sign-in result and ignores date, 2 is
        // the VIP variant and 3 the recharge variant, and both of those put date in the query. Any
        // other type returns null, so callers must check the result. Example: type 3 with date "d"
        // gives ".../usersign/rechargesignedcashcoupon?date=d" before appendAllParams runs.
        if (type == 1) {
            String url = mZwscCreadRootUrl + "/usersign/signedcashcoupon";
            return CommonParams.appendAllParams(url);
        } else if (type == 2) {
            String url = mZwscCreadRootUrl + "/usersign/vipsignedcashcoupon?date=" + date;
            return CommonParams.appendAllParams(url);
        } else if (type == 3) {
            String url = mZwscCreadRootUrl + "/usersign/rechargesignedcashcoupon?date=" + date;
            return CommonParams.appendAllParams(url);
        } else {
            return null;
        }
    }

    public static String getReservationUrl(int id) {
        // The coupon id is written in decimal ahead of the shared parameters.
        String url = mZwscCreadRootUrl + "/usersign/ordercashcoupon?cashCouponId=" + id;
        return CommonParams.appendAllParams(url);
    }

    public static String getWxChargeRetroactiveUrl(int fee, String date) {
        // Shared parameters are appended to the order URL first, and responseUrl is added
        // afterwards. responseUrl is therefore the last parameter and is not seen by
        // appendAllParams. Its value is an unencoded path carrying its own "?date=".
        String url = CommonParams.appendAllParams(mZwscCreadRootUrl + "/wx/orderSdk?quickPayType=1&fee=" + fee);
        String extra = "&responseUrl=/usersign/rechargesignedcashcoupon?date=" + date;
        url += extra;
        return url;
    }

    public static String getIsVipRetroactiveUrl(String date) {
        String url = mZwscCreadRootUrl + "/usersign/isvipsign?date=" + date;
        return CommonParams.appendAllParams(url);
    }

    public static String getSettingSignInRemindUrl(Integer type) {
        String url = mZwscCreadRootUrl + "/interface/signInPush";
        url = CommonParams.appendAllParams(url);
        // A null type leaves out signInPushType entirely. Otherwise the value is unboxed and added
        // after the shared parameters, so 2 gives "&signInPushType=2".
        if (type != null) {
            url += "&signInPushType=" + type.intValue();
        }
        return url;
    }

    public static boolean isSignInUrl(String url) {
        // Requires a non-empty string that starts with the exact prefix shown. startsWith is
        // case-sensitive, so an upper-case or https form does not match. TextUtils.isEmpty makes
        // null and "" return false.
        return !TextUtils.isEmpty(url) && url.startsWith("http://540_sign_in");
    }

    public static String getLocalBookRecommend() {
        String url = mZwscCreadRootUrl + "/interface/localReadAfter";
        url = getFullWebUrl(url);
        return url;
    }

    public static String getDumpBookDateilsUrl(String bookId) {
        String url = mZwscCreadRootUrl + "/book/bookDetail?bookid=" + bookId;
        url = getFullWebUrl(url);
        return url;
    }

    public static boolean isBindPhoneUrl(String url) {
        // These substring tests have no leading slash, so they also match the text inside a longer
        // segment, such as "xuser/toBind". Null or empty input returns false.
        return !TextUtils.isEmpty(url) && url.contains("login/main/toCheckValidNum");
    }

    public static boolean isBindUrl(String url) {
        return !TextUtils.isEmpty(url) && url.contains("user/toBind");
    }

    /**
     * @description 获取排行榜对应得地址
     */
    public static String getRankInfoUrl(String rankCode) {
        // rankCode is inserted unencoded ahead of the shared parameters.
        String url = mZwscCreadRootUrl + "/interface/queryRankList?rankCode=" + rankCode;
        return CommonParams.appendAllParams(url);
    }

    /**
     * @description 获取web微信充值地址
     */
    public static String getWebWxChargeUrl(String date, int fee) {
        String url = mZwscCreadRootUrl + "/interface/payweixinTransitional?fee=" + fee;
        // Unlike getWxChargeRetroactiveUrl, responseUrl is appended before the helper runs.
        // appendFullParams therefore receives the whole string, responseUrl included.
        String extra = "&responseUrl=/usersign/rechargesignedcashcoupon?date=" + date;
        url += extra;
        return CommonParams.appendFullParams(url);
    }

    /**
     * @description vip补签url
     */
    public static String getVipChargeRetroactiveUrl(String date, String cpp, String signType) {
        // date, cpp and signType go unencoded into the query ahead of the shared parameters;
        // type=5 is fixed.
        String url = mZwscCreadRootUrl + "/vip/index?type=5&signDate=" + date + "&cpp=" + cpp + "&signType=" + signType;
        return CommonParams.appendFullParams(url);
    }

    /**
     * @description 获取我的VIP url
     */
    public static String getMyVipUrl() {
        String url = mZwscCreadRootUrl + "/vip/index?type=3";
        return CommonParams.appendFullParams(url);
    }

    /**
     * @description 获取充值中心url
     */
    public static String getChargeUrl() {
        String url = mZwscCreadRootUrl + "/interface/pay?type=570";
        return CommonParams.appendFullParams(url);
    }

    /**
     * @description 获取精品列表
     */
    public static String getSKList() {
        // The builders from here on take no arguments. Each result depends only on its root field
        // and on what the CommonParams helper adds.
        return CommonParams.appendAllParams(mMainBoutiqueUrl + "/booktype/getSKList");
    }

    /**
     * @description 获取精品更多
     */
    public static String getRankingList() {
        return CommonParams.appendAllParams(mMainBoutiqueUrl + "/bookranking/getRankingList");
    }

    /**
     * @description 获取更多-》更多列表
     */
    public static String getSKBookInfoList() {
        return CommonParams.appendAllParams(mMainBoutiqueUrl + "/booktype/getSKBookInfoList");
    }

    /**
     * @description 首页热门搜索
     */
    public static String getSearchHotTop() {
        return CommonParams.appendAllParams(mZwscCreadRootUrl + "/bookmall/searchHotBook10");
    }

    /**
     * @description 大家在搜
     */
    public static String getSearchOnline() {
        return CommonParams.appendAllParams(mZwscCreadRootUrl + "/bookmall/listEveryOneSearch");
    }

    /**
     * @description 更多关键书籍
     */
    public static String getSearchKeyList() {
        return CommonParams.appendAllParams(mZwscCreadRootUrl + "/v585/bookmall/search/association");
    }

    /**
     * @description 获取反馈项字典列表
     */
    public static String getDictList() {
        // The builders from here on mostly use mZwscRootUrl, a different root field from
        // mZwscCreadRootUrl above. The same-looking path prefix can therefore differ by root:
        // getUserHelpUrl's /user path is on ZwscCread, while updNickname's is on Zwsc.
        return CommonParams.appendAllParams(mZwscRootUrl + "/dict/list");
    }

    /**
     * @description 获取问题列表
     */
    public static String getFeedbackList() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/feedback/listfeedback");
    }

    /**
     * @description 提交一条新的反馈信息
     */
    public static String subPostFeedbackInfo() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/feedback/addfeedback");
    }

    /**
     * @description 获取反馈日志
     */
    public static String getFeedbackDetail() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/feedback/listallfeedback");
    }

    /**
     * @description 获取欠费问题列表
     */
    public static String getHelpDetailList() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/feedbackhelp/listbytype");
    }

    /**
     * @description 提交一条已知问题
     */
    public static String subProblemDetail() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/feedback/addFeedbackReply");
    }

    /**
     * @description 获取关于我们信息
     */
    public static String getAboutInfo() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/aboutus/listbycnid");
    }

    /**
     * @description 修改昵称
     */
    public static String updNickname() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/user/upNickName");
    }

    /**
     * @description 修改性别
     */
    public static String updSex() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/user/upSex");
    }

    /**
     * @description 修改生日
     */
    public static String updBirthday() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/user/upBirthday");
    }

    /**
     * @description 获取VIP标志
     */
    public static String getVipFlag() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/user/getVipFlag");
    }

    /**
     * @description 获查绑定赏励说明
     */
    public static String getBindRewardInfo() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/task/bindPhoneGive");
    }

    /**
     * @description 获取余额和咪币
     */
    public static String getAllAmount() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/account/getAllAmount");
    }

    /**
     * @description 获取验证码
     */
    public static String getVerifyCode() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/sms/getCode");
    }

    /**
     * @description 绑定手机
     */
    public static String bindNum() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/bind/bindTel");
    }

    /**
     * @description 设置密码
     */
    public static String setPwd() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/login/setPwd");
    }

    /**
     * @description 校验验证码
     */
    public static String checkVerifyCode() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/sms/checkCode");
    }

    /**
     * @description 修改密码
     */
    public static String updPwd() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/login/upPwd");
    }

    /**
     * @description 获取精品相关数据
     */
    public static String getBoutiqueDataInfo() {
        // These boutique builders read the root through getMainBoutiequeUrl() rather than the
        // mMainBoutiqueUrl field used by getSKList and getHeaderBook.
        return CommonParams.appendAllParams(getMainBoutiequeUrl() + "/bookmall/getJxType");
    }

    /**
     * @description 获取精品相关额外数据
     */
    public static String getBoutiqueGotoHome() {
        // Listed among the boutique builders but uses mNorvoRioUrl, the root shared with the audio
        // builders further down.
        return CommonParams.appendAllParams(mNorvoRioUrl + "/jp/gotoHome");
    }

    /**
     * @description 获取精品更多页面数据
     */
    public static String getBoutiqueMoreInfo() {
        return CommonParams.appendAllParams(getMainBoutiequeUrl() + "/bookmall/getJxTypeBookInfo");
    }

    /**
     * @description 获取精品更多页面数据
     */
    public static String getBoutiqueAllCountInfo() {
        return CommonParams.appendAllParams(getMainBoutiequeUrl() + "/bookmall/getJxTypeAllCount");
    }

    /**
     * @description 阅读精爆安徽信息
     */
    public static String getBoutiqueByHYHInfo() {
        return CommonParams.appendAllParams(getMainBoutiequeUrl() + "/bookmall/getJxTypeBookByHYHInfo");
    }

    /**
     * @description 精品之后页面
     */
    public static String getBoutiqueByPageInfo() {
        return CommonParams.appendAllParams(getMainBoutiequeUrl() + "/bookmall/getJxTypePage");
    }

    /**
     * @description 获取消费记录列表
     */
    public static String getConsumeRecordList() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/account/consumeRecords");
    }

    /**
     * @description 获取充值记录列表
     */
    public static String getRechargeRecordList() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/account/rechargeRecords");
    }

    /**
     * @description 充值列表
     */
    public static String getPayRechargeList() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/pay/getRechargeList");
    }

    /**
     * @description 获取余额和用户积分
     */
    public static String getAmount() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/account/getAmount");
    }


    /**
     * @description 上传头像
     */
    public static String upHead() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/user/upHeadImg");
    }

    /**
     * @description 校验账号是否存在
     */
    public static String checkoutAccount() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/login/login");
    }

    /**
     * @description 初始化用户
     */
    public static String initAccountInfo() {
        // The only builder in this class that uses appendBaseParams instead of appendAllParams or
        // appendFullParams.
        return CommonParams.appendBaseParams(mZwscRootUrl + "/user/initInfo");
    }

    /**
     * @description 获取基本信息
     */
    public static String getBaseAccountInfo() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/user/getBaseInfo");
    }

    /**
     * @description 获取vip套餐列表
     */
    public static String getVipPackagelist() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/vip/index");
    }

    /**
     * @description 去购买VIP页面
     */
    public static String toPayVip() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/vip/toPayVip");
    }

    /**
     * @description 获取绑定信息
     */
    public static String getBindInfo() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/bind/bindInfo");
    }

    /**
     * @description 绑定QQ
     */
    public static String bindQQ() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/sdkBind/bindQQ");
    }

    /**
     * @description 绑定微信
     */
    public static String bindWX() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/sdkBind/bindWX");
    }

    /**
     * @description 获取任务标题列表
     */
    public static String getTaskTitleList() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/task/menu");
    }

    /**
     * @description 获取任务列表
     */
    public static String getTaskList() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/task/list");
    }

    /**
     * @description 获取任务赏励列表
     */
    public static String getRewards() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/task/reward");
    }

    /**
     * 获取任务标-签
     */
    public static String getTaskBadge() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/task/getTaskBadge");
    }

    /**
     * @description 获取任务去充值信息
     */
    public static String getNotice() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/notice/getOne");
    }

    /**
     * @description 验证绑定信息
     */
    public static String validTel() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/bind/validTel");
    }

    /**
     * @description 获取签到信息
     */
    public static String getSignInInfo() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/sign/signClendar");
    }

    /**
     * @description 签到
     */
    public static String signIn() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/sign/signIn");
    }

    /**
     * @description 提醒修改
     */
    public static String signInPush() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/sign/signRemind");
    }

    /**
     * @description 补签接口
     */
    public static String signInRepair() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/sign/signRepair");
    }

    /**
     * @description 补签验证
     */
    public static String checkSignInRepair() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/sign/checkSignRepair");
    }

    /**
     * @description 获得用户获取奖品信息
     */
    public static String getGiftInfo() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/prize/winPrize");
    }

    /**
     * @description 领取奖品
     */
    public static String getGiftInfoReceive() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/prize/acceptPrize");
    }

    /**
     * @description 领取连续登陆大奖
     */
    public static String getContinuousReward() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/prize/acceptSeriesPrize");
    }

    /**
     * @description 上报阅读时长
     */
    public static String subReadTime() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/task/reportChapterReadTimes");
    }

    /**
     * @description 获取鉴赏头部数据
     */
    public static String getHeaderBook() {
        return CommonParams.appendAllParams(mMainBoutiqueUrl + "/book/bookDetail");
    }

    /**
     * @description 获取鉴赏书籍
     */
    public static String getOtherBook() {
        return CommonParams.appendAllParams(mMainBoutiqueUrl + "/book/authorRelatedBooks");
    }

    /**
     * @description 拉取阅读页头部数据
     */
    public static String getReadBook() {
        return CommonParams.appendAllParams(mMainBoutiqueUrl + "/book/seeBooks");
    }

    /**
     * @description 拉取阅读页其他书籍
     */
    public static String getReadOtherBook() {
        return CommonParams.appendAllParams(mMainBoutiqueUrl + "/book/seeBooksPageFooting");
    }

    /**
     * @description 获取章节列表
     */
    public static String getChapterList() {
        return CommonParams.appendAllParams(mMainBoutiqueUrl + "/book/getCatalogAndBook");
    }

    /**
     * @description 获取章节列表
     */
    public static String getChapterPayedList() {
        // Same endpoint as getChargeVolumeListUrl, but returned as a plain string without
        // buildSignedQuery and without a bookid.
        return CommonParams.appendAllParams(mMainBoutiqueUrl + "/book/getBookPayedChatper");
    }

    /**
     * @description 获取追书规则
     */
    public static String getBatchRule() {
        return CommonParams.appendAllParams(mMainBoutiqueUrl + "/book/getUploadBatchRule");
    }

    /**
     * @description 获取追书
     */
    public static String getBatchChapter() {
        return CommonParams.appendAllParams(mMainBoutiqueUrl + "/book/getUploadBatch");
    }

    /**
     * @description 获取代金券
     */
    public static String getVouchersList() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/cashCoupon/getAll");
    }

    /**
     * @description 提交追书
     */
    public static String subBatchBug() {
        return CommonParams.appendAllParams(mMainBoutiqueUrl + "/book/toPayUploadBatch");
    }

    /**
     * @description 获取书籍是否已下载
     */
    public static String getBookDownloadInfo() {
        return CommonParams.appendAllParams(mMainBoutiqueUrl + "/payed/bookispay");
    }

    /**
     * @description 向服务端请求获取支付宝支付所需要字符串参数
     */
    public static String aliPayInfo() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/alipay/orderSdk");
    }

    /**
     * @description 支付宝校验
     */
    public static String aliPayVerifyInfo() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/alipay/isSuccess");
    }

    /**
     * @description 微信支付
     */
    public static String wxPayInfo() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/wxpay/orderSdk");
    }

    /**
     * @description 微信校验
     */
    public static String wxPayVerifyInfo() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/wxpay/isSuccess");
    }

    /**
     * @description 加入书架数据
     */
    public static String getRecommendList() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/bookcase/recommendList");
    }

    /**
     * @description 加入书籍的思密达
     */
    public static String addBookTaskWelfare() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/bookcase/addBookcaseTask");
    }

    /**
     * @description 检查书籍状态
     */
    public static String checkBookState() {
        // This checkBookState is on mZwscRootUrl and is distinct from getSyncBooksUrl, which
        // reaches /interface/checkBookState on mZwscCreadRootUrl.
        return CommonParams.appendAllParams(mZwscRootUrl + "/bookcase/checkBookState");
    }

    /**
     * @description 启动书架请求
     */
    public static String getVersionInfo() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/app/forceUpdate");
    }

    /**
     * @description 获取注册礼包
     */
    public static String getSelRegisterGift() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/registerGift/selRegisterGift");
    }

    /**
     * @description 领取注册礼包
     */
    public static String cashRegisterGift() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/registerGift/cashRegisterGift");
    }

    /**
     * @description 手账号活动获取底栏
     */
    public static String getActMenuInfo() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/appMenuAct/getMenuInfo");
    }

    public static String getLastWashInfo() {
        // These /free paths are on mMainBoutiqueUrl. getFreeBookList at the end of the class uses
        // a separate /bookfree path on the same root.
        return CommonParams.appendAllParams(mMainBoutiqueUrl +"/free/getLastWish");
    }

    public static String getNextWashInfo() {
        return CommonParams.appendAllParams(mMainBoutiqueUrl +"/free/getNextWish");
    }

    public static String getLimitFreeBookInfo() {
        return CommonParams.appendAllParams(mMainBoutiqueUrl +"/free/getXmBdList");
    }

    public static String subWashBook() {
        return CommonParams.appendAllParams(mMainBoutiqueUrl +"/free/makeWish");
    }

    // region 精品
    /**
     * @description 查询章节是否设置了自动购买
     */
    public static String getBuyState() {
        // Reading and updating the auto-buy state use two separate endpoints on the boutique root.
        return CommonParams.appendAllParams(mMainBoutiqueUrl + "/book/getAutoBuyByClient");
    }

    /**
     * @description 修改用户的自动购买状态
     */
    public static String subIsAutomatic() {
        return CommonParams.appendAllParams(mMainBoutiqueUrl + "/book/updateAutoBuyByClient");
    }

    /**
     * @description 获取搜索关联词
     */
    public static String getAssociativeWord() {
        // 有声的接口
        return CommonParams.appendAllParams(mNorvoRioUrl +"/search610/associativeWords");
    }

    /**
     * @description 获取搜索预加热搜索词
     */
    public static String getPresetWord() {
        return CommonParams.appendAllParams(mMainBoutiqueUrl +"/search/presetWords");
    }

    /**
     * @description 获取搜索热搜榜
     */
    public static String getRankList() {
        return CommonParams.appendAllParams(mMainBoutiqueUrl +"/search/rankingList");
    }

    /**
     * @description 获取搜索搜索结果
     */
    public static String getSearch() {
        return CommonParams.appendAllParams(mMainBoutiqueUrl +"/search/search");
    }

    /**
     * @description 获取搜索结果 有声搜索
     */
    public static String getSearchVoice() {
        // Voice search shares mNorvoRioUrl with getAssociativeWord, while text search
        // (getPresetWord, getRankList, getSearch) uses mMainBoutiqueUrl.
        return CommonParams.appendAllParams(mNorvoRioUrl +"/search610/search");
    }

    public static String getAuthorBookList() {
        return CommonParams.appendAllParams(mMainBoutiqueUrl +"/book/getAuthorRelatedBooksList");
    }

    // endregion

    // region 有声书籍

    public static String getVoiceHomeList() {
        // The audio builders in this region use mNorvoRioUrl, except voiceConsumeList, which uses
        // mZwscRootUrl, and getVoiceShareUrl, which uses the web root.
        return CommonParams.appendAllParams(mNorvoRioUrl +"/jp/home");
    }

    public static String getVoiceItemChangeData() {
        return CommonParams.appendAllParams(mNorvoRioUrl +"/jp/bangdanRandomBooks");
    }

    public static String getVoiceMoreList() {
        return CommonParams.appendAllParams(mNorvoRioUrl +"/jp/bangdanMoreBooks");
    }

    public static String getVoiceMorePageList() {
        return CommonParams.appendAllParams(mNorvoRioUrl +"/jp/bangdanMoreBooksByPaging");
    }

    public static String getVoiceClassifyList() {
        return CommonParams.appendAllParams(mNorvoRioUrl +"/category/getAudioCategoryList");
    }

    public static String getVoiceClassifyDetails() {
        return CommonParams.appendAllParams(mNorvoRioUrl +"/category/getAudioCategoryBookList");
    }

    public static String getVoiceDetailInfo() {
        return CommonParams.appendAllParams(mNorvoRioUrl +"/audio/bookDetail");
    }

    public static String getVoiceChapterList() {
        return CommonParams.appendAllParams(mNorvoRioUrl +"/audio/chapterListPage");
    }

    public static String getStillVoiceList() {
        return CommonParams.appendAllParams(mNorvoRioUrl +"/audio/stillListening");
    }

    public static String getAllVoiceChapterList() {
        return CommonParams.appendAllParams(mNorvoRioUrl +"/audio/chapterListAll");
    }

    public static String getVoiceDiscount() {
        return CommonParams.appendAllParams(mNorvoRioUrl +"/audio/getDiscount");
    }

    public static String toPayBatch() {
        // Batch and single-chapter purchases are separate endpoints; toPayBook further down pays
        // for the whole book.
        return CommonParams.appendAllParams(mNorvoRioUrl +"/chapter/toPayBatch");
    }

    public static String toPaySingle() {
        return CommonParams.appendAllParams(mNorvoRioUrl +"/chapter/toPaySingle");
    }

    public static String voiceConsumeList() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/account/audio/consumeRecords");
    }

    public static String getVoiceShareUrl(String bookId) {
        // bookId is joined unencoded into the query before appendAllParams runs, as in
        // getShareBookTargetUrl, but with the /shareHear page path.
        return CommonParams.appendAllParams(webZwscRootUrl + "/shareHear?bookId="+bookId);
    }

    // endregion

    // region 浏览记录
    /**
     * @description 添加浏览记录
     */
    public static String addBrowseHistory() {
        // The browse-history builders return bare endpoint URLs; the entries to add or delete are
        // not part of the URL.
        return CommonParams.appendAllParams(mZwscRootUrl + "/browseHistory/add");
    }

    /**
     * @description 获取分页记录
     */
    public static String getBrowseHistory() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/browseHistory/getList");
    }

    /**
     * @description 批量删除记录
     */
    public static String deleteBrowseHistory() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/browseHistory/batchDel");
    }

    /**
     * @description 删除所有浏览记录
     */
    public static String deleteAllBrowseHistory() {
        return CommonParams.appendAllParams(mZwscRootUrl + "/browseHistory/cleanAll");
    }
    // endregion


    /*@description 支付全本*/
    public static String toPayBook() {
        return CommonParams.appendAllParams(mNorvoRioUrl + "/audio/toPayBook");
    }

    /*@description 检查章节是否收费*/
    public static String checkChapterStatus() {
        return CommonParams.appendAllParams(mNorvoRioUrl + "/chapter/getStatus");
    }

    /*@description 获取限时免费书架信息*/
    public static String getFreeBookList() {
        // Distinct from getLimitFreeBookInfo's /free path and from the web page returned by
        // getLimitFreeUrl.
        return CommonParams.appendAllParams(mMainBoutiqueUrl + "/bookfree/list");
    }

}
