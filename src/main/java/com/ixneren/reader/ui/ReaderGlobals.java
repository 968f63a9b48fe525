/*
 * Releasing the reader globals means freeing the reader icon cache, and nothing else.
 */
package com.ixneren.reader.ui;

public class ReaderGlobals {

    public static void release() {
        ReaderIconCache.release();
    }
}
