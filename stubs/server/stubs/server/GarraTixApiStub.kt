// Stub server endpoints of the app's GarraTixApi (api/GarraTixApi.kt), the decoration centre: its tabs
// (table "wear_center_tabs": order -> category), the signed-in member's decorations of a category
// (table "special_effects:<member>": special_effect_id -> the decoration, with its category and
// wear_status) and wearing one (action 0: worn, and the member's other decorations of that
// category taken off) or taking it off (action 1). A decoration the member doesn't hold: code 404.
package stubs.server

object GarraTixApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("GET", "live/v1/wear_center/tabs") { _ ->
            val tabs = server.table("wear_center_tabs").entries.sortedBy { it.key }.map { it.value }
            mapOf("code" to 0, "data" to mapOf("tab_category" to tabs))
        }
        server.route("GET", "live/v1/wear_center/special_effects") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            val list = server.table("special_effects:$me").entries.sortedBy { it.key.toInt() }.map { it.value as Map<*, *> }
                .filter { it["category"] == request["category"] }
            mapOf("code" to 0, "data" to mapOf("list" to list))
        }
        server.route("POST", "live/v1/wear_center/operate_special_effect") { request ->
            val me = MemberInfoApiStub.signedIn(server, request) ?: return@route mapOf("code" to 401, "error" to "not signed in")
            val effects = server.table("special_effects:$me")
            val id = request["special_effect_id"]
            val category = request["category"]
            synchronized(effects) {
                val effect = effects[id] as? Map<*, *>
                if (effect == null || effect["category"] != category) return@route mapOf("code" to 404, "error" to "no decoration $id")
                val wear = request["action"] == "0"
                if (wear) effects.forEach { (key, value) ->
                    val other = value as Map<*, *>
                    if (other["category"] == category) effects[key] = other + ("wear_status" to 0)
                }
                effects[id!!] = effect + ("wear_status" to if (wear) 1 else 0)
            }
            mapOf("code" to 0)
        }
    }
}
