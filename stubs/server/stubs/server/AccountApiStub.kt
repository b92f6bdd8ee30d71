// Stub server endpoints of the app's AccountApi (account/AccountApi.kt) that the language switch
// calls: the languages the app may be shown in (table "languages": lang_sign -> shown name), and
// update_show_lang, which keeps the signed-in member's chosen language (table "show_langs").
package stubs.server

object AccountApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("GET", "member/v1/member_setting_config_list") { _ ->
            val languages = server.table("languages").map { (sign, text) -> mapOf("lang_sign" to sign, "show_lang_text" to text) }
            mapOf("code" to 0, "data" to mapOf("show_lang_list" to languages))
        }
        server.route("POST", "member/v1/update_show_lang") { request ->
            val memberId = MemberInfoApiStub.signedIn(server, request)
                ?: return@route mapOf("code" to 401, "error" to "not signed in")
            val sign = request.json(Map::class.java)["lang_sign"]?.toString()
            if (sign == null || sign !in server.table("languages")) return@route mapOf("code" to 400, "error" to "unsupported language $sign")
            server.table("show_langs")[memberId] = sign
            mapOf("code" to 0)
        }
    }
}
