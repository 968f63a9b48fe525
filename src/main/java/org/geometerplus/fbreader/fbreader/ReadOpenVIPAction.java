/*
 * Logs the tap with code "1-4" and opens the VIP screen for the shelf book, passing the chapter
 * being read when params[2] carries one.
 */
package org.geometerplus.fbreader.fbreader;

import android.content.Intent;

import com.ixneren.mine.activity.MyVipActivity;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.readerapi.entity.Chapter;
import com.cysanor.common.report.LogReporter;

/**
 * 开通VIP
 *
 */
public class ReadOpenVIPAction extends FBAction {

    public ReadOpenVIPAction(FBReaderApp baseReader) {
        super(baseReader);
    }

    @Override
    protected void run(Object... params) {
        Chapter currentReadChapter = null;
        // Here params[2] is an Object array whose first element is the Chapter, unlike the layout
        // ReadBuyAction reads; without it the chapter stays null.
        if (params != null && params.length > 2) {
            Object vipCopperNumberObj = params[2];
            Object[] vipCopperNumber = (Object[]) vipCopperNumberObj;
            currentReadChapter = (Chapter) vipCopperNumber[0];
        }
        LogReporter.recordLog("3613", "1-4");
        // The constant arguments 0 and "3601" are passed through as given.
        Intent intent = MyVipActivity.createReadIntent(Reader.getAppContext(), Reader.getAppContext().getShelfItemBook(), currentReadChapter, 0, "3601");
        ActivityNavigator.startActivity(Reader.getAppContext(),intent);
    }
}
