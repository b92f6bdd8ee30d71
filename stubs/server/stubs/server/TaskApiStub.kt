// Stub server endpoints of the app's TaskApi (app/task/network/TaskApi.kt): a room's presenter task entry, kept per
// room id in table "matchmaker_task_entries" (url, room_start, live_standard_duration, enable_face_report, task_detail:
// title/current/total/icon/process_text, matchmaker: label/value, user: percent/label); a room without one answers no
// entry. The presenter's income task members, kept per presenter id in table "host_task_members" (member_id, chat_id,
// icon, desc), 20 a page, with the guide of table "host_task_guide"; a member shows a red dot until its report (the
// red dot report, kept in memory per target).
package stubs.server

object TaskApiStub : StubApi {
    private const val PAGE_SIZE = 20

    override fun register(server: StubServer) {
        server.route("GET", "task/v1/matchmaker_task_entry") { request ->
            val roomId = requireNotNull(request["room_id"]) { "room_id is required" }
            mapOf("code" to 0, "data" to (server.table("matchmaker_task_entries")[roomId] ?: emptyMap<String, Any?>()))
        }
        server.route("GET", "task/v1/host_task_v1/task_members") { request ->
            val host = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            val page = (request["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
            @Suppress("UNCHECKED_CAST")
            val members = (server.table("host_task_members")[host] as? List<Map<String, Any?>>).orEmpty()
            val users = members.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).map {
                val id = it["member_id"].toString()
                val member = server.table("members")[id] as? Map<*, *>
                mapOf("member" to mapOf("id" to id, "nickname" to member?.get("nickname"), "avatar_url" to member?.get("avatar_url")),
                    "chat_id" to it["chat_id"], "icon" to it["icon"], "desc" to it["desc"],
                    "red_dot" to if (server.table("task_red_dot")[id] == true) 0 else 1)
            }
            mapOf("code" to 0, "data" to mapOf("request_interval" to 30, "daily_task" to server.table("host_task_guide")[host],
                "user_list" to users, "red_dot" to if (users.any { it["red_dot"] == 1 }) 1 else 0))
        }
        server.route("POST", "task/v1/host_task_v1/red_dot_report") { request ->
            val targetId = requireNotNull(request["target_id"]) { "target_id is required" }
            server.table("task_red_dot")[targetId] = true
            mapOf("code" to 0)
        }
    }
}
