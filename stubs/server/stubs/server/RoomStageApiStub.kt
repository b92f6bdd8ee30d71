// Stub server endpoints of the app's RoomStageApi (live/stage/api/RoomStageApi.kt) that the room's
// member lists call: a room's members, read from the rooms GiftTabConfigStub keeps in table
// "live_rooms" (category 2: the members on a mic, else everyone; 20 a page), the chat gag of a
// member, kept in table "gags" ("room/target" -> seconds), and removing a member from the room.
package stubs.server

object RoomStageApiStub : StubApi {
    private const val PAGE_SIZE = 20

    @Suppress("UNCHECKED_CAST")
    private fun room(server: StubServer, roomId: Any?): MutableMap<String, Any?>? =
        server.table("live_rooms")[(roomId as? Number)?.toLong()?.toString() ?: roomId?.toString()] as MutableMap<String, Any?>?

    @Suppress("UNCHECKED_CAST")
    private fun members(room: Map<String, Any?>) = room["live_members"] as MutableList<Map<String, Any?>>

    private fun missing(roomId: Any?) = mapOf("code" to 404, "error" to "no live room $roomId")

    override fun register(server: StubServer) {
        server.route("GET", "live/v1/room/room_member_list") { request ->
            val room = room(server, request["room_id"]) ?: return@route missing(request["room_id"])
            val onMic = request["category"] == "2"
            val page = request["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
            val list = members(room).filter { !onMic || (it["mic_type"] ?: "audience") != "audience" }
            mapOf("code" to 0, "data" to mapOf("member_list" to list.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE)))
        }
        server.route("POST", "live/v1/room/gag") { request ->
            val body = request.json(Map::class.java)
            room(server, body["room_id"]) ?: return@route missing(body["room_id"])
            val target = body["target_id"] as? String ?: return@route mapOf("code" to 400, "error" to "target_id is required")
            server.table("gags")["${(body["room_id"] as Number).toLong()}/$target"] = (body["gag_second"] as? Number)?.toLong()
            mapOf("code" to 0)
        }
        server.route("POST", "live/v1/room/kick_user") { request ->
            val body = request.json(Map::class.java)
            val room = room(server, body["room_id"]) ?: return@route missing(body["room_id"])
            val target = body["target_id"] as? String
            if (members(room).none { it["id"] == target }) return@route mapOf("code" to 404, "error" to "$target is not in the room")
            members(room).removeAll { it["id"] == target }
            mapOf("code" to 0)
        }
    }
}
