// Stand-in for Google Play Billing's client (the billing library's obfuscated BillingClient, n7.b_2),
// not served by the registry. It keeps its state in memory and answers on the main thread, as the
// real client does. There is no Play store here, so it answers unpaid: no product is found and no
// billing flow starts, unless a test's own call fills TestStore (products, and the state that a
// launched purchase ends in).
package n7

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesResponseListener
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.QueryPurchasesParams
import java.util.Locale
import java.util.UUID

class b_2 private constructor(
    private val purchasesUpdatedListener: PurchasesUpdatedListener?
) : BillingClient() {

    /** What a test may set; by default the store is empty and nothing can be bought. */
    object TestStore {
        /** Products the store knows, by product id. */
        @JvmField val products: MutableMap<String, m_2> = LinkedHashMap()
        /** The Purchase.PurchaseState a launched flow ends in; null: no flow starts (unpaid). */
        @JvmField var purchaseOutcome: Int? = null
        internal val owned: MutableList<Purchase> = ArrayList()

        @JvmStatic
        fun reset() {
            products.clear()
            purchaseOutcome = null
            synchronized(owned) { owned.clear() }
        }
    }

    /** Country of the Play account: here the device's locale. */
    class Config(private val countryCode: String) {
        fun a(): String = countryCode
    }

    fun interface ConfigListener {
        fun onBillingConfigResponse(result: BillingResult, config: Config?)
    }

    class Builder internal constructor(private val context: Context) {
        private var listener: PurchasesUpdatedListener? = null
        private var pendingPurchases: l_2? = null

        /** Sets the listener of purchase updates. */
        fun d(listener: PurchasesUpdatedListener) = apply { this.listener = listener }

        /** Enables pending purchases. */
        fun c(params: l_2) = apply { pendingPurchases = params }

        /** Enables automatic service reconnection; this client never loses its connection. */
        fun b() = this

        /** Builds the client. */
        fun a(): b_2 {
            requireNotNull(listener) { "Please provide a valid listener for purchases updates." }
            return b_2(listener)
        }
    }

    private val main = Handler(Looper.getMainLooper())
    @Volatile private var state = DISCONNECTED

    /** isReady */
    fun d(): Boolean = state == CONNECTED

    /** connectionState: 0 disconnected, 1 connecting, 2 connected, 3 closed. */
    fun c(): Int = state

    /** startConnection: the in-memory store is always reachable. */
    fun i(listener: e_2) {
        state = CONNECTED
        main.post { listener.a(BillingResult(BillingResponseCode.OK)) }
    }

    /** getBillingConfigAsync */
    fun b(params: k_2, listener: ConfigListener) {
        if (!d()) {
            main.post { listener.onBillingConfigResponse(disconnected(), null) }
            return
        }
        val country = Locale.getDefault().country
        main.post { listener.onBillingConfigResponse(BillingResult(BillingResponseCode.OK), Config(country)) }
    }

    /** queryProductDetailsAsync: looks each product up in the store. */
    fun g(params: q_2, listener: n_2) {
        if (!d()) {
            main.post { listener.a(disconnected(), r_2(emptyList(), params.products)) }
            return
        }
        val found = ArrayList<m_2>()
        val unfetched = ArrayList<q_2.b_2>()
        for (product in params.products) {
            val details = TestStore.products[product.productId]
            if (details != null && details.productType == product.productType) found.add(details)
            else unfetched.add(product)
        }
        main.post { listener.a(BillingResult(BillingResponseCode.OK), r_2(found, unfetched)) }
    }

    override fun launchBillingFlow(activity: Activity, params: BillingFlowParams): BillingResult {
        if (!d()) return disconnected()
        val outcome = TestStore.purchaseOutcome
            ?: return BillingResult(BillingResponseCode.BILLING_UNAVAILABLE, "No Google Play store on this device")
        val purchases = params.productDetailsParamsList.map { item ->
            Purchase(
                orderId = "GPA." + UUID.randomUUID(),
                purchaseToken = UUID.randomUUID().toString(),
                products = listOf(item.productDetails.c()),
                purchaseState = outcome,
                productType = item.productDetails.productType,
                accountIdentifiers = Purchase.AccountIdentifiers(params.obfuscatedAccountId)
            )
        }
        synchronized(TestStore.owned) { TestStore.owned.addAll(purchases) }
        main.post { purchasesUpdatedListener?.onPurchasesUpdated(BillingResult(BillingResponseCode.OK), purchases) }
        return BillingResult(BillingResponseCode.OK)
    }

    override fun queryPurchasesAsync(params: QueryPurchasesParams, listener: PurchasesResponseListener) {
        if (!d()) {
            main.post { listener.onQueryPurchasesResponse(disconnected(), emptyList()) }
            return
        }
        val owned = synchronized(TestStore.owned) { TestStore.owned.filter { it.productType == params.productType } }
        main.post { listener.onQueryPurchasesResponse(BillingResult(BillingResponseCode.OK), owned) }
    }

    override fun consumeAsync(params: ConsumeParams, listener: ConsumeResponseListener) {
        if (!d()) {
            main.post { listener.onConsumeResponse(disconnected(), params.purchaseToken) }
            return
        }
        val removed = synchronized(TestStore.owned) {
            TestStore.owned.removeAll { it.purchaseToken == params.purchaseToken }
        }
        val result = if (removed) BillingResult(BillingResponseCode.OK)
        else BillingResult(BillingResponseCode.ITEM_NOT_OWNED, "Item not owned")
        main.post { listener.onConsumeResponse(result, params.purchaseToken) }
    }

    private fun disconnected() = BillingResult(BillingResponseCode.SERVICE_DISCONNECTED, "Client is not connected")

    companion object {
        private const val DISCONNECTED = 0
        private const val CONNECTED = 2

        /** newBuilder */
        @JvmStatic
        fun f(context: Context) = Builder(context)
    }
}
