// Stub server endpoints of the app's PaypalApi (paypal2/PaypalApi.kt) and the web payment pages:
// the member's linked PayPal e-mail (table "paypal", key "email"; none until a test sets one), the
// state of an order of the "pay_orders" table (GooglePayApiStub opens them; a web payment's order
// gets its page at h5/pay/<out_trade_no>), and that page. No payment service stands behind it:
// the page takes no payment, so an order that was not verified as paid answers cancelled (4).
package stubs.server

object PaypalApiStub : StubApi {
    /** OrderStatus / Mode codes: 1 paid, 4 cancelled. */
    private const val PAID = 1
    private const val CANCELLED = 4

    override fun register(server: StubServer) {
        server.route("GET", "base/pays/v1/paypal") {
            mapOf("code" to 0, "data" to mapOf("email" to (server.table("paypal")["email"] ?: "")))
        }
        server.route("GET", "base/pays/v1/search") { request ->
            val order = server.table("pay_orders")[request["out_trade_no"].orEmpty()] as? Map<*, *>
                ?: return@route mapOf("code" to 404, "error" to "no order ${request["out_trade_no"]}")
            val paid = order["state"] == "paid" || order["state"] == "consumed"
            mapOf("code" to 0, "data" to mapOf("result_code" to if (paid) PAID else CANCELLED))
        }
        server.route("GET", "h5/pay/{order}") { request ->
            val order = request["order"].orEmpty()
            StubPage(
                "<!DOCTYPE html><html><head><title>Pay $order</title></head><body><h1>Order $order</h1>" +
                    "<p>This server takes no payments.</p><button onclick=\"window.ObroVan.goBack()\">Cancel</button></body></html>"
            )
        }
    }
}
