/*
 * Wraps a task so that an Exception it throws is passed to Logger instead of reaching the pool
 * thread; an Error is not caught and still propagates.
 */
package com.telriren.tdbehavior.activity;

class SafeRunnable implements Runnable {
    final Runnable task;

    public SafeRunnable(Runnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.run();
        } catch (Exception e) {
            // Log exception but don't crash the thread pool
            Logger.error(TaskExecutor.getTag(), "Error executing task on working thread", e);
        }
    }
}
