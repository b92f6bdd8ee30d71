// Stub server endpoints of the app's BeanApi (products/datasource/BeanApi.kt) that the exchange
// and recharge screens use: the products of a scene from the "products:<scene>" table (each a map
// of its fields: id, name, price, sku_type, sku_count) and its pay methods from the "pays:<scene>"
// table (each a map: name, pay_method, default, products), the first-recharge offer, the SVIP
// card and popup, the exchange of diamonds for gold against the
// "wallet" table (diamond_count, gold_count), and the withdrawal info from the "withdraw_info" table.
package stubs.server

object BeanApiStub : StubApi {
    /** The code the app reads as "not enough diamonds". */
    const val NOT_ENOUGH_DIAMONDS = 400002

    override fun register(server: StubServer) {
        server.route("GET", "product/v1/product_list") { request ->
            val products = server.table("products:" + request["scene"]).entries.sortedBy { it.key }.map { it.value }
            val pays = server.table("pays:" + request["scene"]).entries.sortedBy { it.key }.map { it.value }
            mapOf("code" to 0, "data" to mapOf("products" to products, "pays" to pays))
        }
        server.route("POST", "asset/v1/exchange_gold") { request ->
            val id = request.json(Map::class.java)["product_id"]?.toString()
            val product = server.table("products:exchange")[id] as? Map<*, *>
                ?: return@route mapOf("code" to 404, "error" to "no product $id")
            val wallet = server.table("wallet")
            synchronized(wallet) {
                val price = product["price"].toString().toDouble().toLong()
                val diamonds = (wallet["diamond_count"] as? Number)?.toLong() ?: 0L
                if (diamonds < price) return@route mapOf("code" to NOT_ENOUGH_DIAMONDS, "error" to "not enough diamonds")
                wallet["diamond_count"] = diamonds - price
                wallet["gold_count"] = ((wallet["gold_count"] as? Number)?.toLong() ?: 0L) +
                    ((product["sku_count"] as? Number)?.toLong() ?: 0L)
            }
            mapOf("code" to 0)
        }
        // The first-recharge offer and the member's SVIP card: what the "first_recharge" and
        // "svip_info" tables hold (no offer: no product), the SVIP popup when
        // "svip_pop"["is_show"] is set.
        server.route("GET", "product/v1/msg_first_recharge/detail") { _ ->
            mapOf("code" to 0, "data" to server.table("first_recharge").toMap())
        }
        server.route("GET", "member/v1/svip_info") { _ ->
            val info = server.table("svip_info").toMap()
            if (info.isEmpty()) mapOf("code" to 404, "error" to "no svip info") else mapOf("code" to 0, "data" to info)
        }
        server.route("GET", "member/v1/svip_pop_show") { _ ->
            mapOf("code" to 0, "data" to mapOf("is_show" to (server.table("svip_pop")["is_show"] == true)))
        }
        server.route("GET", "asset/v1/withdraw_info") { _ ->
            mapOf("code" to 0, "data" to server.table("withdraw_info").toMap())
        }
    }
}
