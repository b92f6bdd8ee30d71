// Stub server endpoints of the app's live game API (live/game/data/GameApi.kt): the games a room or
// chat offers (table "games": game id -> name, icon, type (the game's source), group (the title it is
// listed under), version, sud_game_type, h5_url), grouped by their group title; the game resources
// list (each game with a version, its package at game/v1/package/<id>), the package itself (a zip
// with web-mobile/index.html, made on request) and the start of a room's game (table "room_games":
// room id -> game type).
package stubs.server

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
                server.table("room_games")["$roomId"] = request["game_type"]?.toIntOrNull() ?: 0
                mapOf("code" to 0)
            }
        }
    }
}
