// Stub server endpoints of the app's FootPrintDataSource (chat/footprint/datasource/FootPrintDataSource.kt):
// the home tab's recommend list: every other member of table "members", by id, 20 a page, each with
// the live status of a living room it owns; the live status of the members a client asks about;
// and the friend footprints of the signed-in member. Friends are the members it follows that follow it
// back (table "relations", see FollowApiStub); a friend who owns a living room of table "live_rooms"
// (GiftTabConfigStub) carries its live status, and friend_live_count counts them. The other owners of
// living rooms are the system recommendations (system_list). friend_foot_live keeps only the living
// friends. 20 a page, page 1 first. Registered before FollowApiStub, whose relation/v1/{follow_type}
// would take these paths. live_permissions: the room kinds a host may open, each open to the signed-in member when
// its mode is in the member's "live_modes"; the apply-to-host button when the member has a "matchmaker_apply_url".
package stubs.server

object FootPrintApiStub : StubApi {
    const val PAGE_SIZE = 20

    override fun register(server: StubServer) {
        server.route("GET", "recommend/v1/home_list") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            val living = living(server)
            val page = (request["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
            val list = server.table("members").keys.filter { it != me }.sorted().drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).map { id ->
                mapOf(
                    "recommend_key" to "${request["category"]}-$id",
                    "member" to ((server.table("members")[id] as? Map<*, *>).orEmpty() + ("id" to id)),
                    "live_status" to living[id]
                )
            }
            mapOf("code" to 0, "data" to mapOf("list" to list))
        }
        server.route("POST", "live/v1/living_status") { request ->
            val living = living(server)
            val ids = (request.json(Map::class.java)["target_ids"] as? List<*>).orEmpty().map { it.toString() }
            mapOf("code" to 0, "data" to mapOf(
                "user_live_status" to ids.filter { it in living }.associateWith { id ->
                    val status = living.getValue(id)
                    mapOf("user_id" to id, "room_id" to status["room_id"], "live_id" to status["live_id"], "status" to 1, "mode" to status["mode"], "desc" to status["desc"])
                },
                "user_online_status" to ids.associateWith { server.table("online")[it] ?: 0 }
            ))
        }
        server.route("GET", "relation/v1/friend_foot") { request -> footprints(server, request, liveOnly = false) }
        server.route("GET", "relation/v1/friend_foot_live") { request -> footprints(server, request, liveOnly = true) }
        server.route("GET", "live/v1/live_permissions") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            val member = (server.table("members")[me] as? Map<*, *>).orEmpty()
            val allowed = (member["live_modes"] as? List<*>).orEmpty().map { (it as Number).toInt() }
            val applyUrl = member["matchmaker_apply_url"]
            val rooms = ROOM_KINDS.map { (mode, name) ->
                mapOf("mode" to mode, "name" to name, "button_content" to "Go live", "live_permission" to if (mode in allowed) 1 else 0)
            }
            mapOf("code" to 0, "data" to mapOf(
                "room_list" to listOf(mapOf("name" to "Rooms", "children" to rooms)),
                "matchmakers_btn" to if (applyUrl != null) 1 else 0, "matchmakers_btn_url" to applyUrl
            ))
        }
    }

    /** The room kinds a host can open (RoomType's video, bubble, matchmaking and angel rooms). */
    private val ROOM_KINDS = listOf(1 to "Video room", 10 to "Bubble room", 11 to "Matchmaking room", 12 to "Angel room")

    private fun footprints(server: StubServer, request: StubRequest, liveOnly: Boolean): Any {
        val me = MemberInfoApiStub.signedIn(server, request) ?: return mapOf("code" to 401, "error" to "not signed in")
        val relations = server.table("relations").filterValues { it != "none" }.keys
        val following = relations.filter { it.startsWith("$me:") }.map { it.substringAfter(':') }.toSet()
        val friends = following.filter { "$it:$me" in relations }.sorted()
        val living = living(server)
        fun bean(id: String) = mapOf(
            "member" to ((server.table("members")[id] as? Map<*, *>).orEmpty() + ("id" to id)),
            "live_status" to living[id],
            "source" to if (id in friends) "Friend" else "Recommend"
        )
        val page = (request["page"]?.toIntOrNull() ?: 1).coerceAtLeast(1)
        val list = friends.filter { !liveOnly || it in living }.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).map(::bean)
        val system = if (page > 1) emptyList() else living.keys.filter { it != me && it !in friends }.sorted().map(::bean)
        return mapOf("code" to 0, "data" to mapOf(
            "list" to list, "system_list" to system, "page" to page, "friend_live_count" to friends.count { it in living }
        ))
    }

    /** Owner id -> live status of the rooms of table "live_rooms" that are living now. */
    fun living(server: StubServer): Map<String, Map<String, Any?>> =
        server.table("live_rooms").values.filterIsInstance<Map<*, *>>().filter { it["status"] == "living" }
            .associate { room ->
                (room["owner_member"] as? Map<*, *>)?.get("id").toString() to mapOf(
                    "status" to 1, "mode" to room["mode"], "room_id" to room["room_id"]?.toString(),
                    "live_id" to room["live_id"]?.toString(), "desc" to "Live"
                )
            }
}
