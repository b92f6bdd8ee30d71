// Stand-in for the Bytedance APM agent (no registry serves it): the switches of its
// instrumentation, kept here so the app's tracing calls run. Called members only.
package com.bytedance.apm.agent.v2;

public class InstructOperationSwitch {
    /** Whether page-load timings are collected. */
    public static boolean sPageLoadSwitch;
}
