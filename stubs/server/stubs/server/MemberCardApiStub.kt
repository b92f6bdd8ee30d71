// Stub server endpoints of the app's MemberCardApi (membercard/MemberCardApi.kt), the live room's
// member card: the member from table "members" (see MemberInfoApiStub) with the signed-in member's
// relation to it (table "relations", see MemberDetailApiStub) and its friend type ("friends" when they
// follow each other, else "no"), and a member's friends (the members it follows that follow it back)
// with their avatars.
// Registered before FollowApiStub, whose relation/v1/{follow_type} would take relation/v1/friend_list.
package stubs.server

object MemberCardApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("GET", "member/v1/member_card") { request ->
            val targetId = requireNotNull(request["target_id"]) { "target_id is required" }
            @Suppress("UNCHECKED_CAST")
            val member = server.table("members")[targetId] as Map<String, Any?>?
                ?: return@route mapOf("code" to 501001, "error" to "member not found")
            val me = MemberInfoApiStub.signedIn(server, request)
            val relation = server.table("relations")["$me:$targetId"] ?: "none"
            val friendType = if (me != null && me in friends(server, targetId)) "friends" else "no"
            mapOf("code" to 0, "data" to member + mapOf("relation_type" to relation, "friend_type" to friendType))
        }
        server.route("GET", "relation/v1/friend_list") { request ->
            val targetId = requireNotNull(request["target_id"]) { "target_id is required" }
            val list = friends(server, targetId).map { id ->
                @Suppress("UNCHECKED_CAST")
                val member = server.table("members")[id] as Map<String, Any?>?
                mapOf("member" to mapOf("id" to id, "nickname" to member?.get("nickname"), "avatar_url" to member?.get("avatar_url")))
            }
            mapOf("code" to 0, "data" to mapOf("friend_list" to list))
        }
    }

    fun friends(server: StubServer, id: String): List<String> {
        val relations = server.table("relations").filterValues { it != "none" }.keys
        return relations.filter { it.startsWith("$id:") }.map { it.substringAfter(':') }
            .filter { "$it:$id" in relations }.sorted()
    }
}
