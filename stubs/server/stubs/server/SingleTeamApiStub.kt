// Stub server endpoints of the app's SingleTeamApi (singleteam/SingleTeamApi.kt): a presenter's single team, kept in
// table "single_parties" ("cupidId:memberId" -> status, level, bg_id, coins). The info answers the signed-in member's
// place in the presenter's team (status 0: not in it); joining puts the member in at level 1, lit (status 2), and answers
// it with the team's member count. A new team avatar is kept in table "single_party_avatars" by member (its size).
package stubs.server

object SingleTeamApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("GET", "relation/v1/single_party/info") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            val cupidId = request["cupid_id"].orEmpty()
            mapOf("code" to 0, "data" to mapOf("single_party_level" to info(server, cupidId, me)))
        }
        server.route("POST", "relation/v1/single_party/join") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            val cupidId = request["cupid_id"].orEmpty()
            if (cupidId.isEmpty()) return@route mapOf("code" to 400, "error" to "cupid_id is required")
            val key = "$cupidId:$me"
            if (server.table("single_parties")[key] == null) {
                server.table("single_parties")[key] = mapOf("status" to 2, "level" to 1, "bg_id" to 1, "coins" to 0)
            }
            mapOf("code" to 0, "data" to info(server, cupidId, me))
        }
        server.route("POST", "relation/v1/single_party/modify_avatar") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            if (request.bytes.isEmpty()) return@route mapOf("code" to 400, "error" to "avatar is required")
            server.table("single_party_avatars")[me] = request.bytes.size
            mapOf("code" to 0, "data" to mapOf("id" to me))
        }
    }

    private fun info(server: StubServer, cupidId: String, me: String): Map<String, Any?> {
        val team = server.table("single_parties")
        val mine = team["$cupidId:$me"] as? Map<*, *> ?: mapOf("status" to 0, "level" to 0, "bg_id" to 0, "coins" to 0)
        return mine.entries.associate { it.key.toString() to it.value } + ("join_num" to team.keys.count { it.startsWith("$cupidId:") })
    }
}
