// Stub server endpoints of the app's RoomInputApi (app/roominput/RoomInputApi.kt): the room's chat
// messages, kept per room in table "room_msgs" (room id -> list of contents), refused with a blank
// content, an unknown room (room_id 0) or while the sender is gagged (table "gags": room id/member
// id -> gag end in epoch seconds); the answer carries the sender's card from table "members". In a
// live room of "live_rooms" the message is told to the room's IM chat room (NimHub) as a text.
// The input's decoration entrance: a room's gift avatar frame (table "gift_inlets": room id -> static,
// dynamic, gift_id), none when the room has none.
package stubs.server

import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum

object RoomInputApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("POST", "live/v1/room/push_msg") { request ->
            val body = request.json(Map::class.java)
            val roomId = (body["room_id"] as? Number)?.toLong() ?: 0
            val content = body["content"] as? String
            val memberId = MemberInfoApiStub.signedIn(server, request)
            val gagEnd = (server.table("gags")["$roomId/$memberId"] as? Number)?.toLong() ?: 0
            when {
                roomId <= 0 -> mapOf("code" to 404, "error" to "no such room")
                content.isNullOrBlank() -> mapOf("code" to 400, "error" to "content is required")
                gagEnd * 1000 > System.currentTimeMillis() -> mapOf("code" to 403, "error" to "gagged")
                else -> {
                    @Suppress("UNCHECKED_CAST")
                    val messages = server.table("room_msgs").getOrPut("$roomId") { mutableListOf<String>() } as MutableList<String>
                    messages += content
                    val member = memberId?.let { server.table("members")[it] as? Map<*, *> }
                    val ext = mapOf("account" to memberId, "avatar" to member?.get("avatar"), "nickname" to member?.get("nickname"))
                    val chatRoomId = (server.table("live_rooms")["$roomId"] as? Map<*, *>)?.get("chat_room_id") as? String
                    if (chatRoomId != null) {
                        @Suppress("UNCHECKED_CAST")
                        NimHub.sendChatRoomMessage(chatRoomId, memberId ?: "server", MsgTypeEnum.text, content,
                            remoteExtension = ext.filterValues { it != null } as Map<String, Any>)
                    }
                    mapOf("code" to 0, "data" to mapOf("ext" to ext))
                }
            }
        }
        server.route("GET", "gift/v1/gift_inlet") { request ->
            mapOf("code" to 0, "data" to mapOf("avatar_frame" to server.table("gift_inlets")[request["room_id"].orEmpty()]))
        }
        server.route("GET", "live/v1/room/user_status") { request ->
            val memberId = MemberInfoApiStub.signedIn(server, request)
            mapOf("code" to 0, "data" to mapOf("gag_at" to (server.table("gags")["${request["room_id"]}/$memberId"] ?: 0)))
        }
    }
}
