// Stand-in for the Volcengine APM insight SDK (no registry serves it): it records that it was
// started and reports to no service. Called members only.
package com.bytedance.apm.insight;

import android.app.Application;
import android.util.Log;

public class ApmInsight {
    private static final ApmInsight INSTANCE = new ApmInsight();

    public static ApmInsight getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
    }

    public void closeFlipped(boolean close) {
    }

    public void start(ApmInsightInitConfig config) {
        Log.d("ApmInsight", "start aid=" + config.aid);
    }
}
