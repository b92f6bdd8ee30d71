package com.telriren;

import android.text.TextUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public final class ReportRecorder {
    public final InfoCollector collector;

    public ReportRecorder(InfoCollector collector) {
        this.collector = collector;
    }

    /**
     * Queues a RiskReport for a finished or identified task under the InfoCollector class lock;
     * durations are wall-clock milliseconds since c.startTime.
     */
    public final void record(TaskReporter reporter) {
        InfoCollector c = this.collector;
        long currentTime = System.currentTimeMillis();
        synchronized (InfoCollector.class) {
            boolean z = true;
            try {
                if (reporter.isFinished() || reporter.getTaskId() != null) {
                    RiskInfoCollector riskInfoCollector = c.riskInfo;
                    long duration = currentTime - c.startTime;
                    RiskReport riskReport = new RiskReport(reporter, duration);
                    riskInfoCollector.getClass();
                    // Reports with no result, no task id and no task name are dropped.
                    if (riskReport.result != null || !TextUtils.isEmpty(riskReport.taskId) || !TextUtils.isEmpty(riskReport.taskName)) {
                        // Reports with a result go to the front of the list
                        if (riskReport.result == null) {
                            riskInfoCollector.reports.add(riskReport);
                        } else {
                            riskInfoCollector.reports.add(0, riskReport);
                        }
                        if (riskReport.result == null) {
                            z = false;
                        }
                        // dirty turns true once any report with a result is added and is never
                        // cleared here.
                        riskInfoCollector.dirty = z | riskInfoCollector.dirty;
                    }
                }
            } catch (Exception e) {
                StringWriter sw = new StringWriter();
                PrintWriter pw = new PrintWriter(sw);
                pw.flush();
                String errorInfo = sw.toString();
                // An exception while building or adding becomes an error report, queued under the
                // same rules.
                currentTime -= c.startTime;
                RiskReport riskReport2 = new RiskReport(errorInfo, currentTime);
                RiskInfoCollector riskInfoCollector2 = c.riskInfo;
                riskInfoCollector2.getClass();
                if (riskReport2.result != null || !TextUtils.isEmpty(riskReport2.taskId) || !TextUtils.isEmpty(riskReport2.taskName)) {
                    if (riskReport2.result == null) {
                        riskInfoCollector2.reports.add(riskReport2);
                    } else {
                        riskInfoCollector2.reports.add(0, riskReport2);
                    }
                    if (riskReport2.result == null) {
                        z = false;
                    }
                    riskInfoCollector2.dirty = z | riskInfoCollector2.dirty;
                }
            }
        }
    }
}
