// Stub server endpoint of the app's NotificationApi (app/notification/NotificationApi.kt): the signed-in
// member's interaction notifications from table "notifications" (member id -> its notifications, newest
// first, each with the acting member's id as "member_id"), the acting member's fields from table
// "members". 20 a page; last_id "0" is the first page, another id the page after that notification.
package stubs.server

object NotificationApiStub : StubApi {
    private const val PAGE_SIZE = 20

    override fun register(server: StubServer) {
        server.route("GET", "msgs/v1/notification") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            val all = (server.table("notifications")[me] as? List<*>).orEmpty().map { it as Map<*, *> }
            val lastId = request["last_id"] ?: "0"
            val from = if (lastId == "0") 0 else all.indexOfFirst { it["id"].toString() == lastId } + 1
            val page = all.drop(from.coerceAtLeast(0)).take(PAGE_SIZE).map { row ->
                val memberId = row["member_id"]?.toString()
                val member = (server.table("members")[memberId] as? Map<*, *>).orEmpty()
                row + ("member" to member + ("id" to memberId))
            }
            mapOf("code" to 0, "data" to mapOf("list" to page))
        }
    }
}
