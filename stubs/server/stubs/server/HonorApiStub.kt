// Stub server endpoints of the app's HonorApi (app/honor/api/HonorApi.kt) for a member's medals: table
// "medals" (member id -> list of medals, each a map with collect_id, effect_id, content, expire_at
// and optionally schema, type and desc). The hall list of collect_type 5 (the medal wall) answers the
// member of table "members", the medal count and the collect ids; the detail answers the medals of the
// asked collect ids, grouped by collect id. Other collect types hold nothing here. The honorary titles
// are the member's medals and, as the rest, the medals of table "activity_medals" (key effect id ->
// map with content and desc) that the member doesn't hold.
package stubs.server

object HonorApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("GET", "activity/v1/collect_hall/list") { request ->
            val targetId = request["target_id"].orEmpty()
            val member = server.table("members")[targetId] as Map<*, *>?
                ?: return@route mapOf("code" to 501001, "error" to "member not found")
            val medals = if (request["collect_type"] == "5") medals(server, targetId) else emptyList()
            mapOf("code" to 0, "data" to mapOf(
                "member" to mapOf("id" to targetId, "nickname" to member["nickname"], "avatar" to member["avatar"]),
                "current_count" to medals.size,
                "collect_list" to medals.map { it["collect_id"] }.distinct().map { mapOf("collect_id" to it) },
            ))
        }
        server.route("GET", "activity/v1/collect_hall/detail") { request ->
            val asked = request["collect_ids"].orEmpty().split(",").filter { it.isNotBlank() }
            val groups = medals(server, request["target_id"].orEmpty())
                .filter { it["collect_id"].toString() in asked }
                .groupBy { it["collect_id"].toString() }
                .map { (collectId, items) ->
                    mapOf("collect_id" to collectId.toInt(), "collect_list" to items.map {
                        mapOf("expire_at" to it["expire_at"], "effect" to mapOf("id" to it["effect_id"],
                            "extra" to mapOf("content" to it["content"], "schema" to it["schema"], "type" to it["type"])))
                    })
                }
            mapOf("code" to 0, "data" to mapOf("collect_info_list" to groups))
        }
        server.route("GET", "activity/v1/activity_medals") { request ->
            val mine = medals(server, request["target_id"].orEmpty())
            val held = mine.map { it["effect_id"].toString() }.toSet()
            val rest = server.table("activity_medals").filterKeys { it !in held }.map { (id, value) ->
                (value as Map<*, *>).entries.associate { it.key.toString() to it.value } + ("effect_id" to id.toInt())
            }
            fun title(medal: Map<String, Any?>) =
                mapOf("effect" to mapOf("id" to medal["effect_id"], "extra" to mapOf("content" to medal["content"])), "desc" to medal["desc"])
            mapOf("code" to 0, "data" to mapOf("mine_medal_list" to mine.map(::title), "rest_medal_list" to rest.map(::title)))
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun medals(server: StubServer, memberId: String): List<Map<String, Any?>> =
        server.table("medals")[memberId] as List<Map<String, Any?>>? ?: emptyList()
}
