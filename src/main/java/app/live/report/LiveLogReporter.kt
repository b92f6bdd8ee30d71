package app.live.report

import analytics.Analytics
import java.util.UUID

/**
 * The 1v1 call's IM log: each step of a call (an invite arriving, its acceptance, every private-chat
 * operate message) is sent to the analytics tracker under one session id, new with each step.
 */
object LiveLogReporter {
    private var sessionId = ""

    fun getSessionId(): String = sessionId

    fun step(step: Int) {
        sessionId = UUID.randomUUID().toString()
        report("step", "step" to "$step")
    }

    fun reportInvited(op: Int, mode: String, isTargetMessage: Boolean, memberId: String, nickname: String) =
        report("invited", "op" to "$op", "mode" to mode, "is_target_message" to "$isTargetMessage", "target_id" to memberId, "target_nickname" to nickname)

    fun reportAccepted(op: Int, mode: String, roomId: String, liveId: String, sessionId: String, memberId: String, nickname: String) =
        report("accepted", "op" to "$op", "mode" to mode, "room_id" to roomId, "live_id" to liveId, "session" to sessionId, "target_id" to memberId, "target_nickname" to nickname)

    fun reportPrivateChat(op: Int, mode: String, roomId: String, liveId: String, msgType: String, memberId: String, nickname: String) =
        report("private_chat", "op" to "$op", "mode" to mode, "room_id" to roomId, "live_id" to liveId, "msg_type" to msgType, "target_id" to memberId, "target_nickname" to nickname)

    private fun report(event: String, vararg fields: Pair<String, String>) =
        Analytics.getTracker().track("/feature/live/1v1/im_$event") {
            putAll(fields)
            put("session_id", sessionId)
        }
}
