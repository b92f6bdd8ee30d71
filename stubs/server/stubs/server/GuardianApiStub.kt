// Stub server endpoints of the app's GuardianApi (guardian/GuardianApi.kt): the gifts members received,
// table "received_gifts" (each a map with from, to, gift_url, content, score and created_at in
// seconds). A member's received gifts are answered newest first, those before min_time when it is
// given, page_size of them. A member's guardian rank sums each sender's scores of the gifts sent to
// them, all of them (rank_type 0) or those of the last seven days (1), highest first, page_size of
// them from min_score up; the signed-in member's own place is answered as mine_rank. Senders are the
// members of table "members" (their id also under "memider_id", the key the UGC page's bean reads).
// A target_id that is a login token (the UGC page sends the signed-in member's), or none, asks for the
// signed-in member's gifts.
package stubs.server

object GuardianApiStub : StubApi {
    private const val WEEK_SECONDS = 7 * 24 * 3600L

    override fun register(server: StubServer) {
        server.route("GET", "gift/v1/receive_gift_list") { request ->
            // The UGC share page asks with the signed-in member's token (empty when it has none): their own gifts.
            val asked = request["target_id"].orEmpty()
            val target = server.table("tokens")[asked] as String? ?: asked.ifEmpty { MemberInfoApiStub.signedIn(server, request).orEmpty() }
            val minTime = request["min_time"]?.toLongOrNull() ?: 0L
            val gifts = received(server, target)
                .filter { minTime <= 0 || (it["created_at"] as Number).toLong() < minTime }
                .sortedByDescending { (it["created_at"] as Number).toLong() }
                .take(request["page_size"]?.toIntOrNull() ?: 10)
                .map { mapOf("content" to it["content"], "created_at" to it["created_at"], "gift_url" to it["gift_url"], "member" to member(server, it["from"].toString())) }
            mapOf("code" to 0, "data" to gifts)
        }
        server.route("GET", "relation/v1/guardian_rank_list") { request ->
            val since = if (request["rank_type"] == "1") System.currentTimeMillis() / 1000 - WEEK_SECONDS else Long.MIN_VALUE
            val minScore = request["min_score"]?.toLongOrNull() ?: 0L
            val ranks = received(server, request["target_id"].orEmpty())
                .filter { (it["created_at"] as Number).toLong() >= since }
                .groupBy { it["from"].toString() }
                .mapValues { (_, gifts) -> gifts.sumOf { (it["score"] as Number).toLong() } }
                .entries.sortedByDescending { it.value }
                .mapIndexed { index, (from, score) -> mapOf("rank" to "${index + 1}", "score" to "$score", "member" to member(server, from)) }
            val me = MemberInfoApiStub.signedIn(server, request)
            mapOf("code" to 0, "data" to mapOf(
                "tips" to if (request["rank_type"] == "1") "Guardians of this week" else "Guardians of all time",
                "rank_list" to ranks.filter { it["score"].toString().toLong() >= minScore }.take(request["page_size"]?.toIntOrNull() ?: 100),
                "mine_rank" to ranks.firstOrNull { (it["member"] as Map<*, *>)["id"] == me },
            ))
        }
    }

    @Suppress("UNCHECKED_CAST")
    private fun received(server: StubServer, target: String): List<Map<String, Any?>> =
        server.table("received_gifts").values.map { it as Map<String, Any?> }.filter { it["to"].toString() == target }

    private fun member(server: StubServer, id: String): Map<String, Any?> {
        val member = server.table("members")[id] as Map<*, *>?
        return mapOf("id" to id, "memider_id" to id, "nickname" to member?.get("nickname"), "avatar_url" to member?.get("avatar_url"),
            "age" to member?.get("age"), "sex" to member?.get("sex"))
    }
}
