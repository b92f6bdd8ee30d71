package trace

import app.res3.logTag
import tracing.CallerInfo

/** Logs where the stage's seat views were last updated from. */
object StageTrace {
    fun current(): String = CallerInfo.current()

    fun record(at: String) = logTag.d("StageTrace", at)
}
