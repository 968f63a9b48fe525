/*
 * Static string helpers for blank checks, whitespace removal and strict digit parsing.
 */
package com.ixneren.reader.ui.util;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {
    public static boolean isBlank(String str) {
        if (str == null || str.trim().equals(""))
            return true;
        return false;
    }

    public static String removeWhitespace(String content) {
        String dest = "";
        if (content != null) {
            // \s* also matches empty strings, so replaceAll removes every whitespace run; " a b\n"
            // becomes "ab". Null input returns "".
            Pattern p = Pattern.compile("\\s*|\t|\r|\n");
            Matcher m = p.matcher(content);
            dest = m.replaceAll("");
        }
        return dest;
    }

    /**
     * 是否是数字。
     */
    public static boolean isNumeric(String str) {
        if (TextUtils.isEmpty(str)) return false;
        // Accepts ASCII digits only, with no sign or decimal point, so "-5" and "1.0" return
        // false.
        return str.matches("^[0-9]*$");
    }

    /**
     * 解析数值。
     */
    public static int parseIntOrDefault(String str) {
        // Non-digit input such as "-5" gives -1 and "123" gives 123. A digit string beyond int
        // range, such as "99999999999", passes isNumeric and makes parseInt throw
        // NumberFormatException.
        if (!isNumeric(str)) return -1;
        return Integer.parseInt(str);
    }

}
