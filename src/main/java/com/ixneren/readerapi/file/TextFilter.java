/*
 * Removes every UTF-16 surrogate char, so characters outside the Basic Multilingual Plane, such as
 * most emoji, vanish entirely; null input returns an empty string.
 */
package com.ixneren.readerapi.file;

public class TextFilter {

    public static String filter(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (!Character.isSurrogate(c)) {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
