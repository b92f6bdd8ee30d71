// Stub server endpoints of the app's ConversationApi (app/message/datasource/ConversationApi.kt):
// the signed-in member's relation counts from table "relations" ("signedInId:targetId" -> relation
// type), the conversations marked read (table "read_chats": chat id -> true) and the members'
// online status (table "online": member id -> 1 when online). ProgramShareApi's share: the
// conversations an activity's program card went to (table "program_shares": activity id -> ids).
package stubs.server

import java.net.URLDecoder

object ConversationApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("GET", "relation/v1/count") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            val relations = server.table("relations").filterValues { it != "none" }.keys
            mapOf("code" to 0, "data" to mapOf(
                "follow" to relations.count { it.startsWith("$me:") }.toString(),
                "followed" to relations.count { it.endsWith(":$me") }.toString()
            ))
        }
        server.route("POST", "msgs/v1/clear_unread") { request ->
            // Every chat_ids[] field of the form, not only the last one.
            request.body.split("&").map { it.split("=", limit = 2) }
                .filter { URLDecoder.decode(it[0], "UTF-8") == "chat_ids[]" && it.size == 2 }
                .forEach { server.table("read_chats")[URLDecoder.decode(it[1], "UTF-8")] = true }
            mapOf("code" to 0)
        }
        server.route("POST", "msgs/v1/program_share") { request ->
            MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            val share = request.json(Map::class.java)
            server.table("program_shares")[(share["activity_id"] as? Number)?.toLong().toString()] = share["target_ids"]
            mapOf("code" to 0)
        }
        server.route("POST", "live/v1/status") { request ->
            @Suppress("UNCHECKED_CAST")
            val ids = request.json(Map::class.java)["target_ids"] as? List<String> ?: emptyList()
            mapOf("code" to 0, "data" to mapOf(
                "user_online_status" to ids.associateWith { server.table("online")[it] ?: 0 },
                "user_live_status" to emptyMap<String, Any>()
            ))
        }
    }
}
