// Stub server endpoint of the app's MemberSearchApi (member/search/MemberSearchApi.kt): the members of
// table "members" whose nickname holds the query (case ignored) or whose member_id is the query, by id,
// other than the signed-in member, each with the live status of a living room it owns (see
// FootPrintApiStub) and its tags.
package stubs.server

object MemberSearchApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("GET", "member/v1/search") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            val query = request["query"].orEmpty().trim()
            val living = FootPrintApiStub.living(server)
            val list = server.table("members").entries.filter { (id, value) ->
                val member = value as? Map<*, *> ?: return@filter false
                id != me && query.isNotEmpty() && ((member["nickname"] as? String)?.contains(query, ignoreCase = true) == true ||
                    member["member_id"]?.toString() == query)
            }.sortedBy { it.key }.map { (id, value) ->
                val member = (value as Map<*, *>) + ("id" to id)
                mapOf("member" to member, "live_status" to living[id], "tags" to member["tags"])
            }
            mapOf("code" to 0, "data" to mapOf("list" to list))
        }
    }
}
