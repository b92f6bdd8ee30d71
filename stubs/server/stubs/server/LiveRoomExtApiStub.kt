// Stub server endpoint of the live room's extension (app/live/repo/LiveRoomExtApi.kt): each room's
// extension (its background and message colours, anniversary card, angel stage, treasure chests,
// face report settings) kept in table "live_room_ext" by room id; a room with none answers an
// empty extension.
package stubs.server

object LiveRoomExtApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("GET", "live/v1/room/live_ext") { request ->
            mapOf("code" to 0, "data" to (server.table("live_room_ext")[request["room_id"]] ?: emptyMap<String, Any?>()))
        }
    }
}
