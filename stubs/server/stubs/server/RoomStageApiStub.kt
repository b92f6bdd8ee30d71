// Stub server endpoints of the app's RoomStageApi (live/stage/api/RoomStageApi.kt) that the room's
// member lists call: a room's members, read from the rooms GiftTabConfigStub keeps in table
// "live_rooms" (category 2: the members on a mic, else everyone; 20 a page), the chat gag of a
// member, kept in table "gags" ("room/target" -> seconds), and removing a member from the room.
// The hosts a room can invite are table "angel_hosts" (host id -> member fields and online_status):
// recommended 20 a page, searched by id or nickname; an invite to a room is kept in table
// "host_invites" ("room/host" -> mic_id) and shows as invite_status 1 for that room.
package stubs.server

object RoomStageApiStub : StubApi {
    private const val PAGE_SIZE = 20

    @Suppress("UNCHECKED_CAST")
    private fun room(server: StubServer, roomId: Any?): MutableMap<String, Any?>? =
        server.table("live_rooms")[(roomId as? Number)?.toLong()?.toString() ?: roomId?.toString()] as MutableMap<String, Any?>?

    @Suppress("UNCHECKED_CAST")
    private fun members(room: Map<String, Any?>) = room["live_members"] as MutableList<Map<String, Any?>>

    private fun missing(roomId: Any?) = mapOf("code" to 404, "error" to "no live room $roomId")

    @Suppress("UNCHECKED_CAST")
    private fun hosts(server: StubServer, roomId: String?): List<Map<String, Any?>> =
        server.table("angel_hosts").entries.sortedBy { it.key }.map { (id, value) ->
            val host = value as Map<String, Any?>
            mapOf(
                "member" to host + ("id" to id),
                "online_status" to (host["online_status"] ?: 1),
                "invite_status" to if (server.table("host_invites").containsKey("$roomId/$id")) 1 else 2
            )
        }

    override fun register(server: StubServer) {
        server.route("GET", "live/v1/angel/recommend_host") { request ->
            val page = request["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
            mapOf("code" to 0, "data" to mapOf("host_list" to hosts(server, request["room_id"]).drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE)))
        }
        server.route("GET", "live/v1/angel/search") { request ->
            val query = request["query"].orEmpty()
            val found = hosts(server, request["room_id"]).filter { host ->
                val member = host["member"] as Map<*, *>
                member["id"] == query || (member["nickname"] as? String)?.contains(query, ignoreCase = true) == true
            }
            mapOf("code" to 0, "data" to mapOf("list" to found))
        }
        server.route("POST", "live/v1/mic/handle_invite") { request ->
            val body = request.json(Map::class.java)
            val roomId = (body["room_id"] as? Number)?.toLong() ?: return@route mapOf("code" to 400, "error" to "room_id is required")
            val targets = (body["target_ids"] as? List<*>).orEmpty().map { it.toString() }
            if (targets.isEmpty() || targets.any { !server.table("angel_hosts").containsKey(it) }) {
                return@route mapOf("code" to 404, "error" to "no such host in $targets")
            }
            targets.forEach { server.table("host_invites")["$roomId/$it"] = (body["mic_id"] as? Number)?.toInt() }
            mapOf("code" to 0)
        }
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
