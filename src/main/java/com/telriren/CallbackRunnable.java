/*
 * Passes an InfoCollector's result to a TaskReporter when run; the result field is read at run
 * time, not when this object is built.
 */
package com.telriren;

public final class CallbackRunnable implements Runnable {

    public final com.telriren.InfoCollector infoCollector;

    public final TaskReporter reporter;

    public CallbackRunnable(com.telriren.InfoCollector infoCollector, TaskReporter reporter) {
        this.infoCollector = infoCollector;
        this.reporter = reporter;
    }

    @Override
    public final void run() {
        reporter.report(infoCollector.result);
    }
}
