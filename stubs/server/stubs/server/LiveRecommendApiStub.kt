// Stub server endpoints of the app's LiveRecommendApi (live/api/LiveRecommendApi.kt): the live tab's recommended
// rooms are the living rooms of table "live_rooms" (GiftTabConfigStub) that other members own, by room id, 20 a page,
// each with its owner's card from table "members"; tags (member ids) keep only those owners' rooms. The activity
// banners are table "activity_banners" (key -> index and items), by key. A living check succeeds while a room of
// that live id is living.
package stubs.server

object LiveRecommendApiStub : StubApi {
    const val PAGE_SIZE = 20

    override fun register(server: StubServer) {
        server.route("GET", "live/v1/recommend_lives") { request ->
            val me = MemberInfoApiStub.signedIn(server, request)
            val tags = request["tags"]?.split(",")?.filter { it.isNotEmpty() }
            val page = (request["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
            val lives = living(server).filter { ownerId(it) != me && (tags == null || ownerId(it) in tags) }
                .sortedBy { (it["room_id"] as? Number)?.toLong() ?: 0L }
                .drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).map { room ->
                    val owner = room["owner_member"] as? Map<*, *>
                    mapOf(
                        "room_id" to room["room_id"], "live_id" to room["live_id"], "mode" to room["mode"],
                        "label" to room["title"], "recommend_key" to "${request["tab"]}-${room["room_id"]}",
                        "member" to (server.table("members")[ownerId(room)] as? Map<*, *>).orEmpty() +
                            mapOf("id" to ownerId(room), "mic_audio_status" to owner?.get("mic_audio_status"))
                    )
                }
            mapOf("code" to 0, "data" to mapOf("lives" to lives))
        }
        server.route("GET", "live/v1/activity_banners") { _ ->
            mapOf("code" to 0, "data" to server.table("activity_banners").toSortedMap().values.toList())
        }
        server.route("GET", "live/v1/living_check") { request ->
            val liveId = request["live_id"]
            if (living(server).any { it["live_id"]?.toString() == liveId }) mapOf("code" to 0, "data" to mapOf("live_id" to liveId))
            else mapOf("code" to 404, "error" to "live $liveId has ended")
        }
    }

    private fun living(server: StubServer) =
        server.table("live_rooms").values.filterIsInstance<Map<*, *>>().filter { it["status"] == "living" }

    private fun ownerId(room: Map<*, *>) = (room["owner_member"] as? Map<*, *>)?.get("id")?.toString()
}
