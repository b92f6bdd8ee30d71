// Stub server endpoint of the app's MessageFollowApi (message/follow/repo/MessageFollowApi.kt): the
// members the signed-in member follows, from table "relations" ("signedInId:targetId" -> relation
// type, see MemberDetailApiStub) and table "members". updated_at is the paging cursor: how many
// entries were handed out so far; the next page starts there.
package stubs.server

object MessageFollowApiStub : StubApi {
    const val PAGE_SIZE = 20

    override fun register(server: StubServer) {
        server.route("GET", "relation/v1/chat_follow_list") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            val followed = server.table("relations").entries
                .filter { it.key.startsWith("$me:") && it.value != "none" }
                .sortedBy { it.key }
            val from = request["updated_at"]?.toIntOrNull() ?: 0
            val page = followed.drop(from).take(PAGE_SIZE).map { (key, relation) ->
                val id = key.substringAfter(':')
                val member = server.table("members")[id] as? Map<*, *> ?: emptyMap<String, Any>()
                member + mapOf("id" to id, "relation_type" to relation)
            }
            mapOf("code" to 0, "data" to mapOf("updated_at" to from + page.size, "list" to page))
        }
    }
}
