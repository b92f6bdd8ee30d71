// Stub server endpoints of the app's MemberMineApi (app/member/repo/MemberMineApi.kt): the mine tab's page, the
// signed-in member's row of table "members" with its id. Its relation counts (ConversationApiStub) and avatar
// upload (MemberEditApiStub) are served with the APIs that share their paths.
package stubs.server

object MemberMineApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("GET", "member/v1/mine_page") { request ->
            val me = MemberInfoApiStub.signedIn(server, request)
            val member = me?.let { server.table("members")[it] as? Map<*, *> }
                ?: return@route mapOf("code" to 401, "error" to "not signed in")
            mapOf("code" to 0, "data" to member + ("id" to me))
        }
    }
}
