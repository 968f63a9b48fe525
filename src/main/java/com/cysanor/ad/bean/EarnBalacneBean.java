/*
 * Plain response model for a banner list request: EarnBalanceParser fills it from the server's
 * JSON, and AdUrlManager returns it to callers. Its data list is only filled when code is 0;
 * otherwise error_msg carries the server message.
 */
package com.cysanor.ad.bean;

import java.io.Serializable;
import java.util.List;

public class EarnBalacneBean implements Serializable {

	/**
	 * 错误信息
	 */
	public String error_msg;
	/**
	 * Code
	 */
	public Integer code;
	/**
	 * 顶部文字描述
	 */
	public String Head_content;
	/**
	 * 底部文字描述
	 */
	public String Foot_content;
	/**
	 * 数据列表
	 */
	public List<EarnBalanceData> data;

	/**
	 * 位置
	 */
	public String position;

	public String tip_content;

	/**
	 * Filled from the JSON "days" array; stays null when that key is absent.
	 */
	public List<String> daysList;

	public String today;

	public String singnTag;

	@Override
	public String toString() {
		return "EarnBalacneBean{" +
				"error_msg='" + error_msg + '\'' +
				", code=" + code +
				", Head_content='" + Head_content + '\'' +
				", Foot_content='" + Foot_content + '\'' +
				", data=" + data +
				", position='" + position + '\'' +
				", tip_content='" + tip_content + '\'' +
				", daysList=" + daysList +
				", today='" + today + '\'' +
				", singnTag='" + singnTag + '\'' +
				'}';
	}
}
