// Stub server endpoints of the app's LiveOperateApi (app/live/operate/LiveOperateApi.kt): a room's
// operate positions (its banners), kept per room in table "operate_positions" (room id -> list of
// banners), and the day sign-in, counted per room and sign name in table "day_signs" and listed by
// name in table "day_sign_lists" (name -> the sign list's fields; a sign-in marks its pick_day signed).
package stubs.server

object LiveOperateApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("GET", "activity/v1/operate_position") { request ->
            val roomId = requireNotNull(request["room_id"]) { "room_id is required" }
            mapOf("code" to 0, "data" to mapOf("list" to (server.table("operate_positions")[roomId] ?: emptyList<Any>())))
        }
        server.route("POST", "activity/v1/day_sign") { request ->
            val key = "${request["room_id"]}/${request["name"]}"
            val count = ((server.table("day_signs")[key] as? Int) ?: 0) + 1
            server.table("day_signs")[key] = count
            // Today's day of the name's sign list (its pick_day) is now signed (status 3).
            @Suppress("UNCHECKED_CAST")
            val list = server.table("day_sign_lists")[request["name"].orEmpty()] as? Map<String, Any?>
            @Suppress("UNCHECKED_CAST")
            val days = (list?.get("day_sign_list") as? Map<String, Any?>)?.let { sign ->
                (sign["list"] as? List<MutableMap<String, Any?>>)?.filter { (it["day"] as? Number)?.toInt() == (sign["pick_day"] as? Number)?.toInt() }
            }
            days?.forEach { it["status"] = 3 }
            mapOf("code" to 0, "data" to mapOf("message" to "Signed in $count times"))
        }
        server.route("GET", "activity/v1/new_day_sign_list") { request ->
            mapOf("code" to 0, "data" to server.table("day_sign_lists")[request["name"].orEmpty()])
        }
    }
}
