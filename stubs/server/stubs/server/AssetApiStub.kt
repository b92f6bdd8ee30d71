// Stub server endpoints of the app's AssetApi (products/datasource/AssetApi.kt): the recharge
// order list, paged from the "recharge_orders" table (each order a map of its fields, filtered by
// its "category"), the order appeal entry of a category from the "order_appeal_entry" table, the
// consume records of an asset from the "consume_records:<asset>" table (paged, in key order; a page
// size of 0 asks for the default 20) and the refund reason of a record from the "refund_reason" table.
package stubs.server

object AssetApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("GET", "asset/v1/order_list") { request ->
            val page = request["page"]?.toInt() ?: 1
            val size = request["page_size"]?.toInt()?.takeIf { it > 0 } ?: 20
            val category = request["category"]
            val orders = server.table("recharge_orders").entries.sortedBy { it.key }
                .map { it.value as Map<*, *> }
                .filter { category == null || it["category"] == null || it["category"] == category }
            val from = ((page - 1) * size).coerceAtMost(orders.size)
            val to = (from + size).coerceAtMost(orders.size)
            mapOf("code" to 0, "data" to mapOf("list" to orders.subList(from, to), "has_next" to (to < orders.size)))
        }
        server.route("GET", "asset/v1/refund_reason") { request ->
            val reason = server.table("refund_reason")[request["detail_id"].orEmpty()]
                ?: return@route mapOf("code" to 404, "error" to "no refund reason")
            mapOf("code" to 0, "data" to mapOf("reason" to reason))
        }
        server.route("GET", "asset/v1/order_appeal_entry") { request ->
            val category = requireNotNull(request["category"]) { "category is required" }
            val url = server.table("order_appeal_entry")[category]
                ?: return@route mapOf("code" to 404, "error" to "no appeal entry for $category")
            mapOf("code" to 0, "data" to mapOf("read_count" to 0, "url" to url))
        }
        // The consume record list of each asset the app names (consume.ConsumeType).
        for (asset in listOf("gold", "diamond", "gold_beans", "conversation_coupon")) server.route("GET", "asset/v1/$asset") { request ->
            val page = request["page"]?.toInt() ?: 1
            val size = request["page_size"]?.toInt()?.takeIf { it > 0 } ?: 20
            val records = server.table("consume_records:$asset").entries
                .sortedBy { it.key }.map { it.value }
            val from = ((page - 1) * size).coerceAtMost(records.size)
            mapOf("code" to 0, "data" to records.subList(from, (from + size).coerceAtMost(records.size)))
        }
    }
}
