// Stub server endpoint of the app's MessageApi (api/MessageApi.kt): the chat's CP seat with a member
// (relation/v1/cp_seat). A pair's seat is kept in table "cp_seats" (key "memberId:targetId", either way
// round -> friend_fire_id, friend_level_h5_url, skin_id); it is switched on while the pair has one, and
// lit (is_gray 0) while the two follow each other (MemberCardApiStub.friends), else grey.
package stubs.server

object MessageApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("GET", "relation/v1/cp_seat") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            val target = request["target_id"].orEmpty()
            val seat = (server.table("cp_seats")["$me:$target"] ?: server.table("cp_seats")["$target:$me"]) as? Map<*, *>
                ?: return@route mapOf("code" to 0, "data" to mapOf("switch_on" to 0))
            fun member(id: String) = (server.table("members")[id] as? Map<*, *>).orEmpty().let {
                mapOf("id" to id, "nickname" to it["nickname"], "avatar_url" to it["avatar_url"])
            }
            mapOf("code" to 0, "data" to seat + mapOf("switch_on" to 1, "is_gray" to if (me in MemberCardApiStub.friends(server, target)) 0 else 1,
                "member" to member(me), "target" to member(target)))
        }
    }
}
