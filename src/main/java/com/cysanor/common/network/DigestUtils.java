/*
 * Computes MD5 digests and renders bytes as lowercase hex text. digest2 hashes the string's
 * default-charset bytes and passes the 16-byte result through toHex, which calls byteToHex once
 * per byte, so the output is 32 hex characters.
 */
package com.cysanor.common.network;

import java.security.MessageDigest;

public class DigestUtils {

    private static final String[] hexDigits = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "a", "b", "c", "d", "e", "f"};

    public static String toHex(byte bytes[]) {
        StringBuffer stringbuffer = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            stringbuffer.append(byteToHex(bytes[i]));
        }
        return stringbuffer.toString();
    }

    private static String byteToHex(byte b) {
        // A Java byte is signed, so negative values are shifted into 0..255 before splitting into
        // two hex digits; for example -86 becomes 170, giving j = 10 and k = 10, so "aa".
        int i = b;
        if (i < 0)
            i += 256;
        int j = i / 16;
        int k = i % 16;
        return hexDigits[j] + hexDigits[k];
    }

    /**
     * If hashing throws, sc still holds the copy of the input, so that text is returned instead of
     * a hex digest.
     */
    public static String digest2(String s) {
        String sc = null;
        try {
            sc = new String(s);
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] mds = md.digest(sc.getBytes());
            sc = DigestUtils.toHex(mds);
        } catch (Exception e) {
        }

        return sc;
    }


}
