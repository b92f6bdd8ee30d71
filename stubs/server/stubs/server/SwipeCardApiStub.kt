// Stub server endpoints of the app's SwipeCardApi (message/swipe/api/SwipeCardApi.kt): the say-hello
// cards, one for each asked member that table "members" knows (member id -> nickname, avatar_url,
// age, sex, intro, online, ...), and the greeting texts of table "greetings" (id -> text), in id
// order; "default" asks for the first one only. The swipe reports (data/v1/reporting) are
// LiveRoom1v1ApiStub's table "reports".
package stubs.server

object SwipeCardApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("GET", "msgs/v1/sliding_card") { request ->
            val ids = request["target_ids[]"].orEmpty().split(",").filter { it.isNotEmpty() }
            val cards = ids.mapNotNull { id ->
                @Suppress("UNCHECKED_CAST")
                (server.table("members")[id] as? Map<String, Any?>)?.let { mapOf("id" to id) + it }
            }
            mapOf("code" to 0, "data" to mapOf("member_detail_list" to cards))
        }
        server.route("GET", "msgs/v1/sliding_card_text") { request ->
            val texts = server.table("greetings").entries.sortedBy { it.key.toLongOrNull() ?: 0 }
                .map { mapOf("id" to it.key.toLong(), "text" to it.value) }
            mapOf("code" to 0, "data" to if (request["default"] == "1") texts.take(1) else texts)
        }
    }
}
