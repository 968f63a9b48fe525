/*
 * Builds the server URLs for the banner list and banner click requests and runs them with
 * HttpHelper. Each fetch method first builds its URL with the matching static builder, then parses
 * the reply. Network and IO failures become ErrorMsgException with a user-facing message.
 */
package com.cysanor.ad.network;

import android.text.TextUtils;

import com.cysanor.ad.bean.EarnBalacneBean;
import com.cysanor.ad.manager.AdClickStore.EarnUrlResult;
import com.cysanor.common.network.CommUrlManager;
import com.cysanor.common.network.CommonParams;
import com.cysanor.common.network.ErrorMsgException;
import com.cysanor.common.network.HttpHelper;
import com.cysanor.common.network.NetErrorException;
import com.cysanor.common.utils.LogUtils;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class AdUrlManager extends CommUrlManager{
    /**
     * 网络请求banner链接
     *
     * @return
     */
    public static EarnBalacneBean getEarnBalanceUrl(String position) throws ErrorMsgException {
        // Returns null, not an exception, when the built URL is empty.
        String url = AdUrlManager.getBanlanceUrl(position);
        EarnBalacneBean bean = null;
        if (!TextUtils.isEmpty(url)) {
            LogUtils.logDebug("AdUrlManager", ">>>>>>>>>" + url);
            try {
                String response = HttpHelper.get(url);

                // An empty response also leaves bean null; callers must handle null as well as a
                // bean whose code is nonzero.
                if (!TextUtils.isEmpty(response)) {
                    bean = EarnBalanceParser.parse(response);
                }

            } catch (NetErrorException e) {
                e.printStackTrace();
                throw new ErrorMsgException("网络错误");
            } catch (IOException e) {
                e.printStackTrace();
                throw new ErrorMsgException("数据格式错误");
            }
        }
        return bean;
    }

    /**
     * 网络请求银币url
     *
     * @param packName:包名
     * @param bannerType:广告类型
     * @param bannerId:广告ID
     * @param sdkInfo:         第三方广告平台信息
     */
    public static EarnUrlResult getEarnTongbiUrl(String packName, int bannerType, int bannerId, String sdkInfo, int postion) throws ErrorMsgException {
        // Calls the String-returning overload below, which takes the same arguments in a different
        // order.
        String url = AdUrlManager.getEarnTongbiUrl(bannerType, bannerId, sdkInfo, packName, postion);
        EarnUrlResult result = null;
        if (!TextUtils.isEmpty(url)) {
            LogUtils.logDebug("AdUrlManager", ">>>>>>>>>" + url);
            try {
                String response = HttpHelper.get(url);
                if (!TextUtils.isEmpty(response)) {
                    // Only code, error_msg and tip_content are read; missing keys give 0 and an
                    // empty string via optInt/optString.
                    result = new EarnUrlResult();
                    JSONObject obj = new JSONObject(response);
                    if (obj != null) {
                        LogUtils.logDebug("AdUrlManager>>>", "obj===" + obj.toString());
                        result.code = obj.optInt("code");
                        result.errorMsg = obj.optString("error_msg");
                        result.tipContent = obj.optString("tip_content");
                    }

                    return result;
                }
            } catch (NetErrorException e) {
                e.printStackTrace();
                throw new ErrorMsgException("网络错误");
            } catch (IOException e) {
                e.printStackTrace();
                throw new ErrorMsgException("数据格式错误");
            } catch (JSONException e) {
                e.printStackTrace();
                return result;
            }
        }
        // Reached when the URL or the response is empty.
        return null;

    }


    /**
     * 获取banner列表url
     */
    public static String getBanlanceUrl(String position) {
        // The base comes from mZwscCreadRootUrl in CommUrlManager, and appendAllParams then adds
        // the shared request parameters.
        StringBuffer sb = new StringBuffer(mZwscCreadRootUrl);
        sb.append("/interface/getBannerAppList")
                .append("?position=").append(position);
        LogUtils.logDebug("getBanlanceUrl>>>>>>>>>", sb.toString());
        return CommonParams.appendAllParams(sb.toString());
    }

    /**
     * 网络请求银币url
     *
     * @param type:    类型
     * @param bannerId:广告ID
     * @param sdkInfo:
     */
    public static String getEarnTongbiUrl(int type, int bannerId, String sdkInfo, String packName, int postion) {

        StringBuffer sb = new StringBuffer(mZwscCreadRootUrl);
        // 拼接参数
        sb.append("/interface/bannerAppClick").append("?type=").append(type)
                .append("&bannerId=").append(bannerId);
        // Extra parameters depend on type. 0, and any type other than 2, 3 and 4, adds nothing. 2
        // adds packName, 3 adds sdkInfo and position, and 4 adds sdkInfo and packName. For
        // example, type 3 with bannerId 7 gives
        // ".../bannerAppClick?type=3&bannerId=7&sdkInfo=...&position=...".
        switch (type) {
            case 0:
                break;
            case 2:
                sb.append("&packName=").append(packName);
                break;
            case 3:
                sb.append("&sdkInfo=").append(sdkInfo)
                        .append("&position=").append(postion);
                break;
            case 4:
                sb.append("&sdkInfo=").append(sdkInfo).append("&packName=").append(packName);
                break;
        }
        return CommonParams.appendAllParams(sb.toString());
    }
}
