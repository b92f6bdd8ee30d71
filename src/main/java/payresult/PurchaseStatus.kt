package payresult

/**
 * How a purchase ended, as reported to the server (result_code): the codes of
 * GoogleBillingPayResponse, SUCCESS = 1, FAILED = 3, CANCEL = 4.
 */
enum class PurchaseStatus(private val code: Int) {
    PURCHASED(1),
    ERROR(3),
    CANCELED(4);

    fun code(): Int = code
}
