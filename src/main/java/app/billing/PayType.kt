package app.billing

/** The payment channels; a metric's "client" field is the name. */
enum class PayType {
    GOOGLE,
    PAYPAL,
    STRIPE,
    CUSTOM
}
