// Stub server endpoint of the app's GoldenLoveApi (api/GoldenLoveApi.kt): the golden love weekly rank,
// kept in table "gold_love_weekly" under "week" (date_text, gift_image_url, the senders in "list" with
// their gold_love_amount, reward_info); the senders are answered highest amount first.
package stubs.server

object GoldenLoveApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("GET", "activity/v1/gold_love_weekly") { request ->
            requireNotNull(request["member_id"]) { "member_id is required" }
            @Suppress("UNCHECKED_CAST")
            val week = server.table("gold_love_weekly")["week"] as? Map<String, Any?> ?: emptyMap()
            @Suppress("UNCHECKED_CAST")
            val senders = (week["list"] as? List<Map<String, Any?>>).orEmpty()
            mapOf("code" to 0, "data" to week + ("list" to senders.sortedByDescending { it["gold_love_amount"]?.toString()?.toLongOrNull() ?: 0L }))
        }
    }
}
