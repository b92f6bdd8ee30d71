/*
 * Asks HelperJNI.P₣P₣P₱P₱P₱₱ with code 70 for a string and stores it, or null, in slot 3 of the
 * shared results array.
 */
package com.telriren;

import android.content.Context;

import com.telriren.android.shell.common.HelperJNI;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 结果提取任务
 *
 * 核心功能:
 * 在锁保护下通过 Native 调用获取字符串结果，并写入 results[3]；
 * 获取失败、超时或异常时写入 null。
 */
public final class TokenFetchTask implements Runnable {
    public final String[] results;

    /**
     * The array is kept by reference, so the caller reads the result from its own array, which
     * needs at least four slots.
     */
    public TokenFetchTask(String[] result, Context context) {
        this.results = result;
    }

    @Override
    public final void run() {
        String[] result = this.results;
        String token = null;
        ReentrantLock lock = new ReentrantLock();
        try {
            if (lock.tryLock(500L, TimeUnit.MILLISECONDS)) {
                Object original = HelperJNI.P₣P₣P₱P₱P₱₱(70, null);
                if (original != null) {
                    // A non-String result throws ClassCastException, which is caught below and
                    // leaves token null.
                    token = (String) original;
                }
            }
        } catch (Throwable t) {
            // 异常时保持 token 为 null
        } finally {
            lock.unlock();
        }
        result[3] = token;
    }
}
