// Stub server endpoint of the app's RelationLineApi (relationdata/RelationLineApi.kt): the bound
// relations between members, kept in table "relation_lines" (key "memberId:targetId" -> category,
// level, high_level). Asked for pairs, it answers the relations it holds for them, either way round.
package stubs.server

object RelationLineApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("POST", "relation/v1/relation_lines") { request ->
            val pairs = (request.json(Map::class.java)["pairs"] as? List<*>).orEmpty().mapNotNull { it as? List<*> }
            val table = server.table("relation_lines")
            val lines = pairs.mapNotNull { pair ->
                val a = pair.getOrNull(0)?.toString() ?: return@mapNotNull null
                val b = pair.getOrNull(1)?.toString() ?: return@mapNotNull null
                val row = (table["$a:$b"] ?: table["$b:$a"]) as? Map<*, *> ?: return@mapNotNull null
                mapOf("member_id" to a, "target_id" to b, "category" to row["category"], "level" to row["level"], "high_level" to row["high_level"])
            }
            mapOf("code" to 0, "data" to lines)
        }
    }
}
