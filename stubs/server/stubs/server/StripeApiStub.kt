// Stub server endpoint of the app's Stripe order API (app/stripe/BraneToService.kt): the pre-pay
// order of a card payment, kept in the "pay_orders" table like the other orders (state "created").
// It answers a payment intent's client secret (response_type 3); no card service stands behind it
// and the app's Stripe stand-in confirms nothing, so such an order is never paid.
package stubs.server

import java.util.UUID

object StripeApiStub : StubApi {
    override fun register(server: StubServer) {
        server.route("POST", "base/pays/v1/pre_pay") { request ->
            val body = request.json(Map::class.java)
            val productId = body["product_id"]?.toString().orEmpty()
            if (server.table("recharge_products")[productId] == null) {
                return@route mapOf("code" to 404, "error" to "no product $productId")
            }
            val orderId = UUID.randomUUID().toString().replace("-", "")
            server.table("pay_orders")[orderId] = mutableMapOf<String, Any?>(
                "product_id" to productId, "pay_method" to "stripe", "scene" to body["scene"],
                "payment_id" to body["payment_id"], "state" to "created"
            )
            mapOf("code" to 0, "data" to mapOf(
                "out_trade_no" to orderId, "response_type" to 3, "pre_pay_info" to "pi_${orderId}_secret"
            ))
        }
    }
}
