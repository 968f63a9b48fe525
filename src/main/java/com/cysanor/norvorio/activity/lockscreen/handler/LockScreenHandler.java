/*
 * Passes queued messages to a lock screen activity that is held only weakly, so a pending message
 * does not keep a closed activity alive. Message code 1 asks for a progress update and code 2 asks
 * for a view data refresh.
 */
package com.cysanor.norvorio.activity.lockscreen.handler;

import android.os.Handler;
import android.os.Message;

import com.cysanor.norvorio.activity.lockscreen.LockScreenActivity;

import java.lang.ref.WeakReference;

public class LockScreenHandler extends Handler {
    private final WeakReference<LockScreenActivity> activityRef;

    public LockScreenHandler(LockScreenActivity activity) {
        activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        LockScreenActivity activity = activityRef.get();
        // If the activity has already been collected, the message is dropped. Any code other than
        // 1 or 2 is ignored.
        if(activity != null){
            switch (msg.what){
                case 1:
                    activity.updateProgress();
                    break;
                case 2:
                    activity.updateViewData();
                    break;
            }
        }
    }
}
