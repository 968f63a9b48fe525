/*
 * Reports whether a chapter of the given book is already downloaded, by passing the book id and
 * chapter id to Chapter.hasDownload.
 */
package org.geometerplus.fbreader.formats.m17k;

import android.content.Context;

import com.ixneren.readerapi.entity.Chapter;

public class ChapterPayUtil {

    public static boolean isDownload(Context context, String bookId, Chapter chapter) {
        return Chapter.hasDownload(bookId, chapter.getId());
    }
}
