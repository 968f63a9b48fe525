/*
 * Writes a listening event as one debug log line, joining event, book id, data and extra with
 * vertical bars.
 */
package com.cysanor.common.voice;

import com.cysanor.common.utils.LogUtils;

public class VoiceEventReporter {

    public static void report(int event, String bookId, String data, String extra) {
        LogUtils.logDebugTag("听书统计", event + "|" + bookId + "|" + data + "|" + extra);
    }
}
