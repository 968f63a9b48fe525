// Stand-in for it.sauronsoftware.base64.Base64 (javabase64, not available): decodes Base64 through java.util.Base64.
package it.sauronsoftware.base64;

public class Base64 {
    /** Decodes Base64 bytes; line breaks and other characters outside the alphabet are skipped. */
    public static byte[] decode(byte[] bytes) {
        return java.util.Base64.getMimeDecoder().decode(bytes);
    }
}
