/*
 * Per-payment state: random id, product, order id, step timer and an ended flag. empty is a
 * session that is already ended.
 */
package app.stripe.metrics

import java.util.UUID

class PaymentSession(val productId: String) {
  val sessionId = UUID.randomUUID().toString()
  val timer = DurationTimer()
  var orderId: String = ""
  var isEnded = false

  companion object {
    val empty = PaymentSession("").apply {
      isEnded = true
    }
  }
}
