package tracker

import analytics.Analytics

/** Reports how the one invited answered a 1v1 call: the operation, and whether it went through and why. */
object LiveOperateTracker {
    fun reportOperate(operate: Int, mode: String, memberId: String, nickName: String, result: Boolean, canAccept: Boolean, reason: String) =
        Analytics.getTracker().track("/feature/live/1v1/operate") {
            put("op", "$operate")
            put("mode", mode)
            put("target_id", memberId)
            put("target_nickname", nickName)
            put("success", "$result")
            put("can_accept", "$canAccept")
            put("message", reason)
        }

    fun reportOperateResult(operate: Int, mode: String, memberId: String, nickName: String, result: Boolean) =
        Analytics.getTracker().track("/feature/live/1v1/operate_result") {
            put("op", "$operate")
            put("mode", mode)
            put("target_id", memberId)
            put("target_nickname", nickName)
            put("success", "$result")
        }
}
