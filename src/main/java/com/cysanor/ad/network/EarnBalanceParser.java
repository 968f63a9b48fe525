/*
 * Turns a banner list JSON string into an EarnBalacneBean. The top-level text fields and the
 * optional "days" array are always read. After that, the "code" value picks between parsing the
 * "data" array into EarnBalanceData items and copying "error_msg". A JSONException stops parsing
 * but still returns the partly filled bean.
 */
package com.cysanor.ad.network;

import android.text.TextUtils;

import com.cysanor.ad.bean.EarnBalacneBean;
import com.cysanor.ad.bean.EarnBalanceData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Banner 列表解析类
 *
 */
public class EarnBalanceParser {

	/**
	 * Banner 列表解析
	 * @param jsonStr
	 * @return
	 */
	public static EarnBalacneBean parse(String jsonStr) {
		// An empty or null input returns null instead of an empty bean.
		EarnBalacneBean bean = null;
		if (!TextUtils.isEmpty(jsonStr)) {
			bean = new EarnBalacneBean();
			try {
				JSONObject object = new JSONObject(jsonStr);
				bean.code = object.optInt("code");
				// The JSON keys are lower case ("head_content"), while the field names are
				// capitalised.
				bean.Head_content = object.optString("head_content");
				bean.Foot_content = object.optString("foot_content");
				bean.tip_content = object.optString("tip_content");
				bean.today = object.optString("today");
				bean.singnTag = object.optString("singnTag");
				JSONArray daysArr = object.optJSONArray("days");
				if (daysArr !=null) {
					List<String> daysList= new ArrayList<>();
					for (int i = 0 ;i < daysArr.length(); i++) {
						// Each element is cast to String, so a non-string element raises
						// ClassCastException, which the JSONException catch below does not handle.
						daysList.add((String) daysArr.get(i));
					}
					bean.daysList = daysList;
				}
				// optInt gives 0 for a missing "code", so a reply without a code is treated as
				// success and parsed for "data".
				if(bean.code == 0){
					List<EarnBalanceData> datas = new ArrayList<>();
					// Unlike the opt calls, getJSONArray throws when "data" is missing. The catch
					// then leaves bean.data null while the header fields stay set.
					JSONArray data_Array = object.getJSONArray("data");
					int length = data_Array.length();
					for(int i=0;i<length;i++){
						EarnBalanceData  data = new EarnBalanceData();
						JSONObject item_object = data_Array.getJSONObject(i);

						data.adType = item_object.optInt("adType");
						data.appIntro = item_object.optString("appIntro");
						data.appName = item_object.optString("appName");
						data.appPackName = item_object.optString("appPackName");
						data.appVersion = item_object.optString("appVersion");
						data.clickFlag = item_object.optInt("clickFlag");
						data.id = item_object.optInt("id");
						data.img = item_object.optString("img");
						data.name = item_object.optString("name");
						data.repayType = item_object.optInt("repayType");
						data.url = item_object.optString("url");
						data.money = item_object.optInt("money");
						data.size = item_object.optString("size");
						data.sdkInfo = item_object.optString("sdkInfo");
						// An item's "sdkFlags" is optional; without it the item's sdkFlags stays
						// null rather than empty.
						JSONArray array = item_object.optJSONArray("sdkFlags");
						if (array !=null) {
							List<String> cids= new ArrayList<>();
							for (int j = 0 ;j < array.length(); j++) {
								cids.add((String) array.get(j));
							}
							data.sdkFlags = cids;
						}
						datas.add(data);
					}
					bean.data = datas;
					
				}else {
					bean.error_msg = object.optString("error_msg");
				}
				
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return bean;
	}

}
