package com.cysanor.common.utils;

// Null-safe text helpers used by the mine, boutique and player screens
public class StringUtils {

    public static String nullToEmpty(String text) {
        return text == null ? "" : text;
    }

    public static String emptyIfNull(String text) {
        return nullToEmpty(text);
    }

    public static String safeString(String text) {
        return nullToEmpty(text);
    }

    public static String toDisplayText(String text) {
        return nullToEmpty(text);
    }

    public static String formatPhone(String phone) {
        return nullToEmpty(phone).trim();
    }

    public static String normalize(String text) {
        return nullToEmpty(text);
    }

    public static String formatText(String text) {
        return nullToEmpty(text);
    }

    public static String valueOf(int value) {
        return String.valueOf(value);
    }

    /** True if the text holds an emoji or another character outside the basic multilingual plane. */
    public static boolean containsEmoji(String text) {
        if (text == null) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (Character.isSurrogate(c) || (c >= 0x2600 && c <= 0x27BF) || c == 0xFE0F) {
                return true;
            }
        }
        return false;
    }
}
