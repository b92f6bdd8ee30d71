// Stub server endpoints of the app's FollowApi (app/follow/FollowApi.kt): the signed-in member's
// relation lists from table "relations" ("signedInId:targetId" -> relation type, see
// MemberDetailApiStub) and table "members": "follow" the members it follows, "fans" those following
// it, "friend" those both ways; 20 a page, page 1 first. Its {follow_type} path takes the relation/v1
// paths that no endpoint names literally (the server tries literal paths first).
package stubs.server

object FollowApiStub : StubApi {
    const val PAGE_SIZE = 20

    override fun register(server: StubServer) {
        server.route("GET", "relation/v1/{follow_type}") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            val relations = server.table("relations").filterValues { it != "none" }
            val following = relations.keys.filter { it.startsWith("$me:") }.map { it.substringAfter(':') }.toSet()
            val fans = relations.keys.filter { it.endsWith(":$me") }.map { it.substringBefore(':') }.toSet()
            val ids = when (request["follow_type"]) {
                "follow" -> following
                "fans" -> fans
                "friend" -> following intersect fans
                else -> return@route mapOf("code" to 404, "error" to "no list ${request["follow_type"]}")
            }.sorted()
            val page = (request["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
            val list = ids.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).map { id ->
                val member = server.table("members")[id] as? Map<*, *> ?: emptyMap<String, Any>()
                member + mapOf("id" to id, "recommend_key" to id, "relation_type" to (relations["$me:$id"] ?: "none"))
            }
            mapOf("code" to 0, "data" to mapOf("list" to list))
        }
    }
}
