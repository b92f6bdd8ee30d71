// Stub server endpoints of the app's MatchmakingApi (live/matchmaking/api/MatchmakingApi.kt): a matchmaking room's current
// matching, kept per room id in table "matchings" (match_id, countdown in seconds, started_at in epoch seconds, ended).
// The matching info answers the seconds left (none for a room without a matching or an ended one); ending it needs the
// current match id, marks it ended and tells the room's IM chat room (NimHub) a MATCH_PROCEDURE with status 3.
package stubs.server

import com.google.gson.Gson
import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum

object MatchmakingApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("GET", "live/v1/matchmaking/matching_info") { request ->
            val roomId = requireNotNull(request["room_id"]) { "room_id is required" }
            val matching = server.table("matchings")[roomId] as? Map<*, *>
            if (matching == null || matching["ended"] == true) return@route mapOf("code" to 0, "data" to emptyMap<String, Any?>())
            val countdown = (matching["countdown"] as? Number)?.toLong() ?: 0L
            val startedAt = (matching["started_at"] as? Number)?.toLong() ?: (System.currentTimeMillis() / 1000)
            val left = (startedAt + countdown - System.currentTimeMillis() / 1000).coerceIn(0L, countdown)
            mapOf("code" to 0, "data" to mapOf("match_id" to matching["match_id"], "countdown" to left,
                "countdown_ts" to startedAt + countdown, "call_interval" to matching["call_interval"]))
        }
        server.route("POST", "live/v1/matchmaking/end_matching") { request ->
            val body = request.json(Map::class.java)
            val roomId = (body["room_id"] as? Number)?.toLong()?.toString()
            val matching = server.table("matchings")[roomId] as? Map<*, *>
            val matchId = (body["match_id"] as? Number)?.toInt()
            if (matching == null || matching["ended"] == true || (matching["match_id"] as? Number)?.toInt() != matchId) {
                return@route mapOf("code" to 400, "error" to "no such matching in the room")
            }
            server.table("matchings")[roomId!!] = matching + ("ended" to true)
            val chatRoomId = (server.table("live_rooms")[roomId] as? Map<*, *>)?.get("chat_room_id") as? String
            if (chatRoomId != null) {
                val message = mapOf("msgType" to "MATCH_PROCEDURE", "status" to 3, "match_id" to matchId)
                NimHub.sendChatRoomMessage(chatRoomId, "server", MsgTypeEnum.custom, null, Gson().toJson(message))
            }
            mapOf("code" to 0)
        }
    }
}
