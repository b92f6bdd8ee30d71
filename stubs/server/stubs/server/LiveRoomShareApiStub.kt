// Stub server endpoints of the app's LiveRoomShareApi (repository/LiveRoomShareApi.kt): the members the
// signed-in member can share a live room with (its friends, see MemberCardApiStub) and the shares, kept
// in table "room_shares" (list under the sharer's id); a share needs a signed-in member, a living room
// (table "live_rooms") and a friend as its target.
package stubs.server

object LiveRoomShareApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("GET", "live/v1/room/share_members") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            mapOf("code" to 0, "data" to MemberCardApiStub.friends(server, me).map { id ->
                @Suppress("UNCHECKED_CAST")
                val member = server.table("members")[id] as Map<String, Any?>?
                mapOf("id" to id, "nickname" to member?.get("nickname"), "avatar_url" to member?.get("avatar_url"))
            })
        }
        server.route("POST", "live/v1/room/share") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            val body = request.json(Map::class.java)
            val roomId = (body["room_id"] as? Number)?.toLong()?.toString()
            if (roomId == null || server.table("live_rooms")[roomId] == null) return@route mapOf("code" to 404, "error" to "no live room $roomId")
            if (body["target_id"] !in MemberCardApiStub.friends(server, me)) return@route mapOf("code" to 400, "error" to "not a friend")
            @Suppress("UNCHECKED_CAST")
            (server.table("room_shares").getOrPut(me) { mutableListOf<Any?>() } as MutableList<Any?>).add(body)
            mapOf("code" to 0)
        }
    }
}
