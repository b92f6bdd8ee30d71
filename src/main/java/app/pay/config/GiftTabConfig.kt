package app.pay.config

/** The Stripe settings of the payment config: the publishable key its SDK starts with. */
data class GiftTabConfig(val publishableKey: String)
