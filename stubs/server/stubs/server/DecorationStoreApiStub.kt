// Stub server endpoints of the app's DecorationStoreApi (products/datasource/DecorationStoreApi.kt):
// the store's categories (the "decoration_categories" table: category -> label), the decorations
// of a category (the "decorations:<category>" table, one map a decoration: product_id, name,
// price, expire_day, expire_unit, type, isDiamond...) and sending one to a friend, paid from the
// wallet's gold_count (price times the count bought) (too little gold: code 400); sent gifts go to the "decorations_sent" table.
package stubs.server

object DecorationStoreApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("GET", "product/v1/store_category_list") { _ ->
            val categories = server.table("decoration_categories").entries.sortedBy { it.key }
                .map { mapOf("category" to it.key, "show_category" to it.value) }
            mapOf("code" to 0, "data" to mapOf("category_list" to categories))
        }
        server.route("GET", "product/v1/get_effect_store_list") { request ->
            val list = server.table("decorations:" + request["category"].orEmpty()).entries.sortedBy { it.key }.map { it.value }
            mapOf("code" to 0, "data" to mapOf("list" to list, "desc" to server.table("decoration_store")["desc"]))
        }
        server.route("POST", "product/v1/effect_store_send") { request ->
            val body = request.json(Map::class.java)
            val productId = (body["product_id"] as? Number)?.toInt()
            val product = server.store.filterKeys { it.startsWith("decorations:") }.values
                .flatMap { it.values }.map { it as Map<*, *> }
                .firstOrNull { (it["product_id"] as? Number)?.toInt() == productId }
                ?: return@route mapOf("code" to 404, "error" to "no decoration $productId")
            val wallet = server.table("wallet")
            synchronized(wallet) {
                val price = ((product["price"] as? Number)?.toLong() ?: 0L) * ((body["count"] as? Number)?.toLong() ?: 1L)
                val gold = (wallet["gold_count"] as? Number)?.toLong() ?: 0L
                if (gold < price) return@route mapOf("code" to 400, "error" to "not enough gold")
                wallet["gold_count"] = gold - price
            }
            val sent = server.table("decorations_sent")
            synchronized(sent) {
                sent[(sent.size + 1).toString()] = mapOf("target_id" to body["target_id"], "product_id" to productId, "days" to body["count"])
            }
            mapOf("code" to 0)
        }
    }
}
