// Stub server endpoints of the app's MemberEditApi (app/memberedit/repo/MemberEditApi.kt): the edit
// page, profile_add (the prompts for the member's empty profile fields), and edit_info, which writes the sent fields (a "name[]" list field under "name") into the
// signed-in member of table "members" (see MemberInfoApiStub); the avatar upload is accepted.
package stubs.server

object MemberEditApiStub : StubApi {
    /** The edit prompts' categories and the member fields that they fill. */
    private val PROFILE_FIELDS = listOf("bio" to "intro", "height" to "height", "weight" to "weight", "hometown" to "hometown")

    override fun register(server: StubServer) {
        server.route("GET", "member/v1/edit_page") { request -> MemberInfoApiStub.mine(server, request) }
        server.route("POST", "member/v1/edit_info") { request ->
            val memberId = MemberInfoApiStub.signedIn(server, request)
            @Suppress("UNCHECKED_CAST")
            val member = memberId?.let { server.table("members")[it] as Map<String, Any?>? }
            if (memberId == null || member == null) return@route mapOf("code" to 401, "error" to "not signed in")
            val changes = request.params.mapKeys { it.key.removeSuffix("[]") }
                .mapValues { (key, value) -> if (key.endsWith("_list")) value.split(",").filter { it.isNotEmpty() } else value }
            server.table("members")[memberId] = member + changes
            MemberInfoApiStub.mine(server, request)
        }
        server.route("GET", "member/v1/profile_add") { request ->
            val memberId = MemberInfoApiStub.signedIn(server, request)
            @Suppress("UNCHECKED_CAST")
            val member = memberId?.let { server.table("members")[it] as Map<String, Any?>? }
                ?: return@route mapOf("code" to 401, "error" to "not signed in")
            // The categories whose member field is still empty, in the order the prompts come.
            val missing = PROFILE_FIELDS.filter { (_, field) -> member[field]?.toString().isNullOrEmpty() }
            mapOf("code" to 0, "data" to mapOf("info_list" to missing.map { (category, _) ->
                mapOf("category" to category, "title" to "Add your $category", "desc" to "for ${request["source"]}", "button" to "Save")
            }))
        }
        server.route("POST", "member/v1/avatar_upload") { request -> MemberInfoApiStub.mine(server, request) }
    }
}
