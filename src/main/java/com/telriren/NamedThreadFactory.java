/*
 * Builds threads that all carry the single name given at construction and priority 5, Java's
 * normal thread priority.
 */
package com.telriren;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory {
    public final String name;

    public NamedThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);
        thread.setName(this.name);
        thread.setPriority(5);
        return thread;
    }
}
