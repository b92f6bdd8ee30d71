// Stub server endpoint of the app's FriendApi (app/friend/FriendApi.kt): the friend effects between
// members, kept in table "friend_infos" (key "memberId:targetId" -> video_effect_id,
// video_mic_effect_id, audio_effect_id, audio_mic_effect_id, start_effect_id, stay_still_effect_id).
// Asked for pairs, it answers the friend effects and line effects it holds for them, either way round.
package stubs.server

object FriendApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("POST", "relation/v1/friend_info") { request ->
            val pairs = (request.json(Map::class.java)["relation_pair_list"] as? List<*>).orEmpty().mapNotNull { it as? Map<*, *> }
            val table = server.table("friend_infos")
            val rows = pairs.mapNotNull { pair ->
                val a = pair["member_id"]?.toString() ?: return@mapNotNull null
                val b = pair["target_id"]?.toString() ?: return@mapNotNull null
                val row = (table["$a:$b"] ?: table["$b:$a"]) as? Map<*, *> ?: return@mapNotNull null
                mapOf("member_id" to a, "target_id" to b) + row.mapKeys { it.key.toString() }
            }
            mapOf("code" to 0, "data" to mapOf("next_ts" to 0, "friend_info" to rows, "friend_connect_info" to rows))
        }
    }
}
