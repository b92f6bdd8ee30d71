// Stub server endpoints of the app's live game API (live/game/data/GameApi.kt): the games a room or
// chat offers (table "games": game id -> name, icon, type (the game's source), group (the title it is
// listed under), version, sud_game_type, h5_url), grouped by their group title; the game resources
// list (each game with a version, its package at game/v1/package/<id>), the package itself (a zip
// with web-mobile/index.html, made on request) and the start of a room's game (table "room_games":
// room id -> game type), which a live room of "live_rooms" is told in its IM chat room (NimHub) as a
// GAME_START of the game of that sud_game_type, its owner the signed-in member.
package stubs.server

import com.google.gson.Gson
import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import java.io.ByteArrayOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

object GameApiStub : StubApi {
    override fun register(server: StubServer) {
        fun games() = server.table("games").values.filterIsInstance<Map<*, *>>()
        server.route("GET", "activity/v1/combined_play_entrance") { _ ->
            val groups = games().groupBy { it["group"]?.toString() ?: "" }.toSortedMap().map { (title, list) ->
                mapOf("title" to title, "list" to list.map { game ->
                    mapOf("info" to mapOf("name" to game["name"], "icon" to game["icon"], "type" to game["type"],
                        "game_id" to game["game_id"], "sud_game_type" to game["sud_game_type"], "h5_url" to game["h5_url"]))
                })
            }
            mapOf("code" to 0, "data" to groups)
        }
        server.route("GET", "game/v1/get_resources") { request ->
            val games = games().filter { it["version"] != null }.map { game ->
                mapOf("game_id" to game["game_id"], "game_version" to game["version"], "type" to game["type"],
                    "download_url" to "http://${request.headers["host"]}/game/v1/package/${game["game_id"]}")
            }
            mapOf("code" to 0, "data" to mapOf("app_id" to 1, "channel_id" to "stub", "games" to games))
        }
        server.route("GET", "game/v1/package/{game_id}") { request ->
            val game = server.table("games")[request["game_id"].orEmpty()] as? Map<*, *>
            game?.let {
                val bytes = ByteArrayOutputStream()
                ZipOutputStream(bytes).use { zip ->
                    zip.putNextEntry(ZipEntry("web-mobile/index.html"))
                    zip.write("<html><body>${game["name"]}</body></html>".toByteArray())
                    zip.closeEntry()
                }
                bytes.toByteArray()
            }
        }
        server.route("POST", "game/v1/sud/start") { request ->
            val roomId = request["room_id"]?.toLongOrNull() ?: 0
            if (roomId <= 0) mapOf("code" to 404, "error" to "no such room") else {
                val gameType = request["game_type"]?.toIntOrNull() ?: 0
                server.table("room_games")["$roomId"] = gameType
                val game = games().firstOrNull { (it["sud_game_type"] as? Number)?.toInt() == gameType }
                val chatRoomId = (server.table("live_rooms")["$roomId"] as? Map<*, *>)?.get("chat_room_id") as? String
                if (game != null && chatRoomId != null) {
                    val message = mapOf("msgType" to "GAME_START", "mg_id" to game["game_id"], "game_room_id" to "$roomId-$gameType",
                        "code_tag" to (game["code_tag"] ?: "$gameType"), "game_owner_id" to MemberInfoApiStub.signedIn(server, request),
                        "source" to game["type"])
                    NimHub.sendChatRoomMessage(chatRoomId, "server", MsgTypeEnum.custom, null, Gson().toJson(message))
                }
                mapOf("code" to 0)
            }
        }
    }
}
