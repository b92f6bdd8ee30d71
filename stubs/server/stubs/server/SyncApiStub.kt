// Stub server endpoint of the app's SyncApi (im/datasource/SyncApi.kt): the messages of table
// "msgs" (message id -> fields id, chat_id, member_id, receiver_id, msg_type, content, created_at)
// that the signed-in member sent or received, after msg_id and of chat_id ("0": every chat), in id
// order, PAGE at a time, each with its conversation seen from that member (the other member's
// fields from table "members"). Messages are plain text (encryption_type "0"); a Text message's
// content is its card, {"content": text}. msgs/v1/send stores a text message of the signed-in member
// under the next id and answers it with its conversation; the client's temporary id comes back as
// extra's send_id.
package stubs.server

import com.google.gson.Gson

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
                msg + mapOf("encryption_type" to "0", "msg_preview" to preview(msg),
                    "conversation" to mapOf("chat_id" to msg["chat_id"], "user" to user))
            }
            mapOf("code" to 0, "data" to mapOf("msgs" to page, "over" to if (mine.size > PAGE) 0 else 1))
        }
        server.route("POST", "msgs/v1/send") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            val parts = parts(request)
            val msgs = server.table("msgs")
            val id = synchronized(msgs) {
                ((msgs.keys.mapNotNull { it.toLongOrNull() }.maxOrNull() ?: 100L) + 1).toString().also { msgs[it] = emptyMap<String, Any?>() }
            }
            val msg = mapOf("id" to id, "chat_id" to parts["chat_id"], "member_id" to me, "receiver_id" to parts["receiver_id"],
                "msg_type" to parts["content_type"],
                "content" to parts["content"].orEmpty().let { if (parts["content_type"] == "Text") Gson().toJson(mapOf("content" to it)) else it },
                "created_at" to System.currentTimeMillis().toString(),
                "extra" to Gson().toJson(mapOf("send_id" to parts["client_send_time"])))
            msgs[id] = msg
            mapOf("code" to 0, "data" to msg + mapOf("encryption_type" to "0", "conversation" to mapOf("chat_id" to msg["chat_id"])))
        }
    }

    /** A message's preview in the conversation list: a Text card's text, else its content. */
    private fun preview(msg: Map<String, Any?>): Any? = msg["content"].let { content ->
        if (msg["msg_type"] != "Text") content
        else runCatching { Gson().fromJson(content as String, Map::class.java)["content"] }.getOrNull() ?: content
    }

    /** The text fields of a multipart/form-data body. */
    private fun parts(request: StubRequest): Map<String, String> {
        val boundary = request.headers["content-type"].orEmpty().substringAfter("boundary=", "").trim('"')
        if (boundary.isEmpty()) return request.params
        return request.body.split("--$boundary").mapNotNull { part ->
            val name = Regex("name=\"([^\"]*)\"").find(part.substringBefore("\r\n\r\n"))?.groupValues?.get(1)
            name?.let { it to part.substringAfter("\r\n\r\n").removeSuffix("\r\n") }
        }.toMap()
    }
}
