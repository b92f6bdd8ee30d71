// Stub server endpoints of the app's live room server API (live/datasource/GiftTabConfig.kt): live
// rooms kept in memory in table "live_rooms" (room id -> the room's fields as the server sends
// them). Opening a room makes the signed-in member its owner and first member; joining adds the
// signed-in member to its members; leaving takes them out; closing empties the room ("free").
package stubs.server

import java.util.concurrent.atomic.AtomicLong

object GiftTabConfigStub : StubApi {
    private val nextId = AtomicLong(1000)

    @Suppress("UNCHECKED_CAST")
    private fun room(server: StubServer, roomId: Any?): MutableMap<String, Any?>? =
        server.table("live_rooms")[(roomId as? Number)?.toLong()?.toString() ?: roomId?.toString()] as MutableMap<String, Any?>?

    @Suppress("UNCHECKED_CAST")
    private fun members(room: MutableMap<String, Any?>) = room["live_members"] as MutableList<Map<String, Any?>>

    private fun member(id: String, micType: String) = mapOf("id" to id, "mic_type" to micType, "mic_audio_status" to 1)

    private fun missing(roomId: Any?) = mapOf("code" to 404, "error" to "no live room $roomId")

    override fun register(server: StubServer) {
        server.route("POST", "live/v1/room/open") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            val body = request.json(Map::class.java)
            val roomId = nextId.incrementAndGet()
            val owner = member(me, "video")
            val room = mutableMapOf<String, Any?>(
                "room_id" to roomId,
                "live_id" to nextId.incrementAndGet(),
                "mode" to ((body["mode"] as? Number)?.toInt() ?: 0),
                "status" to "living",
                "chat_room_id" to "chat-$roomId",
                "rtc_server" to mapOf("channel_id" to "live-$roomId", "access_token" to "rtc-$roomId-$me"),
                "owner_member" to owner,
                "live_members" to mutableListOf(owner)
            )
            server.table("live_rooms")[roomId.toString()] = room
            mapOf("code" to 0, "data" to room)
        }
        server.route("POST", "live/v1/room/join") { request ->
            val body = request.json(Map::class.java)
            val room = room(server, body["room_id"]) ?: return@route missing(body["room_id"])
            val me = MemberInfoApiStub.signedIn(server, request)
            if (me != null && room["status"] != "free" && members(room).none { it["id"] == me }) {
                members(room) += member(me, "audience")
            }
            mapOf("code" to 0, "data" to room)
        }
        server.route("GET", "live/v1/room/info") { request ->
            val room = room(server, request["room_id"]) ?: return@route missing(request["room_id"])
            mapOf("code" to 0, "data" to room)
        }
        server.route("POST", "live/v1/room/leave") { request ->
            val body = request.json(Map::class.java)
            val room = room(server, body["room_id"]) ?: return@route missing(body["room_id"])
            val me = MemberInfoApiStub.signedIn(server, request)
            members(room).removeAll { it["id"] == me }
            mapOf("code" to 0, "data" to mapOf("status" to 1))
        }
        server.route("POST", "live/v1/room/close") { request ->
            val body = request.json(Map::class.java)
            val room = server.table("live_rooms").values.filterIsInstance<MutableMap<String, Any?>>()
                .firstOrNull { it["live_id"] == (body["live_id"] as? Number)?.toLong() } ?: return@route missing(body["live_id"])
            room["status"] = "free"
            members(room).clear()
            mapOf("code" to 0)
        }
    }
}
