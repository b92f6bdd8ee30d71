/*
 * Runs upload tasks on one shared, lazily built thread pool. initExecutor must be called first,
 * because execute silently drops tasks while the pool is null. Each submitted task wraps the path,
 * parameter and callback in an UploadTask. The pool's threads all take a name that is decoded once
 * when the class loads.
 */
package com.telriren.tdbehavior.http;

import android.util.Base64;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class TaskExecutor {
    private static final String THREAD_NAME = decode("OgcKHRs6Ew==");
    private static ExecutorService executor;

    public static String getThreadName() {
        return THREAD_NAME;
    }

    /**
     * Synchronized so that concurrent first calls build only one pool. Later calls do nothing.
     */
    public static synchronized void initExecutor() {
        if (executor == null) {
            // Because the queue is unbounded, tasks wait behind the single core thread instead of
            // starting more threads up to the maximum of 10.
            executor = new ThreadPoolExecutor(1, 10, 8, TimeUnit.SECONDS,
                    new LinkedBlockingDeque<Runnable>(),
                    new ThreadNameFactory());
        }
    }

    public static void execute(String path, String par, ResultCallback callback) {
        if (executor == null) {
            return;
        }
        UploadTask uploadTask = new UploadTask(path, par, callback);
        executor.submit(uploadTask);
    }
    /**
     * Uses the same Base64-then-XOR scheme as HttpClient, but with a five-byte key.
     */
    private static String decode(String input) {
        try {
            byte[] value = Base64.decode(input, Base64.DEFAULT);
            byte[] k = "NcUuo".getBytes();// 秘钥
            int len = value.length, kLen = k.length;
            for (int i = 0; i < len; i++) {
                value[i] = (byte) (value[i] ^ k[i % kLen]);
            }
            String s = new String(value, "utf-8");
            return s;
        } catch (Exception e) {
            return null;
        }
    }
}
