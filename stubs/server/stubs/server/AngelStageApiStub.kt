// Stub server endpoint of the angel-7 stage (app/angel/stage/AngelStageApi.kt): the contributors to a
// stage member in a live, from table "angel_contributions" ("<live_id>:<target_id>" -> member id ->
// score), highest score first, ranked from 1, 20 a page, with the members' profiles (table "members")
// and the total score; the settlement of a live: each stage member with contributions, highest total
// first, with their top contributor as MVP.
package stubs.server

object AngelStageApiStub : StubApi {
    private const val PAGE_SIZE = 20

    private fun scores(server: StubServer, key: String) = (server.table("angel_contributions")[key] as? Map<*, *>).orEmpty()
        .map { (id, score) -> id.toString() to ((score as? Number)?.toLong() ?: 0L) }
        .sortedByDescending { it.second }

    private fun member(server: StubServer, id: String): Map<String, Any?> {
        val member = (server.table("members")[id] as? Map<*, *>).orEmpty()
        return mapOf("id" to id, "avatar_url" to member["avatar_url"], "nickname" to member["nickname"])
    }

    override fun register(server: StubServer) {
        server.route("GET", "activity/v1/angel/settle_info") { request ->
            val prefix = "${request["live_id"]}:"
            val hosts = server.table("angel_contributions").keys.filter { it.startsWith(prefix) }
                .map { it.removePrefix(prefix) to scores(server, it) }.filter { it.second.isNotEmpty() }
                .sortedByDescending { (_, scores) -> scores.sumOf { it.second } }
            val list = hosts.map { (hostId, scores) ->
                mapOf(
                    "host" to mapOf("score" to scores.sumOf { it.second }.toString(), "member" to member(server, hostId)),
                    "mvp" to mapOf("score" to scores.first().second.toString(), "member" to member(server, scores.first().first))
                )
            }
            mapOf("code" to 0, "data" to mapOf("member_list" to list))
        }
        server.route("GET", "activity/v1/angel/contribute_members") { request ->
            val key = "${request["live_id"]}:${request["target_id"]}"
            val scores = scores(server, key)
            val page = request["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
            val members = scores.withIndex().drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).map { (index, entry) ->
                mapOf("rank" to index + 1, "score" to entry.second.toString(), "member" to member(server, entry.first))
            }
            mapOf("code" to 0, "data" to mapOf("total_score" to scores.sumOf { it.second }.toString(), "contribute_members" to members))
        }
    }
}
