// Stub server endpoints of the app's ChatApi (app/message/detail/ChatApi.kt): a chat's detail
// (msgs/v1/chat_detail), the conversation of chat_id seen from the signed-in member, made from the
// messages of table "msgs" (SyncApiStub) that the member sent or received in it: a chat between two
// members ("ctnormal") with the other member's fields from table "members". A chat holding none of
// the member's messages is not found. The chat's top card (msgs/v1/top_card): a member of table
// "members" (its fields as the card reads them: nickname, age, sex, avatar_url, info...).
// The hello bubbles (member/v1/bubble_hello): the phrases of table "hello_phrases" (id -> content,
// type; type 2 an AI phrase) in id order, less those the signed-in member already sent the target.
// The gift that unlocks a call with a member (relation/v1/call_unlock_gift): table
// "call_unlock_gifts" (member id -> gift_id, desc), the gift's fields from the gift panel's gifts.
// The reward states of messages (msgs/v1/get_msg_rewards): table "msg_rewards" (message id ->
// status, income, msg_tips), for the asked ids it holds. A member's common info
// (/member/v1/common_info): its status, avatar and nickname from table "members". A chat's friend
// event (msgs/v1/conversation_event): table "conversation_events" by chat id (friend_request_popup,
// effect). The chat float (task/v1/host_task_v1/chat_float_window): the signed-in host's task progress
// in chats, table "chat_float_windows" by member id (task_progress_list, circle_msg); none while empty.
// The chat task entry (ChatTaskApi, task/v1/chat_task_entry): the signed-in member's chat task, table
// "chat_tasks" by member id (role, url, user, task_detail); 404 while the member has none.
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
        server.route("GET", "member/v1/bubble_hello") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            val sent = server.table("msgs").values.map { it as Map<*, *> }
                .filter { it["member_id"] == me && it["receiver_id"] == request["target_id"] }.map { it["content"] }
            val phrases = server.table("hello_phrases").entries.sortedBy { it.key.toIntOrNull() ?: 0 }.map { it.key to it.value as Map<*, *> }
                .filter { (_, phrase) -> """{"content":"${phrase["content"]}"}""" !in sent }
            mapOf("code" to 0, "data" to mapOf("hello_msg" to phrases.map { (id, phrase) -> phrase + mapOf("id" to id) }))
        }
        server.route("GET", "relation/v1/call_unlock_gift") { request ->
            val unlock = server.table("call_unlock_gifts")[request["target_id"].orEmpty()] as? Map<*, *>
                ?: return@route mapOf("code" to 404, "error" to "no unlock gift for ${request["target_id"]}")
            val gift = server.table("gift_panel_tabs").values.flatMap { ((it as Map<*, *>)["list"] as? List<*>).orEmpty() }
                .filterIsInstance<Map<*, *>>().firstOrNull { (it["id"] as? Number)?.toInt() == (unlock["gift_id"] as Number).toInt() }
                ?: return@route mapOf("code" to 501001, "error" to "gift ${unlock["gift_id"]} is offline")
            mapOf("code" to 0, "data" to mapOf("desc" to unlock["desc"], "gift_info" to gift))
        }
        server.route("GET", "member/v1/common_info") { request ->
            val member = server.table("members")[request["target_id"].orEmpty()] as? Map<*, *>
                ?: return@route mapOf("code" to 501001, "error" to "member not found")
            mapOf("code" to 0, "data" to mapOf("status" to (member["status"] ?: 0), "avatar_url" to member["avatar_url"], "nickname" to member["nickname"]))
        }
        server.route("GET", "msgs/v1/conversation_event") { request ->
            mapOf("code" to 0, "data" to (server.table("conversation_events")[request["chat_id"].orEmpty()] ?: emptyMap<String, Any?>()))
        }
        server.route("GET", "task/v1/host_task_v1/chat_float_window") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            mapOf("code" to 0, "data" to (server.table("chat_float_windows")[me] ?: emptyMap<String, Any?>()))
        }
        server.route("GET", "task/v1/chat_task_entry") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            server.table("chat_tasks")[me]?.let { mapOf("code" to 0, "data" to it) } ?: mapOf("code" to 404, "error" to "no chat task")
        }
        server.route("POST", "msgs/v1/get_msg_rewards") { request ->
            val ids = request["msg_ids[]"].orEmpty().split(",")
            val rewards = ids.mapNotNull { id -> (server.table("msg_rewards")[id] as? Map<*, *>)?.plus("msg_id" to id) }
            mapOf("code" to 0, "data" to mapOf("msg_list" to rewards))
        }
    }
}
