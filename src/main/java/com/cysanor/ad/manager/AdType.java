/*
 * Lists the kinds of ad slot source.
 */
package com.cysanor.ad.manager;

/**
 * 广告位类型
 */
public enum  AdType {
	BAIDU_SDK_NATIVE,
	DIRECT;
}
