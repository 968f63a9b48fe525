/*
 * Runs AsyncTasks on one cached thread pool, which creates threads as needed and reuses idle ones,
 * so tasks run in parallel rather than in AsyncTask's default serial order.
 */
package com.cysanor.common.task;

import android.os.AsyncTask;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 在共享线程池上执行 AsyncTask
 */
public class TaskExecutor {

    private static TaskExecutor instance;

    private ExecutorService executor;

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    private TaskExecutor() {
        executor = Executors.newCachedThreadPool();
    }

    @SafeVarargs
    public final <P> void execute(AsyncTask<P, ?, ?> task, P... params) {
        task.executeOnExecutor(executor, params);
    }

    /**
     * Locks the same class monitor as getInstance. shutdownNow interrupts running tasks, and
     * clearing the instance makes the next getInstance build a fresh pool.
     */
    public void release() {
        synchronized (TaskExecutor.class) {
            executor.shutdownNow();
            instance = null;
        }
    }
}
