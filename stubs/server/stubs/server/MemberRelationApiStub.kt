// Stub server endpoints of the app's relation service API (api/RelationApi.kt): the signed-in
// member's relation to a member from table "relations" ("signedInId:targetId" -> "follow",
// "blacked" or "none", see MemberDetailApiStub): "friend" when both follow, "follow", "followed" or "none",
// "blacked" while blocked; the friend type "friends" when both follow, "apply" or "wait" while a
// request of table "friend_requests" waits (see RelationApiStub), else "no". Follow and unfollow
// set or drop the signed-in member's follow and answer the new relation; block (action 0) marks
// the target "blacked", unblock (action 1) drops it. The friend actions are RelationApiStub's.
package stubs.server

object MemberRelationApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("GET", "relation/v1/relation_info") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            val target = request["target_id"] ?: return@route mapOf("code" to 400, "error" to "no target")
            val relation = relation(server, me, target)
            val requests = server.table("friend_requests")
            val friendType = when {
                relation == "friend" -> "friends"
                requests["$me:$target"] == "apply" -> "apply"
                requests["$target:$me"] == "apply" -> "wait"
                else -> "no"
            }
            mapOf("code" to 0, "data" to mapOf("relation_type" to relation, "friend_type" to friendType, "say_hello" to 0))
        }
        server.route("POST", "relation/v1/do_follow") { request -> setFollow(server, request, true) }
        server.route("POST", "relation/v1/un_follow") { request -> setFollow(server, request, false) }
        server.route("POST", "relation/v1/block") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            val target = request["target_id"] ?: return@route mapOf("code" to 400, "error" to "no target")
            when (request["action"]) {
                "0" -> server.table("relations")["$me:$target"] = "blacked"
                "1" -> if (server.table("relations")["$me:$target"] == "blacked") server.table("relations").remove("$me:$target")
                else -> return@route mapOf("code" to 400, "error" to "unknown action")
            }
            mapOf("code" to 0, "data" to mapOf("relation_type" to relation(server, me, target)))
        }
    }

    private fun setFollow(server: StubServer, request: StubRequest, follow: Boolean): Map<String, Any?> {
        val me = MemberInfoApiStub.signedIn(server, request) ?: return mapOf("code" to 401, "error" to "not signed in")
        val target = request["target_id"]?.takeIf { it.isNotBlank() && it != me } ?: return mapOf("code" to 400, "error" to "no target")
        if (server.table("members")[target] == null) return mapOf("code" to 501001, "error" to "member not found")
        if (follow) server.table("relations")["$me:$target"] = "follow" else server.table("relations").remove("$me:$target")
        return mapOf("code" to 0, "data" to mapOf("relation_type" to relation(server, me, target)))
    }

    private fun relation(server: StubServer, me: String, target: String): String {
        val relations = server.table("relations")
        val mine = relations["$me:$target"] !in setOf(null, "none", "blacked")
        val theirs = relations["$target:$me"] !in setOf(null, "none", "blacked")
        return when {
            relations["$me:$target"] == "blacked" -> "blacked"
            mine && theirs -> "friend"
            mine -> "follow"
            theirs -> "followed"
            else -> "none"
        }
    }
}
