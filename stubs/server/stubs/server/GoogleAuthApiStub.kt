// Stub server endpoints of the app's Google auth (auth/api/AuthApi.kt) and Facebook auth
// (login/facebook/FacebookAuthApi.kt): no Google or Facebook service stands behind them, so a
// token signs in only when the server knows its account (tables "google_accounts" by ID token,
// "facebook_accounts" by access token, token -> account, set by a test); any other is refused.
package stubs.server

object GoogleAuthApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("POST", "auth/v1/google_auth") { request ->
            val account = server.table("google_accounts")[request["id_token"].orEmpty()] as String?
                ?: return@route mapOf("code" to 40101, "error" to "google account not verified")
            AuthApiStub.issueCaptcha(server, account)
            AuthApiStub.signIn(server, account, AuthApiStub.captchaOf(server, account))
        }
        server.route("POST", "auth/v1/facebook_auth") { request ->
            val account = server.table("facebook_accounts")[request["input_token"].orEmpty()] as String?
                ?: return@route mapOf("code" to 40102, "error" to "facebook account not verified")
            AuthApiStub.issueCaptcha(server, account)
            AuthApiStub.signIn(server, account, AuthApiStub.captchaOf(server, account))
        }
    }
}
