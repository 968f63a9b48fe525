/*
 * Holds the server root addresses as static fields and builds request and web page URLs from them.
 * The fields start with defaults, and the static initializer calls resetUrl at once, which
 * overwrites them according to the environment flags in CommonParams. Each getter joins the
 * current root with a path and, for most of them, passes the result to CommonParams to append
 * shared query parameters. A URL therefore reflects the roots as they are when it is built, and
 * calling resetUrl again makes later URLs use new roots.
 */
package com.cysanor.common.network;

import java.io.Serializable;

public abstract class CommUrlManager implements Serializable {

    /**
     * Initial values; resetUrl overwrites most roots when the class loads, but the resource, log
     * and CDN roots keep these values unless no known environment matches.
     */
    protected static String mApiRootUrl = "http://client.bookapi.example/zwscapiv2/rest";

    protected static String mZwscCreadRootUrl = "http://zwsc.novel.example";


    protected static String mResRootUrl = "http://images-pro.novel.example";
    protected static String mZLogRootUrl = "http://zlog.novel.example";


    protected static String mZwscRootUrl = "http://personal-center-bookstore-dev.novel.example";
    protected static String webZwscRootUrl = "http://web-bookstore-dev.novel.example";

    protected static String mMainBoutiqueUrl = "http://app-inter-bookstore-dev.novel.example";//首页精选

    /**
     * Public and not final, so outside code can change this root directly; the next resetUrl call
     * overwrites such a change.
     */
    public static String mNorvoRioUrl = "http://app-inter-v2-bookstore-dev.novel.example";//听书接口

    protected static String mCDNRootUrl = "http://images-pro.novel.example";

    static {
        // Field initializers come earlier in the source and so run first, which means resetUrl
        // sees the defaults and replaces them.
        resetUrl();
    }

    public static void resetUrl() {

        // The four checks are separate ifs, not else-ifs, so when several flags are true the last
        // matching block wins; debug and QA both true leave the QA roots in place.
        if (CommonParams.isDebug()) {
            mApiRootUrl = "http://client.bookapi.example/zwscapiv2/rest";
            mZwscCreadRootUrl = "http://zwsctest.novel.example";

            mZwscRootUrl = "http://personal-center-bookstore-dev.novel.example";
            webZwscRootUrl = "http://web-bookstore-dev.novel.example";
            mMainBoutiqueUrl = "http://app-inter-bookstore-dev.novel.example";
            mNorvoRioUrl = "http://app-inter-v2-bookstore-dev.novel.example";
        }
        if (CommonParams.isRelease()) {
            mApiRootUrl = "http://client.bookapi.example/zwscapiv2/rest";
            mZwscCreadRootUrl = "http://zwsc.novel.example";

            mZwscRootUrl = "http://personal-center-bookstore.novel.example";
            mMainBoutiqueUrl = "http://app-inter-bookstore.novel.example";
            webZwscRootUrl = "http://web-bookstore.novel.example";
            mNorvoRioUrl = "http://app-inter-v2-bookstore.novel.example";
        }

        if(CommonParams.isGray()){
            mApiRootUrl = "http://client.bookapi.example/zwscapiv2/rest";
            mZwscCreadRootUrl = "http://zwsctest100.novel.example";

            mZwscRootUrl = "http://personal-center-bookstore-qa.novel.example";
            mMainBoutiqueUrl = "http://app-inter-bookstore-qa.novel.example";
            webZwscRootUrl = "http://web-bookstore-qa.novel.example";
            // Here the listening root is the same one the release block sets, while the other
            // roots use the QA hosts.
            mNorvoRioUrl = "http://app-inter-v2-bookstore.novel.example";

        }
        if(CommonParams.isQa()){
            mApiRootUrl = "http://client.bookapi.example/zwscapiv2/rest";
            mZwscCreadRootUrl = "http://zwsctest100.novel.example";

            mZwscRootUrl = "http://personal-center-bookstore-qa.novel.example";
            mMainBoutiqueUrl = "http://app-inter-bookstore-qa.novel.example";
            webZwscRootUrl = "http://web-bookstore-qa.novel.example";
            mNorvoRioUrl = "http://app-inter-v2-bookstore-qa.novel.example";
        }
        // Reached only when none of the four flags is true; every root, including the resource,
        // log and CDN roots that the branches above leave alone, then points at the single address
        // from getEnvironment.
        if (!CommonParams.isDebug() && !CommonParams.isRelease()&&!CommonParams.isGray()&&!CommonParams.isQa()) {

            mZwscCreadRootUrl = CommonParams.getEnvironment();
            // The chained assignment copies that one address into the other eight root fields.
            mApiRootUrl = mResRootUrl = mZLogRootUrl = mZwscRootUrl = webZwscRootUrl = mMainBoutiqueUrl = mNorvoRioUrl = mCDNRootUrl = mZwscCreadRootUrl;
        }


    }


    public static String getZwscCreadRootUrl() {
        return mZwscCreadRootUrl;
    }


    public static String getZwscRootUrl() {
        return mZwscRootUrl;
    }


    public static String getMainBoutiequeUrl() {
        return mMainBoutiqueUrl;
    }

    /**
     * @return 获取webui链接全参数
     */
    public static String getFullWebUrl(String url) {
        // Appends the complete parameter set from CommonParams; all three book detail URLs below
        // go through this.
        return CommonParams.appendFullParams(url);
    }


    public static String getReportLogsUrl() {
        // Built on the log root, which resetUrl changes only in the fallback branch;
        // appendAllParams then adds the shared query parameters.
        String url = mZLogRootUrl + "/logs.html";
        url = CommonParams.appendAllParams(url);
        return url;
    }

    public static String getReportErrorUrl() {
        String url = mZLogRootUrl + "/err.html";
        url = CommonParams.appendAllParams(url);
        return url;
    }


    public static String getVersionInfoUrl() {

        // Only cnid is appended, as the first query parameter; none of the shared parameters from
        // appendAllParams are added.
        return mZwscCreadRootUrl + "/interface/getVersionInfo?cnid=" + CommonParams.getParamValue(CommonParams.ParamType.CNID);
    }


    public static String getForceVersionInfoUrl() {
        return mZwscCreadRootUrl + "/interface/forceUpdate?cnid=" + CommonParams.getParamValue(CommonParams.ParamType.CNID);
    }


    /**
     * 配置项同步接口
     */
    public static String getSyncConfigData() {
        return CommonParams.appendAllParams(mZwscCreadRootUrl + "/interface/syncShelf");
    }


    public static String getUpdateUrl() {
        // The result is the resource root, then /211/apk/, then the cnid value and .apk, e.g. cnid
        // abc gives root/211/apk/abc.apk, with no query parameters.
        StringBuffer postUrl = new StringBuffer(mResRootUrl);
        postUrl.append("/211").append("/apk/").append(CommonParams.getParamValue(CommonParams.ParamType.CNID)).append(".apk");
        return postUrl.toString();
    }


    /**
     * 获取书籍详情
     *
     * @param bookId
     * @return
     */
    public static String getBookDetailUrl(String bookId) {
        // bookId is joined as is, without URL encoding, so it must already be a valid query value;
        // bookId 123 gives /book/bookDetail?bookid=123 before the full parameters are added.
        return getFullWebUrl(mZwscCreadRootUrl + "/book/bookDetail?bookid=" + bookId);
    }

    public static String getBookDetailUrl(String bookId, String pft) {
        // Same as the one-argument form, with pft added as a second query parameter.
        return getFullWebUrl(mZwscCreadRootUrl + "/book/bookDetail?bookid=" + bookId + "&pft=" + pft);
    }

    public static String getBookDetailMiGuUrl(String bookId) {
        // Uses the bookDetailMigu path on the same root, with the same parameter handling.
        return getFullWebUrl(mZwscCreadRootUrl + "/book/bookDetailMigu?bookid=" + bookId);
    }


}
