// Stub server endpoint of the app's Google auth (auth/api/AuthApi.kt): no Google service stands
// behind it, so an ID token signs in only when the server knows its account (table
// "google_accounts", id token -> account, set by a test); any other token is refused.
package stubs.server

object GoogleAuthApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("POST", "auth/v1/google_auth") { request ->
            val account = server.table("google_accounts")[request["id_token"].orEmpty()] as String?
                ?: return@route mapOf("code" to 40101, "error" to "google account not verified")
            AuthApiStub.issueCaptcha(server, account)
            AuthApiStub.signIn(server, account, AuthApiStub.captchaOf(server, account))
        }
    }
}
