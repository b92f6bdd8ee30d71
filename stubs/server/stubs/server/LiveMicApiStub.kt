// Stub server endpoints of the app's LiveMicApi and AutoMicApi (live/datasource/LiveMicApi.kt,
// api/AutoMicApi.kt), on GiftTabConfigStub's rooms (table "live_rooms"): the automatic mic check
// offers the lowest guest seat (1..8) nobody holds, as a video seat with the microphone on; the
// price of a seat is the room's "mic_price" in gold (0 when it has none); applying takes the
// signed-in member onto the seat (refused while someone holds it).
package stubs.server

object LiveMicApiStub : StubApi {
    private const val SEATS = 8

    @Suppress("UNCHECKED_CAST")
    private fun room(server: StubServer, roomId: Any?): MutableMap<String, Any?>? =
        server.table("live_rooms")[(roomId as? Number)?.toLong()?.toString() ?: roomId?.toString()] as MutableMap<String, Any?>?

    @Suppress("UNCHECKED_CAST")
    private fun members(room: MutableMap<String, Any?>) = room["live_members"] as MutableList<Map<String, Any?>>

    private fun taken(room: MutableMap<String, Any?>) = members(room).mapNotNull { (it["mic_id"] as? Number)?.toInt() }.toSet()

    override fun register(server: StubServer) {
        server.route("GET", "live/v1/mic/check_auto_mic") { request ->
            val room = room(server, request["room_id"]) ?: return@route mapOf("code" to 404, "error" to "no live room ${request["room_id"]}")
            val seat = (1..SEATS).firstOrNull { it !in taken(room) }
                ?: return@route mapOf("code" to 0, "data" to mapOf("mic_id" to 0))
            mapOf("code" to 0, "data" to mapOf("mic_id" to seat, "mic_type" to "video", "show_price_dialog" to (room["mic_price"] != null), "mic_audio_status" to 1))
        }
        server.route("GET", "live/v1/mic/apply_price") { request ->
            val room = room(server, request["room_id"]) ?: return@route mapOf("code" to 404, "error" to "no live room ${request["room_id"]}")
            mapOf("code" to 0, "data" to mapOf("pay_type" to 0, "gold_count" to ((room["mic_price"] as? Number)?.toInt() ?: 0)))
        }
        server.route("POST", "live/v1/mic/apply") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            val body = request.json(Map::class.java)
            val room = room(server, body["room_id"]) ?: return@route mapOf("code" to 404, "error" to "no live room ${body["room_id"]}")
            val micId = (body["mic_id"] as? Number)?.toInt() ?: 0
            if (micId !in 1..SEATS || micId in taken(room)) return@route mapOf("code" to 50047, "error" to "seat $micId is not free")
            members(room).removeAll { it["id"] == me }
            members(room) += mapOf("id" to me, "mic_id" to micId, "mic_type" to body["mic_type"], "mic_audio_status" to 1)
            mapOf("code" to 0, "data" to mapOf("status" to 1))
        }
    }
}
