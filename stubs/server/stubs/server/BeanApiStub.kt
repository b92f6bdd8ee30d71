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
        // QuadaTix: the recommended gold-bean sellers ("coin_sellers", one map a seller, and the
        // "coin_seller" table's desc), bean orders kept in "bean_orders" by id (created open,
        // status 1; confirming sets status 2), and bean transfers out of the wallet's bean_count.
        server.route("GET", "asset/v1/recommend_coin_seller") { _ ->
            mapOf("code" to 0, "data" to mapOf(
                "desc" to server.table("coin_seller")["desc"],
                "coin_seller_list" to server.table("coin_sellers").entries.sortedBy { it.key }.map { it.value }
            ))
        }
        server.route("POST", "asset/v1/create_bean_order") { request ->
            val body = request.json(Map::class.java)
            val count = (body["bean_count"] as? Number)?.toLong() ?: 0L
            if (body["target_id"].toString().isEmpty() || count <= 0) return@route mapOf("code" to 400, "error" to "invalid order")
            val orders = server.table("bean_orders")
            val now = System.currentTimeMillis() / 1000
            val id = synchronized(orders) {
                val id = orders.size + 1L
                orders[id.toString()] = mutableMapOf(
                    "order_id" to id, "target" to mapOf("id" to body["target_id"]), "created_at" to now,
                    "count" to count, "note" to body["note"], "countdown" to now + 1800,
                    "conversation_id" to "c$id", "status" to 1
                )
                id
            }
            mapOf("code" to 0, "data" to mapOf("order_id" to id, "conversation_id" to "c$id"))
        }
        server.route("GET", "asset/v1/bean_order_list") { request ->
            val page = request["page"]?.toInt() ?: 1
            val orders = server.table("bean_orders").entries.sortedBy { it.key.toLong() }.map { it.value }
            val from = ((page - 1) * 20).coerceAtMost(orders.size)
            mapOf("code" to 0, "data" to mapOf("red_dot" to 0, "order_list" to orders.subList(from, (from + 20).coerceAtMost(orders.size))))
        }
        server.route("GET", "asset/v1/bean_order_detail") { request ->
            val order = server.table("bean_orders")[request["order_id"].orEmpty()]
                ?: return@route mapOf("code" to 404, "error" to "no order ${request["order_id"]}")
            mapOf("code" to 0, "data" to mapOf("order" to order))
        }
        server.route("POST", "asset/v1/bean_order_confirm") { request ->
            val id = (request.json(Map::class.java)["order_id"] as? Number)?.toLong()
            @Suppress("UNCHECKED_CAST")
            val order = server.table("bean_orders")[id.toString()] as? MutableMap<String, Any?>
                ?: return@route mapOf("code" to 404, "error" to "no order $id")
            if (order["status"] != 1) return@route mapOf("code" to 400, "error" to "order is not open")
            order["status"] = 2
            mapOf("code" to 0)
        }
        server.route("POST", "asset/v1/transfer_bean") { request ->
            val body = request.json(Map::class.java)
            val count = (body["transfer_count"] as? Number)?.toLong() ?: 0L
            val wallet = server.table("wallet")
            synchronized(wallet) {
                val beans = (wallet["bean_count"] as? Number)?.toLong() ?: 0L
                if (count <= 0 || count > beans) return@route mapOf("code" to 400, "error" to "not enough gold beans")
                wallet["bean_count"] = beans - count
                mapOf("code" to 0, "data" to mapOf("bean_count" to beans - count))
            }
        }
        // The wallet itself (gold, diamonds, gold beans), and the member a bean transfer or order goes to
        // ("members" by id) when the wallet's beans cover the count.
        server.route("GET", "asset/v1/wallet") { _ ->
            val wallet = server.table("wallet")
            mapOf("code" to 0, "data" to mapOf(
                "gold_count" to (wallet["gold_count"] ?: 0), "diamond_count" to (wallet["diamond_count"] ?: 0),
                "bean_count" to (wallet["bean_count"] ?: 0), "has_bean" to wallet.containsKey("bean_count")
            ))
        }
        server.route("GET", "asset/v1/search_transfer_bean") { request ->
            val member = server.table("members")[request["target_id"].orEmpty()]
                ?: return@route mapOf("code" to 404, "error" to "no member ${request["target_id"]}")
            val count = request["transfer_count"]?.toLongOrNull() ?: 0L
            val beans = (server.table("wallet")["bean_count"] as? Number)?.toLong() ?: 0L
            if (count <= 0 || count > beans) return@route mapOf("code" to 400, "error" to "not enough gold beans")
            mapOf("code" to 0, "data" to mapOf("target_member" to member))
        }
        // A coin seller's auto reply ("coin_seller_reply"): its text, and its image, the file part of a
        // multipart upload kept as sent and served back at asset/v1/coin_seller/auto_reply_image.
        server.route("GET", "asset/v1/coin_seller/auto_reply") { request ->
            val reply = server.table("coin_seller_reply")
            val image = reply["image"]?.let { "http://${request.headers["host"]}/asset/v1/coin_seller/auto_reply_image" }
            mapOf("code" to 0, "data" to mapOf("text" to reply["text"], "image" to image))
        }
        server.route("GET", "asset/v1/coin_seller/auto_reply_image") { _ ->
            server.table("coin_seller_reply")["image"] ?: mapOf("code" to 404, "error" to "no image")
        }
        server.route("POST", "asset/v1/coin_seller/set_auto_reply") { request ->
            val reply = server.table("coin_seller_reply")
            val text = request["text"]
            if (text != null) {
                if (text.isBlank()) return@route mapOf("code" to 400, "error" to "empty reply")
                reply["text"] = text
            } else {
                // The part's content runs from the blank line after its headers to the closing boundary.
                val raw = String(request.bytes, Charsets.ISO_8859_1)
                val start = raw.indexOf("\r\n\r\n")
                val end = raw.lastIndexOf("\r\n--")
                if (start < 0 || end < start + 4) return@route mapOf("code" to 400, "error" to "no file")
                reply["image"] = request.bytes.copyOfRange(start + 4, end)
            }
            mapOf("code" to 0, "data" to mapOf("text" to reply["text"]))
        }
        server.route("GET", "asset/v1/withdraw_info") { _ ->
            mapOf("code" to 0, "data" to server.table("withdraw_info").toMap())
        }
    }
}
