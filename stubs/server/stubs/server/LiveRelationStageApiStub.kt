// Stub server endpoints of the app's LiveRelationStageApi (datasource/LiveRelationStageApi.kt): a
// room's member extras (free mic cards, kept per room; 0 until the server's data sets some) and the
// auto invite switch of a room's mic seats, kept in memory per room and seat.
package stubs.server

object LiveRelationStageApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("GET", "live/v1/room/member_ext") { request ->
            val roomId = requireNotNull(request["room_id"]) { "room_id is required" }
            mapOf("code" to 0, "data" to mapOf("free_card_count" to (server.table("free_cards")[roomId] ?: 0)))
        }
        server.route("POST", "live/v1/mic/set_auto_invite") { request ->
            val body = request.json(Map::class.java)
            val roomId = (body["room_id"] as? Number)?.toLong()
            if (roomId == null || roomId <= 0) {
                mapOf("code" to 400, "error" to "room_id is required")
            } else {
                server.table("auto_invite")["$roomId/${(body["mic_id"] as? Number)?.toInt()}"] = (body["status"] as? Number)?.toInt()
                mapOf("code" to 0)
            }
        }
    }
}
