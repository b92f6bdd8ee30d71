// Stub server endpoints of the app's MemberInfoApi (app/member/MemberInfoApi.kt): the signed-in
// member, found by the Authorization token in table "tokens" (token -> member id) and read from
// table "members" (member id -> the member's fields), and a member's honour wall entrances, kept per
// member in table "collect_hall" (member id -> list of entrances).
package stubs.server

object MemberInfoApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("GET", "member/v1/mine") { request ->
            val token = request.headers.entries.firstOrNull { it.key.equals("Authorization", true) }?.value.orEmpty()
            val memberId = server.table("tokens")[token.removePrefix("Bearer ").trim()]
            val member = memberId?.let { server.table("members")[it] }
            if (member == null) mapOf("code" to 401, "error" to "not signed in")
            else mapOf("code" to 0, "data" to member)
        }
        server.route("GET", "activity/v1/collect_hall/entrance") { request ->
            val targetId = requireNotNull(request["target_id"]) { "target_id is required" }
            mapOf("code" to 0, "data" to mapOf("collect_list" to (server.table("collect_hall")[targetId] ?: emptyList<Any>())))
        }
    }
}
