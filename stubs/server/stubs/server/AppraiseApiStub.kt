// Stub server endpoints of the app's AppraiseApi (appraise/api/AppraiseApi.kt): the rating popup is
// asked for until the signed-in member has rated the app; table "appraisals" holds the members who
// rated (member id -> true).
package stubs.server

object AppraiseApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("GET", "activity/v1/need_eval_pop") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            mapOf("code" to 0, "data" to mapOf("need_pop" to !server.table("appraisals").containsKey(me)))
        }
        server.route("POST", "activity/v1/eval") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            server.table("appraisals")[me] = true
            mapOf("code" to 0)
        }
    }
}
