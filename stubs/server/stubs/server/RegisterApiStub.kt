// Stub server endpoints of the app's RegisterApi (app/register/api/RegisterApi.kt): the inviter
// behind an invite code and binding one. A member's invite code is its member id (members are made
// by AuthApiStub's sign-in); its profile is what the server holds for it in "member_profile".
package stubs.server

object RegisterApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("GET", "relation/v1/share/inviter_profile") { request ->
            val code = request["invite_code"].orEmpty()
            if (!server.table("auth_member").containsValue(code)) {
                mapOf("code" to 40004, "error" to "no such invite code")
            } else {
                @Suppress("UNCHECKED_CAST")
                val profile = server.table("member_profile")[code] as Map<String, Any?>? ?: emptyMap()
                mapOf("code" to 0, "data" to profile + ("member_id" to code))
            }
        }
        server.route("POST", "relation/v1/share_invite/bind") { request ->
            val code = request.json(Map::class.java)["invite_code"]?.toString().orEmpty()
            if (!server.table("auth_member").containsValue(code)) mapOf("code" to 40004, "error" to "no such invite code")
            else mapOf("code" to 0)
        }
    }
}
