// Stub server endpoint of the live room's face report (app/live2/LiveApi.kt; its switch_fore_back is
// ApiServiceStub's): each report (room, live, mode, face status, face seconds) kept in table
// "face_status_reports" by room id, the latest last.
package stubs.server

object LiveApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("POST", "live/v1/room/face_status_report") { request ->
            val body = request.json(Map::class.java)
            val roomId = (body["room_id"] as Number?)?.toLong()?.toString() ?: return@route mapOf("code" to 400, "error" to "no room")
            @Suppress("UNCHECKED_CAST")
            val reports = server.table("face_status_reports").getOrPut(roomId) { mutableListOf<Any?>() } as MutableList<Any?>
            reports.add(body)
            mapOf("code" to 0)
        }
    }
}
