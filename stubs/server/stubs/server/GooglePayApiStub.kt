// Stub server endpoints of the app's GooglePayApi (app/billing2/GooglePayApi.kt): creating a
// Google Play order (kept in the "pay_orders" table by its out_trade_no), verifying the purchase
// the app reports for it, and the consume that follows. A purchase is verified when the order
// exists, the report says purchased (result_code 1) and the purchase carries a token for the
// ordered product; then the wallet (the "wallet" table, gold_count) is credited once with the
// product's sku_count from the "recharge_products" table. Any other report credits nothing.
package stubs.server

import java.util.UUID

object GooglePayApiStub : StubApi {
    /** The result codes of a purchase report: SUCCESS = 1, FAILED = 3, CANCEL = 4. */
    private const val SUCCESS = 1
    private const val FAILED = 3

    override fun register(server: StubServer) {
        server.route("POST", "base/pays/v1/contract") { request ->
            val productId = request["product_id"].orEmpty()
            if (server.table("recharge_products")[productId] == null) {
                return@route mapOf("code" to 404, "error" to "no product $productId")
            }
            val orderId = UUID.randomUUID().toString().replace("-", "")
            server.table("pay_orders")[orderId] = mutableMapOf<String, Any?>(
                "product_id" to productId,
                "pay_method" to request["pay_method"],
                "pay_price" to request["pay_price"],
                "scene" to request["scene"],
                "extra" to request["extra"],
                "state" to "created"
            )
            mapOf("code" to 0, "data" to mapOf(
                "product_id" to productId, "out_trade_no" to orderId,
                // A web payment (any method but Google Play) opens the order's page (PaypalApiStub).
                "redirect_url" to if (request["pay_method"] == "google_pay") "" else "http://${request.headers["host"]}/h5/pay/$orderId",
                "result_desc" to "", "jump_type" to "", "result_code" to "0"
            ))
        }
        server.route("POST", "base/pays/v1/google_pay_result") { request ->
            @Suppress("UNCHECKED_CAST")
            val order = server.table("pay_orders")[request["out_trade_no"].orEmpty()] as? MutableMap<String, Any?>
                ?: return@route mapOf("code" to 404, "error" to "no order ${request["out_trade_no"]}")
            val purchase = request["data"]?.takeIf { it.isNotEmpty() }
                ?.let { com.google.gson.Gson().fromJson(it, Map::class.java) } ?: emptyMap<Any?, Any?>()
            val reported = request["result_code"]?.toIntOrNull() ?: FAILED
            synchronized(order) {
                val verified = reported == SUCCESS &&
                    !(purchase["google_pay_token"] as? String).isNullOrEmpty() &&
                    purchase["google_pay_product_id"] == order["product_id"]
                if (verified && order["state"] == "created") {
                    val product = server.table("recharge_products")[order["product_id"]] as Map<*, *>
                    val wallet = server.table("wallet")
                    synchronized(wallet) {
                        wallet["gold_count"] = ((wallet["gold_count"] as? Number)?.toLong() ?: 0L) +
                            ((product["sku_count"] as? Number)?.toLong() ?: 0L)
                    }
                    order["state"] = "paid"
                    order["google_pay_id"] = purchase["google_pay_id"]
                } else if (!verified && order["state"] == "created") {
                    order["state"] = if (reported == SUCCESS) "rejected" else "closed"
                }
                val state = order["state"]
                val resultCode = when {
                    state == "paid" || state == "consumed" -> SUCCESS
                    reported == SUCCESS -> FAILED
                    else -> reported
                }
                mapOf("code" to 0, "data" to mapOf(
                    "result_code" to resultCode, "purchase_state" to if (resultCode == SUCCESS) 1 else 0,
                    "is_consume" to if (state == "consumed") 1 else 0, "subscriptionState" to null
                ))
            }
        }
        server.route("POST", "base/pays/v1/google_pay_consume") { request ->
            val googleId = request["google_pay_id"].orEmpty()
            @Suppress("UNCHECKED_CAST")
            val order = server.table("pay_orders").values.map { it as MutableMap<String, Any?> }
                .firstOrNull { it["google_pay_id"] == googleId && it["state"] == "paid" }
                ?: return@route mapOf("code" to 404, "error" to "no paid order for $googleId")
            synchronized(order) { order["state"] = "consumed" }
            mapOf("code" to 0)
        }
    }
}
