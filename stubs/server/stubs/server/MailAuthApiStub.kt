// Stub server endpoints of the app's MailAuthApi (app/auth/api/MailAuthApi.kt): email sign-in with
// a verify code the server issues for the address and the client sends back (see AuthApiStub).
package stubs.server

object MailAuthApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("POST", "auth/v1/send_mail_captcha") { request ->
            val email = requireNotNull(request["email"]?.takeIf { it.contains("@") }) { "a valid email is required" }
            mapOf("code" to 0, "data" to mapOf("sent" to AuthApiStub.issueCaptcha(server, "mail:$email")))
        }
        server.route("POST", "auth/v1/mail_auth") { request ->
            AuthApiStub.signIn(server, "mail:${request["email"].orEmpty()}", request["captcha"])
        }
    }
}
