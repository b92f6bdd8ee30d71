package stubs.server

/**
 * The login token refresh that the app's TokenRefresher posts ({"code": user token, "id": user
 * id}): a new token for the member, which is then the one the server takes; the member's former
 * tokens are expired (refused with 401 by StubServer). A blank id or code, or a code other than
 * the member's login token (table "login_tokens", when the server holds one), is refused.
 */
object TokenApiStub : StubApi {
    const val PATH = "auth/v1/refresh_token"
    /** Tokens the server no longer takes. */
    const val EXPIRED = "expired_tokens"

    override fun register(server: StubServer) {
        server.route("POST", PATH) { request ->
            val sent = request.json(Map::class.java)
            val id = sent["id"]?.toString().orEmpty()
            val code = sent["code"]?.toString().orEmpty()
            val loginToken = server.table("login_tokens")[id]
            if (id.isBlank() || code.isBlank()) {
                mapOf("code" to 401001, "error" to "no member to refresh")
            } else if (loginToken != null && loginToken != code) {
                mapOf("code" to 401002, "error" to "login expired")
            } else {
                val tokens = server.table("member_tokens")
                (tokens[id] as? String)?.let { server.table(EXPIRED)[it] = true }
                val token = "token-$id-${server.table(EXPIRED).size + 1}"
                tokens[id] = token
                mapOf("code" to 0, "data" to mapOf("token" to token))
            }
        }
    }
}
