// Stub server endpoint of the angel-7 stage (app/angel/stage/AngelStageApi.kt): the contributors to a
// stage member in a live, from table "angel_contributions" ("<live_id>:<target_id>" -> member id ->
// score), highest score first, ranked from 1, 20 a page, with the members' profiles (table "members")
// and the total score.
package stubs.server

object AngelStageApiStub : StubApi {
    private const val PAGE_SIZE = 20

    override fun register(server: StubServer) {
        server.route("GET", "activity/v1/angel/contribute_members") { request ->
            val key = "${request["live_id"]}:${request["target_id"]}"
            val scores = (server.table("angel_contributions")[key] as? Map<*, *>).orEmpty()
                .map { (id, score) -> id.toString() to ((score as? Number)?.toLong() ?: 0L) }
                .sortedByDescending { it.second }
            val page = request["page"]?.toIntOrNull()?.coerceAtLeast(1) ?: 1
            val members = scores.withIndex().drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).map { (index, entry) ->
                val member = (server.table("members")[entry.first] as? Map<*, *>).orEmpty()
                mapOf(
                    "rank" to index + 1, "score" to entry.second.toString(),
                    "member" to mapOf("id" to entry.first, "avatar_url" to member["avatar_url"], "nickname" to member["nickname"])
                )
            }
            mapOf("code" to 0, "data" to mapOf("total_score" to scores.sumOf { it.second }.toString(), "contribute_members" to members))
        }
    }
}
