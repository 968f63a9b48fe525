/*
 * Describes one ad entry in a banner list. EarnBalanceParser fills it from a "data" array element,
 * and toString also prints the downloadId inherited from BaseAdBean.
 */
package com.cysanor.ad.bean;

import java.io.Serializable;
import java.util.List;

/**
 * banner Bean
 */
public class EarnBalanceData extends BaseAdBean implements Serializable {

	/**
	 * 广告类型
	 */
	public int adType;
	
	/**
	 * 标题
	 */
	public String name;
	/**
	 * app name
	 */
	public String appName;
	/**
	 * app version
	 */
	public String appVersion;
	/**
	 * 简介
	 */
	public String appIntro;
	/**
	 * 图片
	 */
	public String img;
	/**
	 * 链接
	 */
	public String url;
	/**
	 * size
	 */
	public String size;
	/**
	 * 包名
	 */
	public String appPackName;

	/**
	 * 广告平台信息
	 */
	public String sdkInfo;
	/**
	 * Copied from the item's "repayType" integer, which defaults to 0 when the key is missing.
	 */
	public int repayType;
	/**
	 * 金额
	 */
	public int money;
	
	/**
	 * Not read from the JSON by EarnBalanceParser, so it keeps its default 0 after parsing.
	 */
	public int cashId;

	public int clickFlag;
	/**
	 * 第三方广告标识
	 */
	public List<String> sdkFlags;
	public int id;
	/**
	 * Starts false, and the parser never changes it, so only code that handles the parsed objects
	 * can set it.
	 */
	public boolean isSync = false;
	
	@Override
	public String toString() {
		return "EarnBalanceData{" +
				"adType=" + adType +
				", name='" + name + '\'' +
				", appName='" + appName + '\'' +
				", appVersion='" + appVersion + '\'' +
				", appIntro='" + appIntro + '\'' +
				", img='" + img + '\'' +
				", url='" + url + '\'' +
				", size='" + size + '\'' +
				", appPackName='" + appPackName + '\'' +
				", sdkInfo='" + sdkInfo + '\'' +
				", repayType=" + repayType +
				", money=" + money +
				", cashId=" + cashId +
				", clickFlag=" + clickFlag +
				", sdkFlags=" + sdkFlags +
				", id=" + id +
				", downid=" + downloadId +
				", isSync=" + isSync +
				'}';
	}
}
