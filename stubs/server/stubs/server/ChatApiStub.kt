// Stub server endpoints of the app's ChatApi (app/message/detail/ChatApi.kt): a chat's detail
// (msgs/v1/chat_detail), the conversation of chat_id seen from the signed-in member, made from the
// messages of table "msgs" (SyncApiStub) that the member sent or received in it: a chat between two
// members ("ctnormal") with the other member's fields from table "members". A chat holding none of
// the member's messages is not found. The chat's top card (msgs/v1/top_card): a member of table
// "members" (its fields as the card reads them: nickname, age, sex, avatar_url, info...).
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
        server.route("GET", "msgs/v1/top_card") { request ->
            val targetId = requireNotNull(request["target_id"]) { "target_id is required" }
            val member = server.table("members")[targetId] as Map<*, *>? ?: return@route mapOf("code" to 501001, "error" to "member not found")
            mapOf("code" to 0, "data" to member + mapOf("member_id" to targetId))
        }
    }
}
