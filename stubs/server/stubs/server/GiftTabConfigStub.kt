// Stub server endpoints of the app's live room server API (live/datasource/GiftTabConfig.kt): live
// rooms kept in memory in table "live_rooms" (room id -> the room's fields as the server sends
// them). Opening a room makes the signed-in member its owner and first member; joining adds the
// signed-in member to its members; leaving takes them out; closing empties the room ("free").
// A member joining with an enter effect (their decoration's effect id, field "enter_effect" of table "members") is
// told to the room's IM chat room (NimHub) as a SPECIAL_EFFECT with their avatar and name.
// A mic operation changes a member's seat: 1 puts them on the audience mic, 2 takes them off the
// mic, 3 puts them on seat mic_id of mic_type with its audio flag, 6 moves them to seat to_seat.
package stubs.server

import com.google.gson.Gson
import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import java.util.concurrent.atomic.AtomicLong

object GiftTabConfigStub : StubApi {
    private val nextId = AtomicLong(1000)

    @Suppress("UNCHECKED_CAST")
    private fun room(server: StubServer, roomId: Any?): MutableMap<String, Any?>? =
        server.table("live_rooms")[(roomId as? Number)?.toLong()?.toString() ?: roomId?.toString()] as MutableMap<String, Any?>?

    @Suppress("UNCHECKED_CAST")
    private fun members(room: MutableMap<String, Any?>) = room["live_members"] as MutableList<Map<String, Any?>>

    private fun member(id: String, micType: String) = mapOf("id" to id, "mic_type" to micType, "mic_audio_status" to 1)

    private fun missing(roomId: Any?) = mapOf("code" to 404, "error" to "no live room $roomId")

    /** Shows a member with an enter effect entering: a SPECIAL_EFFECT (the effect as the side effect) into the room's chat room. */
    private fun announceEnter(server: StubServer, room: Map<String, Any?>, memberId: String) {
        val member = server.table("members")[memberId] as? Map<*, *> ?: return
        val effectId = member["enter_effect"] ?: return
        val message = mapOf(
            "msgType" to "SPECIAL_EFFECT", "member_id" to memberId, "avatar" to member["avatar_url"],
            "content" to "${member["nickname"]} entered the room", "display_time" to 3,
            "effect" to mapOf("side_effect" to listOf(mapOf("id" to effectId)))
        )
        NimHub.sendChatRoomMessage(room["chat_room_id"] as String, memberId, MsgTypeEnum.custom, null, Gson().toJson(message))
    }

    override fun register(server: StubServer) {
        server.route("POST", "live/v1/room/open") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            val body = request.json(Map::class.java)
            val roomId = nextId.incrementAndGet()
            val owner = member(me, "video")
            val room = mutableMapOf<String, Any?>(
                "room_id" to roomId,
                "live_id" to nextId.incrementAndGet(),
                "mode" to ((body["mode"] as? Number)?.toInt() ?: 0),
                "status" to "living",
                "chat_room_id" to "chat-$roomId",
                "rtc_server" to mapOf("channel_id" to "live-$roomId", "access_token" to "rtc-$roomId-$me"),
                "owner_member" to owner,
                "live_members" to mutableListOf(owner)
            )
            server.table("live_rooms")[roomId.toString()] = room
            mapOf("code" to 0, "data" to room)
        }
        server.route("POST", "live/v1/room/join") { request ->
            val body = request.json(Map::class.java)
            val room = room(server, body["room_id"]) ?: return@route missing(body["room_id"])
            val me = MemberInfoApiStub.signedIn(server, request)
            if (me != null && room["status"] != "free" && members(room).none { it["id"] == me }) {
                members(room) += member(me, "audience")
                announceEnter(server, room, me)
            }
            mapOf("code" to 0, "data" to room)
        }
        server.route("POST", "live/v1/mic/operate") { request ->
            val body = request.json(Map::class.java)
            val room = room(server, body["room_id"]) ?: return@route missing(body["room_id"])
            val target = body["target_id"] as? String
            val index = members(room).indexOfFirst { it["id"] == target }
            if (index < 0) return@route mapOf("code" to 404, "error" to "$target is not in the room")
            val seat = members(room)[index].toMutableMap()
            when ((body["operate"] as? Number)?.toInt()) {
                1 -> seat += mapOf("mic_type" to "audience_audio", "mic_audio_status" to 1)
                2 -> seat += mapOf("mic_type" to "audience", "mic_id" to -1)
                3 -> seat += mapOf("mic_id" to (body["mic_id"] as? Number)?.toInt(), "mic_type" to body["mic_type"],
                    "mic_audio_status" to (body["is_audio"] as? Number)?.toInt(), "mic_video_status" to (body["is_video"] as? Number)?.toInt())
                6 -> seat += mapOf("mic_id" to (body["to_seat"] as? Number)?.toInt(), "mic_type" to (body["to_mic_type"] ?: seat["mic_type"]))
                else -> return@route mapOf("code" to 400, "error" to "unknown operate ${body["operate"]}")
            }
            members(room)[index] = seat
            mapOf("code" to 0, "data" to mapOf("status" to 1))
        }
        server.route("GET", "live/v1/room/info") { request ->
            val room = room(server, request["room_id"]) ?: return@route missing(request["room_id"])
            mapOf("code" to 0, "data" to room)
        }
        server.route("POST", "live/v1/room/leave") { request ->
            val body = request.json(Map::class.java)
            val room = room(server, body["room_id"]) ?: return@route missing(body["room_id"])
            val me = MemberInfoApiStub.signedIn(server, request)
            members(room).removeAll { it["id"] == me }
            mapOf("code" to 0, "data" to mapOf("status" to 1))
        }
        server.route("POST", "live/v1/room/close") { request ->
            val body = request.json(Map::class.java)
            val room = server.table("live_rooms").values.filterIsInstance<MutableMap<String, Any?>>()
                .firstOrNull { it["live_id"] == (body["live_id"] as? Number)?.toLong() } ?: return@route missing(body["live_id"])
            room["status"] = "free"
            members(room).clear()
            mapOf("code" to 0)
        }
        // The room's notice (app/live/repo/GiftApi.getRoomNotice), the first line of its chat: its "notice" field.
        server.route("GET", "live/v1/room/notice") { request ->
            val room = room(server, request["room_id"]) ?: return@route missing(request["room_id"])
            mapOf("code" to 0, "data" to mapOf("notice" to room["notice"], "msg_icon" to 0))
        }
    }
}
