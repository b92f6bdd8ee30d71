// Stub server endpoint of the app's LevelApi (live/level/api/LevelApi.kt): the signed-in member's
// wealth level, table "wealth_levels" (member id -> level, current_score, level_score, desc,
// button_text, button_img, bubble_show, bubble_img, bubble_text, h5_url); a member without an entry
// is at level 0 with no score.
package stubs.server

object WealthLevelApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("GET", "live/v1/wealth_level/progress") { request ->
            val memberId = MemberInfoApiStub.signedIn(server, request)
                ?: return@route mapOf("code" to 401, "error" to "not signed in")
            val level = server.table("wealth_levels")[memberId] as Map<*, *>? ?: mapOf("level" to 0, "current_score" to 0)
            mapOf("code" to 0, "data" to level)
        }
    }
}
