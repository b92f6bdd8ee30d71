package app.monitor

import com.bytedance.apm.agent.v2.InstructOperationSwitch
import com.bytedance.apm.agent.v2.instrumentation.AppAgent

object LifecycleTracer {
    fun trace(m: TraceMethod, isStart: Boolean) {
        when (m) {
            TraceMethod.CONSTRUCT -> {
                // The page-load switch is only ever turned on here; an end call (isStart false)
                // leaves it as it is.
                if (isStart) {
                    //开启页面加载采集开关
                    InstructOperationSwitch.sPageLoadSwitch = true
                }
                // The isStart flag is passed through unchanged for every method.
                AppAgent.onTrace("<init>", isStart)
            }
            TraceMethod.ATTACH_BASE_CONTEXT -> AppAgent.onTrace("attachBaseContext", isStart)
            TraceMethod.ON_CREATE -> AppAgent.onTrace("onCreate", isStart)
        }
    }

     enum class  TraceMethod {
        CONSTRUCT, ATTACH_BASE_CONTEXT, ON_CREATE
    }

}
