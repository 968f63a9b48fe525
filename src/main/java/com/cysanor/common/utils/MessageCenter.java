/*
 * Delivers android Message objects to every registered Handler in the current process and, when
 * running outside the app's main process, also sends the message as a serialized broadcast that
 * MessageReceiver turns back into a local send. Whether this is the main process is worked out
 * lazily on the first send, by comparing the current process name with the package name. The
 * handler list is static state shared by all callers and is guarded by the class lock. Many public
 * methods are aliases that forward to add, remove, send or clear.
 */
package com.cysanor.common.utils;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.cysanor.common.CommonApp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public final class MessageCenter {
    /**
     * Stays false until the first send runs initProcessState; inMainProcess means nothing before
     * then.
     */
    private static boolean initialized;
    private static boolean inMainProcess;

    private static String broadcastAction;

    public static String getBroadcastAction() {
        return broadcastAction;
    }

    static {
        initialized = false;
        // Runs at class load, so CommonApp must already hold its context the first time
        // MessageCenter is touched.
        broadcastAction = CommonApp.getAppContext().getPackageName()
                + ".BROADCAST";
        LogUtils.logDebugTag("MessageCenter", broadcastAction);
    }

    private static void initProcessState(Context context) {
        initialized = true;

        // getProcessName returns null when no entry matches; equalsIgnoreCase(null) is false, so
        // the process then counts as non-main and every send is also broadcast.
        inMainProcess = CommonApp.getAppContext().getPackageName()
                .equalsIgnoreCase(getProcessName(context));
    }

    /**
     * 根据Pid得到进程名
     */
    static String getProcessName(Context context) {
        String processName = null;

        // Finds this process by matching its pid in the running-process list; the first match
        // wins.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);

        List<ActivityManager.RunningAppProcessInfo> list = null;
        list = am.getRunningAppProcesses();

        if (list != null && !list.isEmpty()) {
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.pid == pid) {
                    processName = info.processName;
                    break;
                }
            }
            list.clear();
        }
        return processName;
    }

    /**
     * All reads and writes go through synchronized static methods, so the class lock guards this
     * list.
     */
    private static List<Handler> handlers = new ArrayList<Handler>();

    public final static class IPCMessage implements Serializable {
        private static final long serialVersionUID = -335293772706863493L;
        private Object obj;
        private int arg1;
        private int arg2;
        private int what;

        /**
         * Only what, arg1, arg2 and obj are carried over, so obj has to be serializable itself for
         * the broadcast extra to hold it.
         */
        private static IPCMessage get(Message msg) {
            IPCMessage message = new IPCMessage();
            message.obj = msg.obj;
            message.arg1 = msg.arg1;
            message.arg2 = msg.arg2;
            message.what = msg.what;
            return message;
        }

        private static Message getMessge(IPCMessage msg) {
            Message message = Message.obtain();
            message.what = msg.what;
            message.arg1 = msg.arg1;
            message.arg2 = msg.arg2;
            message.obj = msg.obj;
            return message;
        }
    }

    public static class MessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A missing, malformed or wrongly typed extra is caught and printed, so the
                // message is dropped instead of crashing the receiver.
                IPCMessage msg = (IPCMessage) intent
                        .getSerializableExtra("msg_data");
                if (msg != null) {
                    // The rebuilt message goes to the local handlers with no delay.
                    sendMessage(IPCMessage.getMessge(msg));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static synchronized void addHandler(Handler handler) {
        // A handler added twice is kept once, so it gets each message once.
        if (!handlers.contains(handler)) {
            handlers.add(handler);
        }
    }

    public static synchronized void removeHandler(Handler handler) {
        handlers.remove(handler);
    }

    public static synchronized void sendMessage(Message msg) {
        sendMessage(msg, 0);
    }

    public static synchronized void sendMessage(Message msg, long delayMillis) {
        if (!initialized) {
            initProcessState(CommonApp.getAppContext());
        }

        // Outside the main process, forward the message to other processes via broadcast
        if (!inMainProcess) {
            Intent intent = new Intent();
            IPCMessage ipcMessage = IPCMessage.get(msg);
            intent.setAction(MessageCenter.getBroadcastAction());
            intent.putExtra("msg_data", ipcMessage);
            // The broadcast goes out at once, whatever delayMillis is; the delay applies only to
            // local handlers.
            CommonApp.getAppContext().sendBroadcast(intent);
        }


        LogUtils.logDebugTag("DownloadService", "handlerSize:" + handlers.size());
        for (Handler handler : handlers) {
            // A Message can be queued only once, so each handler gets its own copy and the
            // caller's msg is never queued; three handlers mean three copies.
            Message message = Message.obtain(msg);
            message.setTarget(handler);
            // A delay of zero or less sends at once.
            if (delayMillis > 0) {
                handler.sendMessageDelayed(message, delayMillis);
            } else {
                handler.sendMessage(message);
            }
        }
    }

    public static synchronized void clearHandlers() {
        handlers.clear();
    }

    public static void register(Handler handler) {
        addHandler(handler);
    }

    public static void registerHandler(Handler handler) {
        addHandler(handler);
    }

    public static void unregister(Handler handler) {
        removeHandler(handler);
    }

    public static void unregisterHandler(Handler handler) {
        removeHandler(handler);
    }

    public static void broadcast(Message msg) {
        sendMessage(msg);
    }

    public static void post(Message msg) {
        sendMessage(msg);
    }

    public static void sendMessageDelayed(Message msg, long delayMillis) {
        sendMessage(msg, delayMillis);
    }

    public static String getAction() {
        return getBroadcastAction();
    }

    /**
     * Drops every handler but keeps the process state and the broadcast action.
     */
    public static void release() {
        clearHandlers();
    }
}
