// Stub server endpoint of the app's MicQueueApi (live/mic/api/MicQueueApi.kt): a room's mic queue,
// kept per live id in table "mic_queues" (live id -> the member ids waiting); action 1 joins the
// queue, any other leaves it. A request without a live id or member is refused.
package stubs.server

object MicQueueApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("POST", "live/v1/mic/queue") { request ->
            val body = request.json(Map::class.java)
            val liveId = (body["live_id"] as? Number)?.toLong()?.takeIf { it > 0 }
            val target = body["target_id"] as? String
            if (liveId == null || target.isNullOrBlank()) return@route mapOf("code" to 400, "error" to "live_id and target_id are required")
            @Suppress("UNCHECKED_CAST")
            val queue = server.table("mic_queues").getOrPut(liveId.toString()) { mutableListOf<String>() } as MutableList<String>
            if ((body["action"] as? Number)?.toInt() == 1) {
                if (target !in queue) queue.add(target)
            } else {
                queue.remove(target)
            }
            mapOf("code" to 0, "data" to mapOf("total_count" to queue.size))
        }
    }
}
