/*
 * Runs background tasks on one shared cached thread pool and wraps each task in SafeRunnable so a
 * failing task is contained. The pool is created when the class loads and is not shut down in this
 * class.
 */
package com.telriren.tdbehavior.activity;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static final String TAG = StringDecryptor.EXECUTOR_TAG;

    // Main thread handler
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());
    // Working thread pool
    private static final ExecutorService executor = Executors.newCachedThreadPool();


    public static String getTag() {
        return TAG;
    }

    /**
     * Execute task on the working thread pool
     */
    public static void execute(Runnable task) {
        if (task == null) {
            // A null task is dropped without error, because Logger does nothing.
            Logger.debug(TAG, "Runnable is null, ignoring");
            return;
        }

        try {
            // If the pool refuses the task, execute throws, and the catch below turns that into a
            // log call.
            executor.execute(new SafeRunnable(task));
        } catch (Exception e) {
            Logger.error(TAG, "Error submitting task to working thread", e);
        }
    }

}
