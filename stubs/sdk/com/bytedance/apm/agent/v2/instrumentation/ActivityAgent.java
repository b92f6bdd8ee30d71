// Stand-in for the Bytedance APM agent (no registry serves it): it collects no data and reports
// to no service; it logs the start and end of each traced Activity method. Called members only.
package com.bytedance.apm.agent.v2.instrumentation;

import android.util.Log;

public class ActivityAgent {
    private static final String TAG = "ApmAgent";

    public static void onTrace(String activity, String method, boolean isStart) {
        Log.d(TAG, activity + "." + method + (isStart ? " start" : " end"));
    }
}
