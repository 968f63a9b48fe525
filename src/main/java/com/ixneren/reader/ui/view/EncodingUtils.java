/*
 * Guesses a text file's charset by feeding its bytes to a charset detector, and maps several
 * Chinese charset names onto GBK. detectEncoding can yield null when the detector reaches no
 * decision, and normalizeCharset turns that null into gbk.
 */
package com.ixneren.reader.ui.view;

import java.io.FileInputStream;
import java.io.IOException;

import org.mozilla.universalchardet.UniversalDetector;

/**
 * 编码间转换的工具类
 */
public class EncodingUtils {

    /**
     * Reads the file in 4096-byte chunks until end of file or until the detector reports it has
     * decided. Any exception is printed and swallowed, and the method then returns whatever value
     * encoding holds at that point.
     */
    public static String detectEncoding(String str) {
        String encoding = "";
        FileInputStream fis = null;
        byte[] buf = new byte[4096];
        try {
            fis = new FileInputStream(str);
            UniversalDetector detector = new UniversalDetector(null);
            int nread;
            while ((nread = fis.read(buf)) > 0 && !detector.isDone()) {
                detector.handleData(buf, 0, nread);
            }
            // dataEnd must come before getDetectedCharset so the detector settles on a guess from
            // the bytes it has seen; reset clears it afterwards.
            detector.dataEnd();
            encoding = detector.getDetectedCharset();
            detector.reset();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return encoding;
    }

    // 空值默认 gbk，部分中文编码统一为 GBK
    public static String normalizeCharset(String encoding) {
        // A null name becomes lowercase gbk and the listed names become uppercase GBK; any other
        // name, for example UTF-8, is returned unchanged.
        if (encoding == null)
            encoding = "gbk";
        else if (encoding.equals("GB18030")
                || encoding.equals(" ISO-2022-CN")
                || encoding.equals("BIG5")
                || encoding.equals("EUC-TW")
                || encoding.equals("HZ-GB-23121")) {
            encoding = "GBK";
        }
        return encoding;
    }
}
