// Stand-in for Google Play Billing: the details of a product in the store (obfuscated name).
// A test builds these to fill n7.b_2.TestStore.
package n7

class m_2(
    private val productId: String,
    val productType: String,
    private val oneTimeOffers: List<b_2>? = null,
    val subscriptionOfferDetails: List<e_2>? = null
) {
    /** A one-time purchase offer: formatted price, price in micros, currency code. */
    class b_2(private val formattedPrice: String, private val priceAmountMicros: Long, private val currencyCode: String) {
        fun a(): String = formattedPrice
        fun c(): Long = priceAmountMicros
        fun d(): String = currencyCode
        override fun toString() = "OneTimeOffer($formattedPrice, $priceAmountMicros, $currencyCode)"
    }

    /** A subscription offer: its base plan id, offer token and pricing phases. */
    class e_2(private val basePlanId: String, val offerToken: String, private val phases: PricingPhases) {
        fun a(): String = basePlanId
        fun c(): PricingPhases = phases
        override fun toString() = "SubscriptionOffer($basePlanId, $offerToken, ${phases.a()})"
    }

    class PricingPhases(private val list: List<PricingPhase>) {
        fun a(): List<PricingPhase> = list
    }

    class PricingPhase(private val formattedPrice: String, private val priceAmountMicros: Long, private val currencyCode: String) {
        fun a(): String = formattedPrice
        fun b(): Long = priceAmountMicros
        fun c(): String = currencyCode
        override fun toString() = "PricingPhase($formattedPrice, $priceAmountMicros, $currencyCode)"
    }

    fun c(): String = productId
    fun b(): List<b_2>? = oneTimeOffers
    fun e(): List<e_2>? = subscriptionOfferDetails

    override fun toString() = "ProductDetails($productId, $productType, ${oneTimeOffers ?: subscriptionOfferDetails})"
}
