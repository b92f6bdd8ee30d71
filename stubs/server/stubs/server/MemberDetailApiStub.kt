// Stub server endpoints of the app's MemberDetailApi (memberdetail/MemberDetailApi.kt): a member's
// detail from table "members" (see MemberInfoApiStub) with the signed-in member's relation to it,
// kept in table "relations" ("signedInId:targetId" -> relation type, else "none"), and the
// unfriended info of a member from table "unfriended" (member id -> list of items). Viewing another
// member's detail records the visit in table "visits" (see BelneDorApiStub).
package stubs.server

object MemberDetailApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("GET", "member/v1/info") { request ->
            val targetId = requireNotNull(request["target_id"]) { "target_id is required" }
            @Suppress("UNCHECKED_CAST")
            val member = server.table("members")[targetId] as Map<String, Any?>?
            if (member == null) return@route mapOf("code" to 501001, "error" to "member not found")
            val relation = server.table("relations")["${MemberInfoApiStub.signedIn(server, request)}:$targetId"] ?: "none"
            MemberInfoApiStub.signedIn(server, request)?.takeIf { it != targetId }?.let { server.table("visits")["$it:$targetId"] = System.currentTimeMillis() / 1000 }
            mapOf("code" to 0, "data" to member + ("relation_type" to relation))
        }
        server.route("GET", "relation/v1/dismiss_friend_info") { request ->
            val targetId = requireNotNull(request["target_id"]) { "target_id is required" }
            mapOf("code" to 0, "data" to mapOf("info" to (server.table("unfriended")[targetId] ?: emptyList<Any>())))
        }
    }
}
