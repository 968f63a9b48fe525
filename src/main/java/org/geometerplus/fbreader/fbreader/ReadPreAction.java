/*
 * Logs the tap with code "1-2" and opens the batch download screen for the shelf book, passing the
 * chapter being read when params[2] carries one.
 */
package org.geometerplus.fbreader.fbreader;

import android.content.Intent;

import com.ixneren.bookdetail.activity.BatchDownloadActivity;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.readerapi.entity.Chapter;
import com.cysanor.common.report.LogReporter;

/**
 * 批量下载
 *
 */
public class ReadPreAction extends FBAction {
    public ReadPreAction(FBReaderApp baseReader) {
        super(baseReader);
    }

    @Override
    protected void run(Object... params) {
        Chapter currentReadChapter = null;
        // Unlike ReadOpenVIPAction, params is not checked for null here, so a null array throws.
        if (params.length > 2) {
            Object vipCopperNumberObj = params[2];
            Object[] vipCopperNumber = (Object[]) vipCopperNumberObj;
            // The first element of the params[2] array must be a Chapter or null, or the cast
            // throws.
            currentReadChapter = (Chapter) vipCopperNumber[0];
        }
        LogReporter.recordLog("3613", "1-2");
        Intent intent = BatchDownloadActivity.buildIntentWithBook(Reader.getAppContext(), Reader.getAppContext().getShelfItemBook(), currentReadChapter, "3601");
        ActivityNavigator.startActivity(Reader.getAppContext(), intent);
    }
}
