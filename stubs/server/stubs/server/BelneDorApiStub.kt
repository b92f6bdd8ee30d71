// Stub server endpoint of the app's BelneDorApi (app/visitor2/BelneDorApi.kt): the members who
// viewed the signed-in member's detail (table "visits": "visitorId:visitedId" -> epoch seconds of
// the last view, written by MemberDetailApiStub's member/v1/info), newest first, 20 a page; min_time
// is the cursor: the page holds the visits before it (all when 0), the answer's min_time is the
// oldest visit of a full page, else 0. Registered before FollowApiStub, whose relation/v1/{follow_type}
// would take this path.
package stubs.server

object BelneDorApiStub : StubApi {
    const val PAGE_SIZE = 20

    override fun register(server: StubServer) {
        server.route("GET", "relation/v1/recent_visitors_t") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            val before = request["min_time"]?.toLongOrNull() ?: 0L
            val visits = server.table("visits").entries.filter { it.key.endsWith(":$me") }
                .map { it.key.substringBefore(':') to (it.value as Number).toLong() }
                .filter { before <= 0 || it.second < before }
                .sortedByDescending { it.second }.take(PAGE_SIZE)
            val list = visits.mapIndexed { index, (id, time) ->
                mapOf(
                    "id" to index + 1,
                    "member" to ((server.table("members")[id] as? Map<*, *>).orEmpty() + ("id" to id)),
                    "read_at_timestamp" to time,
                    "recommend_key" to "visitor-$id"
                )
            }
            mapOf("code" to 0, "data" to mapOf("list" to list, "min_time" to if (visits.size == PAGE_SIZE) visits.last().second else 0L))
        }
    }
}
