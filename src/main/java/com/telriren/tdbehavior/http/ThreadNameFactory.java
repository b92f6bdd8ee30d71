/*
 * Gives every pool thread the same name from TaskExecutor, so the threads cannot be told apart by
 * name.
 */
package com.telriren.tdbehavior.http;

import java.util.concurrent.ThreadFactory;

class ThreadNameFactory implements ThreadFactory {
    public ThreadNameFactory() {}
    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, TaskExecutor.getThreadName());
    }
}
