// Stub server endpoints of the app's UgcApi (app/member/ugc/UgcApi.kt; its member/v1/search is
// MemberSearchApiStub's, its gift/v1/receive_gift_list GuardianApiStub's): the UGC activities (table
// "ugc_activities", activity id -> its fields) and the UGC cards members share (table "ugc_shares"); a
// share needs a signed-in member, a known activity and at least one target.
package stubs.server

object UgcApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("GET", "activity/v1/ugc_list") { request ->
            val list = listOfNotNull(server.table("ugc_activities")[request["ids"].orEmpty()])
            mapOf("code" to 0, "data" to mapOf("show_entry" to list.isNotEmpty(), "total" to list.size, "list" to list))
        }
        server.route("POST", "activity/v1/multi_share_ugc_card") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            val body = request.json(Map::class.java)
            val activityId = (body["activity_id"] as? Number)?.toLong()?.toString()
            val targets = (body["target_ids"] as? List<*>).orEmpty().map { it.toString() }
            when {
                activityId == null || server.table("ugc_activities")[activityId] == null ->
                    mapOf("code" to 404, "error" to "no such activity")
                targets.isEmpty() -> mapOf("code" to 400, "error" to "no one to share with")
                else -> {
                    val shares = server.table("ugc_shares")
                    shares["${shares.size}"] = mapOf("member_id" to me, "activity_id" to activityId, "target_ids" to targets, "message" to body["message"])
                    mapOf("code" to 0, "data" to null)
                }
            }
        }
    }
}
