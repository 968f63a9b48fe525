package com.ixneren.reader.ui.util;

/**
 * Keeps a static session time that setSessionTime overwrites with whatever value it receives.
 */
public class SessionState {
    private static boolean sessionFlag = false;
    private static long sessionTime = 0L;

    public static void setSessionTime(long sessionTime) {
        SessionState.sessionTime = sessionTime;
    }
}
