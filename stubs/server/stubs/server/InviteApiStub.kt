// Stub server endpoints of the app's mic invite APIs (inviteapi/RecommendRoomsApi.kt,
// app/invite/InviteApi.kt), on GiftTabConfigStub's rooms (table "live_rooms"): the invite poll
// recommends a living room that another member owns (nothing while the member is in a room or the
// app is in the background), asking again after 60 s; a member's own living room is the room to
// join from their invite (501000 when they have none); answers and outcomes of invites are kept in
// tables "invite_answers" and "invite_results".
package stubs.server

object InviteApiStub : StubApi {
    private const val NEXT_SECONDS = 60L

    @Suppress("UNCHECKED_CAST")
    private fun livingRooms(server: StubServer) =
        server.table("live_rooms").values.map { it as Map<String, Any?> }.filter { it["status"] == "living" }

    @Suppress("UNCHECKED_CAST")
    private fun owner(room: Map<String, Any?>) = room["owner_member"] as Map<String, Any?>?

    private fun invite(room: Map<String, Any?>): Map<String, Any?> {
        val owner = owner(room).orEmpty()
        return mapOf(
            "status" to 1, "room_id" to room["room_id"].toString(), "live_id" to room["live_id"].toString(),
            "mode" to room["mode"], "mic_type" to "video", "next_ts" to NEXT_SECONDS, "show_time" to 60,
            "source" to "system_recommend", "test_group" to (room["invite_test_group"] ?: "1"), "mic_status" to 1,
            "cup_info" to mapOf(
                "id" to owner["id"], "nickname" to owner["nickname"], "avatar_url" to owner["avatar_url"],
                "sex" to owner["sex"], "age" to owner["age"], "location_name" to owner["location_name"]
            )
        )
    }

    override fun register(server: StubServer) {
        server.route("GET", "live/v1/invite/recommend") { request ->
            val me = MemberInfoApiStub.signedIn(server, request)
            val room = livingRooms(server).firstOrNull { owner(it)?.get("id") != me }
            if (request["in_room"] == "true" || request["app_visible"] == "false" || room == null) {
                mapOf("code" to 0, "data" to mapOf("status" to 0, "next_ts" to NEXT_SECONDS))
            } else {
                mapOf("code" to 0, "data" to invite(room))
            }
        }
        server.route("GET", "live/v1/invite/recommend_room") { request ->
            val room = livingRooms(server).firstOrNull { owner(it)?.get("id") == request["member_id"] }
                ?: return@route mapOf("code" to 501000, "error" to "the member is not living")
            mapOf("code" to 0, "data" to invite(room))
        }
        server.route("POST", "live/v1/invite/handle") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            server.table("invite_answers")["$me:${server.table("invite_answers").size}"] = request.json(Map::class.java)
            mapOf("code" to 0, "data" to emptyMap<String, Any?>())
        }
        server.route("POST", "live/v1/invite/result") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            server.table("invite_results")["$me:${server.table("invite_results").size}"] = request.json(Map::class.java)
            mapOf("code" to 0, "data" to emptyMap<String, Any?>())
        }
    }
}
