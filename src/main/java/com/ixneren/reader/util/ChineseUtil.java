/*
 * Helpers for Chinese text: one reduces a string to pinyin initials with pinyin4j, the other tests
 * whether it starts with a CJK ideograph.
 */
package com.ixneren.reader.util;

import net.sourceforge.pinyin4j.PinyinHelper;

public class ChineseUtil {

	/**
	 * A character with a pinyin reading becomes the first letter of its first listed reading; any
	 * other character is kept. For example, "中a1" gives "za1".
	 */
	public static String toPinyinInitials(String str) {
		String pinyinName = "";
		char[] nameChar = str.toCharArray();
		for (int i = 0; i < nameChar.length; i++) {
			String[] pinyins = PinyinHelper.toHanyuPinyinStringArray(nameChar[i]);
			if (pinyins == null) {
				pinyinName += nameChar[i];
			} else {
				pinyinName += pinyins[0].charAt(0);
			}
		}
		return pinyinName;
	}

	/**
	 * 判断输入的字符是否为中文
	 */
	public static boolean isChinese(String str) {
		// Only the first character is tested, against U+4E00 to U+9FA5. Null or empty input gives
		// false.
		if (str != null && str.length() > 0) {
			String first = Character.toString(str.charAt(0));
			if (first.matches("[\\u4E00-\\u9FA5]+")) {
				return true;
			}else {
				return false;
			}
		} else {
			return false;
		}
	}
}
