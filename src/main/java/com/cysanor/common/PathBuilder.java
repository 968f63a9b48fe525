/*
 * Builds a chapter audio path as downloadDir/voice/bookId/chapterId.mp3; a null id becomes the
 * text "null".
 */
package com.cysanor.common;

public class PathBuilder {

    public static String buildPath(String bookId, String chapterId) {
        return StorageDirs.downloadDir + "/voice/" + bookId + "/" + chapterId + ".mp3";
    }
}
