// Stub server endpoints of the app's RelationApi (relation/network/RelationApi.kt): friend requests,
// table "friend_requests" ("fromId:toId" -> "apply", "agreed" or "rejected"). The check tells the
// signed-in member's state towards a target: friends already ("agreed": they follow each other in
// table "relations"), asked by the target ("wait": agree or reject), asked the target ("apply"),
// refused by the target ("reject"), else "check" (may apply). Action 1 applies, 2 agrees to the
// target's request (both then follow each other), 3 rejects it; each answers its outcome ("apply",
// "agreed" or "reject"); 4 unfriends (neither follows the other then, "unfriend").
// The answer holds both members' cards from table "members" (left: the signed-in member).
package stubs.server

object RelationApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("POST", "relation/v1/friend_request_check") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            val target = request["target_id"] ?: return@route mapOf("code" to 400, "error" to "no target")
            mapOf("code" to 0, "data" to state(server, me, target))
        }
        server.route("POST", "relation/v1/friend_action") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            val target = request["target_id"] ?: return@route mapOf("code" to 400, "error" to "no target")
            val requests = server.table("friend_requests")
            when (request["action"]) {
                "1" -> requests["$me:$target"] = "apply"
                "2", "3" -> {
                    if (requests["$target:$me"] != "apply") return@route mapOf("code" to 400, "error" to "no request to answer")
                    val agreed = request["action"] == "2"
                    requests["$target:$me"] = if (agreed) "agreed" else "rejected"
                    if (agreed) {
                        server.table("relations")["$me:$target"] = "follow"
                        server.table("relations")["$target:$me"] = "follow"
                    }
                }
                "4" -> {
                    server.table("relations").remove("$me:$target")
                    server.table("relations").remove("$target:$me")
                }
                else -> return@route mapOf("code" to 400, "error" to "unknown action")
            }
            val outcome = mapOf("1" to "apply", "2" to "agreed", "3" to "reject", "4" to "unfriend")[request["action"]]
            mapOf("code" to 0, "data" to state(server, me, target) + ("type" to outcome))
        }
    }

    private fun state(server: StubServer, me: String, target: String): Map<String, Any?> {
        val requests = server.table("friend_requests")
        val relations = server.table("relations")
        val type = when {
            relations["$me:$target"] == "follow" && relations["$target:$me"] == "follow" -> "agreed"
            requests["$target:$me"] == "apply" -> "wait"
            requests["$me:$target"] == "apply" -> "apply"
            requests["$me:$target"] == "rejected" -> "reject"
            else -> "check"
        }
        return mapOf("type" to type, "left_member" to card(server, me), "right_member" to card(server, target))
    }

    private fun card(server: StubServer, id: String): Map<String, Any?> {
        val member = server.table("members")[id] as? Map<*, *>
        return mapOf("id" to id, "nickname" to member?.get("nickname"), "avatar_url" to member?.get("avatar"))
    }
}
