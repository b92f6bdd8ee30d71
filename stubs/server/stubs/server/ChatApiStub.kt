// Stub server endpoints of the app's ChatApi (app/message/detail/ChatApi.kt): a chat's detail
// (msgs/v1/chat_detail), the conversation of chat_id seen from the signed-in member, made from the
// messages of table "msgs" (SyncApiStub) that the member sent or received in it: a chat between two
// members ("ctnormal") with the other member's fields from table "members". A chat holding none of
// the member's messages is not found.
package stubs.server

object ChatApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("GET", "msgs/v1/chat_detail") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            val chatId = request["chat_id"]
            val msg = server.table("msgs").values.map { it as Map<*, *> }
                .firstOrNull { it["chat_id"] == chatId && (it["member_id"] == me || it["receiver_id"] == me) }
                ?: return@route mapOf("code" to 404, "error" to "no chat $chatId")
            val other = (if (msg["member_id"] == me) msg["receiver_id"] else msg["member_id"]) as String
            val user = (server.table("members")[other] as? Map<*, *>).orEmpty() + mapOf("id" to other)
            mapOf("code" to 0, "data" to mapOf("chat_id" to chatId, "conversation_type" to "ctnormal", "user" to user))
        }
    }
}
