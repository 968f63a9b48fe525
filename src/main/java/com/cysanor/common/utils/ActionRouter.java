/*
 * Builds and starts an explicit intent for the voice detail activity, which is named by a string,
 * and passes the book id and pft as extras; openBook and openAudioBook are aliases of route.
 */
package com.cysanor.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

// Opens the audiobook detail screen by class name (bookId "enterance" = the book now playing).
public class ActionRouter {
    private static final String VOICE_DETAIL_ACTIVITY = "com.norvorio.voicedetail.activity.VoiceDetailActivity";
    private static final String EXTRA_BOOK_ID = "action_to_voice_detail_book_id";
    private static final String EXTRA_PFT = "action_to_voice_detail_book_pft";

    public static Intent getLaunchIntent(Context context, String bookId, String pft) {
        Intent intent = new Intent();
        // Naming the class by string needs no compile-time reference to it; if the app has no such
        // activity, startActivity throws ActivityNotFoundException.
        intent.setClassName(context, VOICE_DETAIL_ACTIVITY);
        intent.putExtra(EXTRA_BOOK_ID, bookId);
        intent.putExtra(EXTRA_PFT, pft);
        return intent;
    }

    public static void route(Context context, String bookId, String pft) {
        Intent intent = getLaunchIntent(context, bookId, pft);
        // Starting an activity from a non-Activity context, such as the application, requires a
        // new task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void openBook(Context context, String bookId, String pft) {
        route(context, bookId, pft);
    }

    public static void openAudioBook(Context context, String bookId, String pft) {
        route(context, bookId, pft);
    }
}
