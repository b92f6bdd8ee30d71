// Stub server endpoints of the app's MemberInfoApi (app/member/MemberInfoApi.kt): the signed-in
// member, found by the Authorization token in table "tokens" (token -> member id) and read from
// table "members" (member id -> the member's fields), and a member's honour wall entrances, kept per
// member in table "collect_hall" (member id -> list of entrances).
package stubs.server

object MemberInfoApiStub : StubApi {
    /** The id of the member whose token the request carries, or null. */
    fun signedIn(server: StubServer, request: StubRequest): String? {
        val token = request.headers.entries.firstOrNull { it.key.equals("Authorization", true) }?.value.orEmpty()
        return server.table("tokens")[token.removePrefix("Bearer ").trim()] as String?
    }

    /** The signed-in member's fields as the envelope's data, or a 401 answer. */
    fun mine(server: StubServer, request: StubRequest): Any {
        val member = signedIn(server, request)?.let { server.table("members")[it] }
        return if (member == null) mapOf("code" to 401, "error" to "not signed in") else mapOf("code" to 0, "data" to member)
    }

    override fun register(server: StubServer) {
        server.route("GET", "member/v1/mine") { request -> mine(server, request) }
        server.route("GET", "activity/v1/collect_hall/entrance") { request ->
            val targetId = requireNotNull(request["target_id"]) { "target_id is required" }
            mapOf("code" to 0, "data" to mapOf("collect_list" to (server.table("collect_hall")[targetId] ?: emptyList<Any>())))
        }
    }
}
