// Stub server endpoints of the app's LiveRoom1v1Api (app/velralix/api/LiveRoom1v1Api.kt): a room's
// game positions, kept per room in table "play_positions" (room id -> list of groups); whether a
// live can still be joined (one of GiftTabConfigStub's "live_rooms" with that live id, not "free");
// a member's 1v1 call prices, kept in table "call_prices" (member id -> prices); a private call
// (op 1, the call, opens a 1v1 room with the member; op 3, the answer, gives that room; any other op
// (cancel 2, refuse 4) closes it, table "private_calls"); the signed-in member's 1v1 experience cards
// (table "experience_cards" by member id: card_count and the call tips, none while empty);
// and the 1v1 reports, kept in table "reports" (report number -> body).
package stubs.server

import java.util.concurrent.atomic.AtomicLong

object LiveRoom1v1ApiStub : StubApi {
    private val nextId = AtomicLong(5000)

    @Suppress("UNCHECKED_CAST")
    private fun rooms(server: StubServer) = server.table("live_rooms").values.filterIsInstance<MutableMap<String, Any?>>()

    override fun register(server: StubServer) {
        server.route("GET", "activity/v1/play_position") { request ->
            mapOf("code" to 0, "data" to mapOf("group_list" to (server.table("play_positions")[request["room_id"].orEmpty()] ?: emptyList<Any>())))
        }
        server.route("GET", "live/v1/check_room_before_join") { request ->
            val live = rooms(server).firstOrNull { it["live_id"].toString() == request["live_id"] }
            if (live == null || live["status"] == "free") mapOf("code" to 404, "error" to "the live ${request["live_id"]} has ended")
            else mapOf("code" to 0, "data" to mapOf("status" to live["status"]))
        }
        server.route("GET", "live/v1/room/audio_video_price") { request ->
            val prices = server.table("call_prices")[request["target_id"].orEmpty()]
                ?: return@route mapOf("code" to 404, "error" to "no prices for ${request["target_id"]}")
            mapOf("code" to 0, "data" to prices)
        }
        server.route("GET", "live/v1/room/experience_card_info") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            mapOf("code" to 0, "data" to (server.table("experience_cards")[me] ?: mapOf("card_count" to 0)))
        }
        server.route("POST", "live/v1/room/private_chat/operate") { request ->
            val target = request["target_id"] ?: return@route mapOf("code" to 400, "error" to "target_id is required")
            if (request["op"] == "1") {
                val roomId = nextId.incrementAndGet()
                val room = mutableMapOf<String, Any?>(
                    "room_id" to roomId, "live_id" to nextId.incrementAndGet(), "mode" to request["mode"]?.toIntOrNull(),
                    "status" to "living", "chat_room_id" to "chat-$roomId",
                    "rtc_server" to mapOf("channel_id" to "live-$roomId", "access_token" to "rtc-$roomId"),
                    "live_members" to mutableListOf(mapOf("id" to target, "mic_type" to "video"))
                )
                server.table("live_rooms")[roomId.toString()] = room
                server.table("private_calls")[target] = roomId
                mapOf("code" to 0, "data" to room)
            } else if (request["op"] == "3") {
                val roomId = server.table("private_calls")[target] ?: return@route mapOf("code" to 404, "error" to "no call with $target")
                mapOf("code" to 0, "data" to server.table("live_rooms")[roomId.toString()])
            } else {
                val roomId = server.table("private_calls").remove(target) ?: return@route mapOf("code" to 404, "error" to "no call with $target")
                @Suppress("UNCHECKED_CAST")
                val room = server.table("live_rooms")[roomId.toString()] as MutableMap<String, Any?>
                room["status"] = "free"
                mapOf("code" to 0, "data" to room)
            }
        }
        server.route("POST", "data/v1/reporting") { request ->
            server.table("reports")[(server.table("reports").size + 1).toString()] = request.json(Map::class.java)
            mapOf("code" to 0)
        }
    }
}
