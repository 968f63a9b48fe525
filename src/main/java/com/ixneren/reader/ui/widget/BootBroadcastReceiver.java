/*
 * Starts the book update service for any broadcast this receiver gets, whatever its action.
 */
package com.ixneren.reader.ui.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ixneren.bookshelf.util.BookUpdateUtils;

public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BookUpdateUtils.startUpdateService(context);
    }
}
