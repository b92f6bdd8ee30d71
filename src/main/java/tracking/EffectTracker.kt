package tracking

import analytics.Analytics
import effect.element.EffectRequest
import effect.element.EffectRes

/** Reports how the effects played: each result, and requests that found no resource. */
object EffectTracker {
    fun trackPlayResult(request: EffectRequest, res: EffectRes?, online: Boolean, success: Boolean, reason: String) {
        Analytics.get().track("feature/effect/play") {
            put("effect_id", request.id)
            put("res", res?.javaClass?.simpleName)
            put("online", online)
            put("success", if (success) "0" else "1")
            put("reason", reason)
            put("caller", request.caller)
        }
    }

    fun trackNoRes(request: EffectRequest) = track(request, false)

    fun trackNoResRetryable(request: EffectRequest) = track(request, true)

    private fun track(request: EffectRequest, retryable: Boolean) {
        Analytics.get().track("feature/effect/no_res") {
            put("effect_id", request.id)
            put("format", request.format?.typeName)
            put("retryable", retryable)
            put("caller", request.caller)
        }
    }
}
