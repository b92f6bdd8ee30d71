// Stub server endpoints of the gift panel's QuadeLioApi (quadelio/datasource/QuadeLioApi.kt): the
// panel's tabs from the "gift_panel_tabs" table (each tab a map with key, name and list of gifts,
// in key order) with the wallet's gold, the bag's props from the "gift_bag" table (prop_id to a
// map with its count), the blind boxes of the "blind_box_gifts" table (a box's price in the
// "blind_box" table), and the sends: a gift costs
// its price per target, paid from the "wallet" table's gold_count (or from the bag with use_bag);
// too little gold answers code 500002, an unknown gift 501001. Each send is logged in "sent_gifts"
// and, in a live room of "live_rooms", told to the room's IM chat room (NimHub) as a GIFT_EFFECT.
package stubs.server

import com.google.gson.Gson
import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum

object QuadeLioApiStub : StubApi {
    private fun gold(server: StubServer) = (server.table("wallet")["gold_count"] as? Number)?.toLong() ?: 0L

    private fun gifts(server: StubServer): List<Map<*, *>> = server.table("gift_panel_tabs").entries.sortedBy { it.key }
        .flatMap { ((it.value as Map<*, *>)["list"] as? List<*>).orEmpty() }.filterIsInstance<Map<*, *>>()

    /** Takes cost from the wallet, or answers why not. */
    private fun pay(server: StubServer, cost: Long, send: () -> Unit): Map<String, Any?> {
        val wallet = server.table("wallet")
        synchronized(wallet) {
            val gold = gold(server)
            if (gold < cost) return mapOf("code" to 500002, "error" to "not enough gold")
            wallet["gold_count"] = gold - cost
            send()
            return mapOf("code" to 0, "data" to mapOf("gold_count" to gold - cost, "extra" to mapOf("addon" to 0)))
        }
    }

    /**
     * Tells the live room of a gift sent in it: a GIFT_EFFECT message (the gift, its sender and
     * first target) into the room's IM chat room, which the room's gift play shows.
     */
    private fun announce(server: StubServer, request: StubRequest, gift: Map<*, *>, targets: List<String>) {
        val room = server.table("live_rooms")[request["room_id"]] as? Map<*, *> ?: return
        val chatRoomId = room["chat_room_id"] as? String ?: return
        val sender = MemberInfoApiStub.signedIn(server, request)
        val message = mapOf(
            "msgType" to "GIFT_EFFECT",
            "gift" to mapOf("id" to (gift["id"] as? Number)?.toInt(), "name" to gift["name"], "effect_url" to gift["effect_url"]),
            "gift_side" to mapOf("member" to mapOf("id" to sender), "target" to mapOf("id" to targets.first()))
        )
        NimHub.sendChatRoomMessage(chatRoomId, sender ?: "server", MsgTypeEnum.custom, null, Gson().toJson(message))
    }

    override fun register(server: StubServer) {
        server.route("GET", "gift/v1/gift_panel") { _ ->
            val tabs = server.table("gift_panel_tabs").entries.sortedBy { it.key }.map { it.value }
            mapOf("code" to 0, "data" to mapOf("tabs" to tabs, "extra" to mapOf("gold_count" to gold(server))))
        }
        server.route("GET", "gift/v1/gift_bag") { _ ->
            mapOf("code" to 0, "data" to mapOf("props" to server.table("gift_bag").values.toList()))
        }
        server.route("POST", "gift/v1/send_gift") { request ->
            val giftId = requireNotNull(request["gift_id"]) { "gift_id is required" }
            val targets = (request["target_ids[]"] ?: "").split(",").filter { it.isNotBlank() }
            require(targets.isNotEmpty()) { "target_ids[] is required" }
            val count = (request["gift_count"]?.toInt() ?: 1) * targets.size
            val gift = gifts(server).firstOrNull { (it["id"] as? Number)?.toInt()?.toString() == giftId }
                ?: return@route mapOf("code" to 501001, "error" to "gift $giftId is offline")
            val log = {
                server.table("sent_gifts")["${server.table("sent_gifts").size}"] = mapOf("gift_id" to giftId, "targets" to targets, "count" to count)
                announce(server, request, gift, targets)
            }
            if (request["use_bag"] == "true") {
                val bag = server.table("gift_bag")
                synchronized(bag) {
                    val prop = bag[giftId] as? Map<*, *>
                    val left = (prop?.get("count") as? Number)?.toInt() ?: 0
                    if (left < count) return@route mapOf("code" to 501001, "error" to "not in the bag")
                    bag[giftId] = prop!!.toMutableMap().apply { put("count", left - count) }
                    log()
                }
                return@route mapOf("code" to 0, "data" to mapOf("gold_count" to gold(server)))
            }
            pay(server, ((gift["price"] as? Number)?.toLong() ?: 0L) * count, log)
        }
        server.route("POST", "gift/v1/send_bag_gift") { request ->
            val propId = requireNotNull(request["prop_id"]) { "prop_id is required" }
            val bag = server.table("gift_bag")
            synchronized(bag) {
                val prop = bag[propId] as? Map<*, *> ?: return@route mapOf("code" to 501001, "error" to "no prop $propId")
                val left = (prop["count"] as? Number)?.toInt() ?: 0
                if (left < 1) return@route mapOf("code" to 501001, "error" to "prop $propId used up")
                bag[propId] = prop.toMutableMap().apply { put("count", left - 1) }
            }
            mapOf("code" to 0, "data" to mapOf("gold_count" to gold(server)))
        }
        server.route("GET", "gift/v1/blind_box_gifts") { _ ->
            mapOf("code" to 0, "data" to mapOf("list" to server.table("blind_box_gifts").values.toList()))
        }
        server.route("POST", "gift/v1/send_blind_box") { request ->
            val body = request.json(Map::class.java)
            val price = (server.table("blind_box")["price"] as? Number)?.toLong() ?: 0L
            pay(server, price) { server.table("sent_gifts")["${server.table("sent_gifts").size}"] = body }
        }
    }
}
