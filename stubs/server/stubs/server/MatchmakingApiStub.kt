// Stub server endpoints of the app's MatchmakingApi (live/matchmaking/api/MatchmakingApi.kt): a matchmaking room's current
// matching, kept per room id in table "matchings" (match_id, countdown in seconds, started_at in epoch seconds, ended).
// The matching info answers the seconds left (none for a room without a matching or an ended one); ending it needs the
// current match id, marks it ended and tells the room's IM chat room (NimHub) a MATCH_PROCEDURE with status 3.
// Topics: the server's topics are table "matching_topics" (topic id -> content, icon), listed by id a page at a time; a
// running matching's topic is its "topic_id". Changing it needs the current match id; topic id 0 takes the next topic.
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
        server.route("GET", "live/v1/matchmaking/topic") { request ->
            val matching = server.table("matchings")[request["room_id"]] as? Map<*, *>
            val running = matching != null && matching["ended"] != true && (matching["match_id"] as? Number)?.toInt() == request["match_id"]?.toIntOrNull()
            val topicId = (matching?.get("topic_id") as? Number)?.toInt()
            mapOf("code" to 0, "data" to mapOf("topic" to if (running && topicId != null) topic(server, topicId) else null))
        }
        server.route("GET", "live/v1/matchmaking/topics") { request ->
            val page = request["page"]?.toIntOrNull() ?: 1
            val count = request["page_count"]?.toIntOrNull() ?: 20
            val list = topicIds(server).drop((page - 1).coerceAtLeast(0) * count).take(count).map { topic(server, it) }
            mapOf("code" to 0, "data" to mapOf("topic_list" to list))
        }
        server.route("POST", "live/v1/matchmaking/change_topic") { request ->
            val body = request.json(Map::class.java)
            val roomId = (body["room_id"] as? Number)?.toLong()?.toString()
            val matching = server.table("matchings")[roomId] as? Map<*, *>
            if (matching == null || matching["ended"] == true || (matching["match_id"] as? Number)?.toInt() != (body["match_id"] as? Number)?.toInt()) {
                return@route mapOf("code" to 400, "error" to "no such matching in the room")
            }
            val ids = topicIds(server)
            val wanted = (body["topic_id"] as? Number)?.toInt() ?: 0
            val topicId = if (wanted != 0) wanted.takeIf { it in ids } else {
                val current = (matching["topic_id"] as? Number)?.toInt()
                ids.firstOrNull { current == null || it > current } ?: ids.firstOrNull()
            }
            if (topicId == null) return@route mapOf("code" to 400, "error" to "no such topic")
            server.table("matchings")[roomId!!] = matching + ("topic_id" to topicId)
            mapOf("code" to 0, "data" to mapOf("topic" to topic(server, topicId)))
        }
    }

    private fun topicIds(server: StubServer) = server.table("matching_topics").keys.mapNotNull { it.toIntOrNull() }.sorted()

    private fun topic(server: StubServer, id: Int): Map<String, Any?> {
        val topic = server.table("matching_topics")[id.toString()] as? Map<*, *>
        return mapOf("id" to id, "content" to topic?.get("content"), "icon" to topic?.get("icon"))
    }
}
