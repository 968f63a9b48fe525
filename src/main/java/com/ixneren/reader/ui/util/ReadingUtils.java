/*
 * Static helpers for the reading screens: sharing a book, closing activities above a named one,
 * turning a progress value into display text, storing and reading the most recent book as a single
 * string, and measuring the notch height. Most methods stand alone; saveRecentBook and
 * getRecentBook share the "recent_bookid" entry in PushHelper, so the reader must split the same
 * separator that the writer uses.
 */
package com.ixneren.reader.ui.util;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.ixneren.bookshelf.util.BookShareHelper;
import com.ixneren.reader.ui.ReadActivity;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.cysanor.common.utils.DeviceUtils;
import com.cysanor.common.utils.PushHelper;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.List;

public class ReadingUtils {
    public static void shareBook(Activity context, ShelfItemBook bookItem) {
        BookShareHelper shareHelper = new BookShareHelper(context);
        // Both listener callbacks are empty, so the outcome of the share is ignored.
        shareHelper.shareBookWithListener(bookItem, null, new SocializeListeners.SnsPostListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onComplete(SHARE_MEDIA arg0, int arg1, SocializeEntity arg2) {

            }
        });
    }

    public static void finishActivitiesAbove(String untilActivityTag) {
        List<Activity> activities = GlobalApp.getInstance().getActivities();
        if (null != activities) {
            int firstPosition = -1;
            // The loop does not break, so firstPosition ends at the last activity whose simple
            // class name matches; if none matches it stays -1 and nothing is finished.
            for (int i = 0; i < activities.size(); i++) {

                if (TextUtils.equals(untilActivityTag, activities.get(i).getClass().getSimpleName())) {
                    firstPosition = i;
                }
            }
            if (firstPosition != -1) {
                // Walks from the end of the list down to just past the match, finishing each
                // non-null entry except ReadActivity instances.
                for (int i = activities.size() - 1; i > firstPosition; i--) {
                    Activity activity = activities.get(i);
                    if (activity != null && activity instanceof ReadActivity) {
                        // ReadActivity 保留，不 finish
                    } else if (activity != null) {
                        activity.finish();
                    }
                }
            }
        }
    }

    /**
     * 根据读书进度结果查询阅读进度
     *
     * @return 0:未读,2288:已阅读22.88%,10000:已读完
     */
    public static String getReadProgressText(int progress) {
        String progressText = "";
        if (progress >= 10000) {
            progressText = "已读完";
        } else if (progress <= 0) {
            progressText = "未读";
        } else {
            // Progress is in hundredths of a percent, e.g. 2288 / 100.0 = 22.88, giving
            // "已阅读22.88%".
            progressText = "已阅读" + String.format("%.02f", progress / 100.0f) + "%";
        }
        return progressText;
    }

    public static void saveRecentBook(String name, int bookId ){
        StringBuffer buffer = new StringBuffer();
        // Stored as name + "#recent_bookid#" + id, so getRecentBook returns this joined string and
        // callers must split it themselves.
        buffer.append(name).append("#recent_bookid#").append(bookId);
        PushHelper.getInstance().putString("recent_bookid", buffer.toString());
    }

    public static String getRecentBook(){
        String recent = PushHelper.getInstance().getString("recent_bookid");
        return recent;
    }

    public static int getCutoutHeight(Context context) {
        int result = 0;
        //获取oppo刘海屏高度
        try {
            if (DeviceUtils.hasOppoNotch(context)) {
                String heightStr = DeviceUtils.getSystemProperty("ro.oppo.screen.heteromorphism");
                if (!TextUtils.isEmpty(heightStr)) {
                    // Takes the text after the first colon and parses its second comma-separated
                    // field; a malformed value throws and is caught, leaving the result 0.
                    return Integer.parseInt(heightStr.split(":")[1].split(",")[1]);
                }
            }
            // The MIUI height is read only when this returns exactly 1.
            if (DeviceUtils.getMiuiNotchHeight() == 1) {
                result = DeviceUtils.getNotchHeight(context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }
}
