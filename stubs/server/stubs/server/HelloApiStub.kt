// Stub server endpoints of the app's HelloApi (app/tordanor/repo/HelloApi.kt): the AI hellos offered to
// every member (table "ai_hellos": id -> content), and each member's own hellos (table "member_hellos":
// member id -> its hellos in their order, each {"id", "content"}), at most USER_LIMIT of them.
package stubs.server

object HelloApiStub : StubApi {
    const val USER_LIMIT = 5

    override fun register(server: StubServer) {
        server.route("GET", "member/v1/ai_hello") { _ ->
            val list = server.table("ai_hellos").entries.sortedBy { it.key }.map { mapOf("id" to it.key, "content" to it.value) }
            mapOf("code" to 0, "data" to mapOf("hello_msg" to list))
        }
        server.route("GET", "member/v1/member_hello") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            mapOf("code" to 0, "data" to mapOf("hello_msg" to hellos(server, me), "user_limit" to USER_LIMIT))
        }
        server.route("POST", "member/v1/member_add_hello") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            val content = request["content"].orEmpty().trim()
            val list = hellos(server, me)
            if (content.isEmpty() || list.size >= USER_LIMIT) return@route mapOf("code" to 400, "error" to "hello refused")
            val hello = mapOf("id" to "h${server.table("hello_ids").size + 1}", "content" to content)
            server.table("hello_ids")[hello.getValue("id")] = me
            server.table("member_hellos")[me] = list + hello
            mapOf("code" to 0, "data" to mapOf("hello_msg" to hello))
        }
        server.route("POST", "member/v1/member_del_hello") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            server.table("member_hellos")[me] = hellos(server, me).filter { it["id"] != request["id"] }
            mapOf("code" to 0)
        }
        server.route("POST", "member/v1/member_sort_hello") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            val order = request["ids"].orEmpty().split(",")
            server.table("member_hellos")[me] = hellos(server, me).sortedBy { order.indexOf(it["id"]).let { i -> if (i < 0) order.size else i } }
            mapOf("code" to 0)
        }
    }

    private fun hellos(server: StubServer, member: String): List<Map<*, *>> =
        (server.table("member_hellos")[member] as? List<*>).orEmpty().map { it as Map<*, *> }
}
