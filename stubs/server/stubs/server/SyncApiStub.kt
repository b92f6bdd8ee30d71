// Stub server endpoint of the app's SyncApi (im/datasource/SyncApi.kt): the messages of table
// "msgs" (message id -> fields id, chat_id, member_id, receiver_id, msg_type, content, created_at)
// that the signed-in member sent or received, after msg_id and of chat_id ("0": every chat), in id
// order, PAGE at a time, each with its conversation seen from that member (the other member's
// fields from table "members"). Messages are plain text (encryption_type "0").
package stubs.server

object SyncApiStub : StubApi {
    private const val PAGE = 20

    override fun register(server: StubServer) {
        server.route("GET", "msgs/v1/sync") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            val after = request["msg_id"]?.toLongOrNull() ?: 0L
            val chatId = request["chat_id"] ?: "0"
            @Suppress("UNCHECKED_CAST")
            val mine = server.table("msgs").values.map { it as Map<String, Any?> }
                .filter { it["member_id"] == me || it["receiver_id"] == me }
                .filter { chatId == "0" || it["chat_id"] == chatId }
                .filter { (it["id"] as String).toLong() > after }
                .sortedBy { (it["id"] as String).toLong() }
            val page = mine.take(PAGE).map { msg ->
                val other = (if (msg["member_id"] == me) msg["receiver_id"] else msg["member_id"]) as String
                val user = (server.table("members")[other] as? Map<*, *>).orEmpty() + mapOf("id" to other)
                msg + mapOf("encryption_type" to "0", "msg_preview" to msg["content"],
                    "conversation" to mapOf("chat_id" to msg["chat_id"], "user" to user))
            }
            mapOf("code" to 0, "data" to mapOf("msgs" to page, "over" to if (mine.size > PAGE) 0 else 1))
        }
    }
}
