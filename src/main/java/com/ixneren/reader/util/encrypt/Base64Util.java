/*
 * Decodes a Base64 string into raw bytes, first turning the string into bytes with the platform
 * default charset.
 */
package com.ixneren.reader.util.encrypt;

import it.sauronsoftware.base64.Base64;

public class Base64Util {
    /**
     * BASE64解密
     */
    public static byte[] decodeBase64(String key) throws Exception {
        return Base64.decode(key.getBytes());
    }
}
