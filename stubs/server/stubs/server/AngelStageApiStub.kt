// Stub server endpoint of the angel-7 stage (app/angel/stage/AngelStageApi.kt): the contributors to a
// stage member in a live, from table "angel_contributions" ("<live_id>:<target_id>" -> member id ->
// score), highest score first, ranked from 1, 20 a page, with the members' profiles (table "members")
// and the total score; the settlement of a live: each stage member with contributions, highest total
// first, with their top contributor as MVP; the presenter's stage controls on the room's angel stage
// (table "live_room_ext", room id -> "angel"): switching to the next stage (action 1: the first from
// none, none after the last; any other action ends the stages) and setting the stage's countdown.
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

    /** Applies change to the angel stage of the body's room and stores it; null when the room has none. */
    private fun updateAngel(server: StubServer, body: Map<*, *>, change: (Map<*, *>) -> Map<String, Any?>): Map<String, Any?>? {
        val roomId = (body["room_id"] as? Number)?.toLong()?.toString() ?: return null
        val ext = server.table("live_room_ext")[roomId] as? Map<*, *> ?: return null
        val angel = ext["angel"] as? Map<*, *> ?: return null
        val updated = angel.entries.associate { it.key.toString() to it.value } + change(angel)
        server.table("live_room_ext")[roomId] = ext.entries.associate { it.key.toString() to it.value } + ("angel" to updated)
        return updated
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
        server.route("POST", "live/v1/angel/switch_phase") { request ->
            val body = request.json(Map::class.java)
            val angel = updateAngel(server, body) { angel ->
                val stages = (angel["angel_stage_list"] as? List<*>).orEmpty().mapNotNull { ((it as? Map<*, *>)?.get("stage") as? Number)?.toInt() }
                val current = (angel["angel_stage"] as? Number)?.toInt() ?: 0
                val next = if ((body["action"] as? Number)?.toInt() == 1) stages.getOrNull(stages.indexOf(current) + 1) ?: 0 else 0
                mapOf("angel_stage" to next, "angel_countdown" to 0)
            } ?: return@route mapOf("code" to 400, "error" to "the room has no angel stage")
            mapOf("code" to 0, "data" to mapOf("activity_id" to angel["activity_id"], "angel_stage" to angel["angel_stage"]))
        }
        server.route("POST", "live/v1/angel/set_countdown") { request ->
            val body = request.json(Map::class.java)
            val end = System.currentTimeMillis() / 1000 + ((body["countdown_min"] as? Number)?.toLong() ?: 0L) * 60
            updateAngel(server, body) { mapOf("angel_countdown" to end) } ?: return@route mapOf("code" to 400, "error" to "the room has no angel stage")
            mapOf("code" to 0, "data" to mapOf("countdown_ts" to end))
        }
    }
}
