// Stub server endpoints of the app's RegisterApi (app/register/api/RegisterApi.kt): the inviter
// behind an invite code and binding one; create_member, which makes the signed-in new account's
// member (table "members", its token in "tokens", as MemberInfoApiStub reads them) from the sent
// multipart fields. A member's invite code is its member id (members are made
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
        server.route("POST", "auth/v1/create_member") { request ->
            val fields = formFields(request)
            val authId = fields["auth_id"].orEmpty()
            val memberId = server.table("auth_token")[authId] as String?
                ?: return@route mapOf("code" to 401, "error" to "not signed in")
            server.table("tokens")[authId] = memberId
            server.table("members")[memberId] = mapOf(
                "id" to memberId, "nickname" to fields["nickname"], "sex" to fields["gender"]?.toIntOrNull(),
                "height" to fields["height"], "weight" to fields["weight"], "birthday" to fields["birth_day"],
            )
            mapOf("code" to 0, "data" to mapOf(
                "member_id" to memberId, "token" to authId, "code" to authId, "im_token" to "im-$memberId",
                "sex" to (fields["gender"]?.toIntOrNull() ?: 0),
            ))
        }
        server.route("POST", "relation/v1/share_invite/bind") { request ->
            val code = request.json(Map::class.java)["invite_code"]?.toString().orEmpty()
            if (!server.table("auth_member").containsValue(code)) mapOf("code" to 40004, "error" to "no such invite code")
            else mapOf("code" to 0)
        }
    }

    /** The text fields of a multipart/form-data body, by name (a file part's bytes are left out). */
    private fun formFields(request: StubRequest): Map<String, String> {
        val boundary = request.headers["content-type"].orEmpty().substringAfter("boundary=", "").trim('"')
        if (boundary.isEmpty()) return emptyMap()
        return request.body.split("--$boundary").mapNotNull { part ->
            val head = part.substringBefore("\r\n\r\n")
            val name = Regex("name=\"([^\"]*)\"").find(head)?.groupValues?.get(1)
            if (name == null || "filename=" in head) null
            else name to part.substringAfter("\r\n\r\n").removeSuffix("\r\n")
        }.toMap()
    }
}
