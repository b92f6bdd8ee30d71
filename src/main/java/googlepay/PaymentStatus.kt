package googlepay

/** Whether a Google Play payment is under way. */
enum class PaymentStatus {
    IDLE,
    PAYING
}
