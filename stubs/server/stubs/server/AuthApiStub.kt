// Stub server endpoints of the app's AuthApi (auth/AuthApi.kt): phone sign-in. Sending a captcha
// issues a 4-digit code for the phone (kept in memory); signing in must send that code back and
// gives the phone's member, made on its first sign-in.
package stubs.server

import kotlin.random.Random

object AuthApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("POST", "auth/v1/send_phone_captcha") { request ->
            val phone = requireNotNull(request["phone_number"]?.takeIf { it.isNotBlank() }) { "phone_number is required" }
            val account = "phone:${request["country_code"].orEmpty()}$phone"
            mapOf("code" to 0, "data" to mapOf("sent" to issueCaptcha(server, account)))
        }
        server.route("POST", "auth/v1/phone_auth") { request ->
            val account = "phone:${request["country_code"].orEmpty()}${request["phone_number"].orEmpty()}"
            signIn(server, account, request["captcha"])
        }
    }

    /** Issues a new code for the account; returns true. */
    fun issueCaptcha(server: StubServer, account: String): Boolean {
        server.table("captcha")[account] = "%04d".format(Random.nextInt(10000))
        return true
    }

    /** The code last issued to the account, as the server's mail or text message would give it. */
    fun captchaOf(server: StubServer, account: String): String? = server.table("captcha")[account] as String?

    /**
     * Checks the captcha against the one issued (each is used once), then answers the account's
     * member: status 1 when the member has just been made and still has to register its profile.
     */
    fun signIn(server: StubServer, account: String, captcha: String?): Map<String, Any?> {
        val issued = server.table("captcha")[account]
        if (issued == null || issued != captcha) return mapOf("code" to 40001, "error" to "wrong verify code")
        server.table("captcha").remove(account)
        val members = server.table("auth_member")
        val isNew = !members.containsKey(account)
        val memberId = members.getOrPut(account) { (100000 + members.size).toString() } as String
        val token = "token-$memberId-${Random.nextInt(1_000_000)}"
        server.table("auth_token")[token] = memberId
        // A returning member's token signs its requests (MemberInfoApiStub); a new one's once it registers.
        if (!isNew) server.table("tokens")[token] = memberId
        return mapOf(
            "code" to 0,
            "data" to mapOf(
                "code" to token,
                "auth_id" to token,
                "member_id" to memberId,
                "token" to token,
                "status" to if (isNew) 1 else 0,
                "im_token" to "im-$memberId"
            )
        )
    }
}
