/*
 * Keeps one process-wide binding to the chapter download service and forwards task operations to
 * its remote interface. bindService must run first: until the connection callback stores the
 * proxy, every operation returns its fallback value (-1, 0 or null) without contacting the
 * service. Each public method delegates to a private method that wraps one remote call, prints the
 * stack trace of any RemoteException and returns the fallback instead of throwing. unbindService
 * releases the binding and then asks the service to stop.
 */
package com.ixneren.reader.ui.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.ixneren.content.ChapterDownloadManager;
import com.ixneren.content.aidl.DownloadState;
import com.ixneren.content.aidl.DownloadTask;
import com.ixneren.content.aidl.RemoteService;
import com.cysanor.common.utils.LogUtils;

public class DownloadServiceConnector {

    private ServiceConnection connection;
    /**
     * Remote proxy set by the connection callback and cleared on disconnect; null means no usable
     * binding, and every forwarding method checks it before calling.
     */
    private RemoteService service;

    /**
     * Declared volatile so the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile DownloadServiceConnector instance;

    private DownloadServiceConnector() {
        connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // The callback parameter named service shadows the field, so the qualified this is
                // needed to store the proxy in the field.
                DownloadServiceConnector.this.service = RemoteService.Stub.asInterface(service);
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
                service = null;
            }
        };
    }

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from creating two instances.
     */
    public static DownloadServiceConnector getInstance(){
        if(instance == null){
            synchronized (DownloadServiceConnector.class){
                if(instance == null){
                    instance = new DownloadServiceConnector();
                }
            }
        }
        return instance;
    }

    public void bindService(Context context) {
        if (connection != null) {
            Intent intent = new Intent(context.getApplicationContext(), ChapterDownloadManager.class);
            // BIND_AUTO_CREATE has the system create the service if it is not already running; the
            // proxy arrives later through onServiceConnected, not on return from this call.
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        }
    }

    public void unbindService(Context context) {
        // Unbinding is skipped when no proxy has been received, for example before
        // onServiceConnected or after a disconnect.
        if (service != null) {
            if (connection != null) {
                context.unbindService(connection);
            }
        }
        // Stopping is attempted whether or not unbinding happened; any exception is printed and
        // swallowed.
        try {
            Intent intent = new Intent(context.getApplicationContext(), ChapterDownloadManager.class);
            context.stopService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int queryStatusRaw(String taskId) {
        // Stays -1 when unbound or when the remote call throws.
        int status = -1;
        if (null == service) return status;
        try {
            status = service.cancelTask(taskId);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        return status;
    }

    public int addDownloadRaw(String taskId, String uuId, String completedPath, String md5) {
        if (null != service) {
            try {
                service.createTask(taskId, uuId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        // Returns 0 whether or not the request reached the service, so the result cannot tell a
        // caller that the binding was absent.
        return 0;
    }

    /**
     * @param task 提交下载任务
     */
    private int submitTaskRaw(DownloadTask task) {
        if (service != null) {
            try {
                service.addTaskFromObject(task);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    private int pauseRaw(String taskId) {
        // -1 when unbound or on RemoteException; otherwise the service's own result.
        int result = -1;
        if (service != null) {
            try {
                result = service.pauseTask(taskId, null);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private int resumeRaw(String taskId) {
        int result = -1;
        if (service != null) {
            try {
                result = service.resumeTask(taskId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    private DownloadState queryStateRaw(String taskId) {
        // Null when unbound or when the remote call throws.
        DownloadState state = null;
        if (service != null) {
            try {
                state = service.getTaskState(taskId);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return state;
    }

    private int cancelRaw(String downloadCode) {
        if (null != service) {
            try {
                service.deleteTask(downloadCode);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }


    public int getStatus(String taskId) {
        return queryStatusRaw(taskId);
    }

    public int addDownload(String taskId, String uuId, String completedPath, String md5) {
        return addDownloadRaw(taskId, uuId, completedPath, md5);
    }

    public int submitTask(DownloadTask task) {
        return submitTaskRaw(task);
    }

    public int pauseDownload(String taskId) {
        // Logs the task id at warning level before forwarding.
        LogUtils.logWarn("DownloadSerivce", "jsPauseDownload:" + taskId);
        return pauseRaw(taskId);
    }

    public int resumeDownload(String taskId) {
        LogUtils.logWarn("DownloadSerivce", "jsResumeDownload:" + taskId);
        return resumeRaw(taskId);
    }

    public DownloadState queryState(String taskId) {
        return queryStateRaw(taskId);
    }

    public int cancelDownload(String taskId) {
        // Like addDownload, this yields 0 whether or not the service was reached.
        return cancelRaw(taskId);
    }

}
