// Stub server endpoint of the app's LiveEvaluateApi (api/LiveEvaluateApi.kt): the presenter evaluations members
// submit after a mic session, kept in table "live_evaluations" (key "member:live_id:mic_record_id", a later one
// replaces it) with the chosen comment type and the tag or text sent with it.
package stubs.server

object LiveEvaluateApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("POST", "live/v1/mic/comment") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            val liveId = request["live_id"].orEmpty()
            val type = request["comment_type"].orEmpty()
            if (liveId.isEmpty() || type.isEmpty()) return@route mapOf("code" to 400, "error" to "live_id and comment_type are needed")
            val micRecordId = request["mic_record_id"].orEmpty()
            server.table("live_evaluations")["$me:$liveId:$micRecordId"] = mapOf(
                "member_id" to me, "live_id" to liveId, "mic_record_id" to micRecordId,
                "comment_type" to type, "comment_content" to request["comment_content"]
            )
            mapOf("code" to 0)
        }
    }
}
