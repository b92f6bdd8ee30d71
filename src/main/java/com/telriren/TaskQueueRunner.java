package com.telriren;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Drains the queue until poll returns null, so tasks added while it runs are also picked up.
 */
public final class TaskQueueRunner implements Runnable {
    public final ConcurrentLinkedQueue queue;
    public final ResponseData data;

    public TaskQueueRunner(ConcurrentLinkedQueue queue2, ResponseData data2) {
        this.queue = queue2;
        this.data = data2;
    }

    @Override
    public final void run() {
        ServiceCallback task = (ServiceCallback) this.queue.poll();
        while (task != null) {
            try {
                // A TimedEventForwarder has its payload passed to ReportHelper.report before the
                // task itself runs.
                if (task instanceof TimedEventForwarder) {
                    ReportHelper.report(this.data, ((TimedEventForwarder) task).payload, false);
                }
                task.run(this.data);
            } catch (Throwable th) {
                // a failing task must not stop the remaining ones
            }
            task = (ServiceCallback) this.queue.poll();
        }
    }
}
