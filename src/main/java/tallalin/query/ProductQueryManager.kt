/*
 * Looks up product prices and details through the billing client held by BillingClientManager,
 * turning callback-based queries into suspending calls with suspendCancellableCoroutine.
 * queryProducts builds a query from product ids and type strings and hands it to
 * queryProductDetailsList. The listener there maps the returned m_2 values into Products, stores
 * them in cachedProducts and resumes the caller. findProductPrice reads that cache first through
 * findProduct and calls queryProducts only on a miss. queryProductForPurchase takes a separate
 * path that returns the first raw m_2 value without caching it.
 */
package tallalin.query

import app.billing.OneTimeProductInfo
import app.billing.Product
import app.billing.ProductParam
import app.billing.Products
import app.billing.QueryProductParam
import app.billing.SubscriptionPlanInfo
import checkout.StripeCheckoutParams
import com.android.billingclient.api.BillingResult
import googlepay.BillingClientManager
import googlepay.PaymentPrice
import googlepay.ProductQueryResult
import googlepay2.GooglePayLogTags
import kotlin.coroutines.resume
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import n7.b_2
import n7.m_2
import n7.n_2
import n7.q_2
import n7.r_2

class ProductQueryManager(
    private val clientManager: BillingClientManager
) {
    /**
     * Replaced as a whole by every successful list query, never merged, so after findProduct
     * fetches a single missed id the cache holds only that product; written from the listener
     * callback, read by findProduct.
     */
    private var cachedProducts: Products = Products.empty

    /**
     * 查询商品列表
     */
    suspend fun queryProducts(param: QueryProductParam): ProductQueryResult {
        // Empty input is rejected before the client is touched; this failure carries no errorCode,
        // unlike the -1 failures below.
        if (param.isProductParamsEmpty) {
            return ProductQueryResult(
                isSuccess = false,
                errorMessage = "productIds is empty",
            )
        }

        // The client is read before ensureConnected here, whereas queryProductForPurchase checks
        // the connection first.
        val client = clientManager.billingClient
            ?: return ProductQueryResult(
                isSuccess = false,
                errorCode = -1,
                errorMessage = "billingClient is null",
            )

        if (!clientManager.ensureConnected()) {
            return ProductQueryResult(
                isSuccess = false,
                errorCode = -1,
                errorMessage = "not connected",
            )
        }

        // Each ProductParam becomes one entry whose type string is "subs" when isSubs is true and
        // "inapp" otherwise; for example {productId "vip", isSubs true} gives id "vip" with
        // "subs".
        val productList = param.productParams.map { productParam ->
            q_2.b_2.a()
                .b(productParam.productId)
                .c(if (productParam.isSubs) "subs"
                else "inapp")
                .a()
        }

        val queryParams = q_2.a()
            .b(productList)
            .a()

        // Any exception from the suspended query is turned into a failed result with code -1
        // rather than rethrown, including the CancellationException raised when the waiting
        // coroutine is cancelled.
        return try {
            queryProductDetailsList(client, queryParams)
        } catch (e: Exception) {
            GooglePayLogTags.tag.e(
                "ProductQueryManager",
                "queryProducts :: exception: ${e.message}"
            )
            ProductQueryResult(
                isSuccess = false,
                errorCode = -1,
                errorMessage = e.message ?: "",
                products = Products.empty,
            )
        }
    }

    /**
     * 直接查询 ProductDetails
     */
    suspend fun queryProductForPurchase(
        productId: String,
        isSubscription: Boolean
    ): m_2? {
        // Returns null when not connected or when there is no client, and the listener also
        // resumes with null on failure, so all three cases give the same result.
        if (!clientManager.ensureConnected()) return null
        val client = clientManager.billingClient ?: return null

        val type = if (isSubscription) "subs"
        else "inapp"

        val queryParams = q_2.a()
            .b(
                listOf(
                    q_2.b_2.a()
                        .b(productId)
                        .c(type)
                        .a()
                )
            )
            .a()

        // Unlike queryProducts, this result bypasses mapProductDetails and never touches
        // cachedProducts.
        return queryFirstProductDetails(client, queryParams)
    }

    /**
     * 查找商品（先缓存，再请求）
     */
    private suspend fun findProduct(param: StripeCheckoutParams): Product? {
        // The cache is matched on productId alone; the subscription flag of the request is not
        // compared.
        val cachedProduct = cachedProducts.products.find { it.productId == param.productId }
        if (cachedProduct != null) {
            GooglePayLogTags.tag.d(
                "ProductQueryManager",
                "findProduct :: productId = ${param.productId}, found in cache"
            )
            return cachedProduct
        }

        GooglePayLogTags.tag.e(
            "ProductQueryManager",
            "findProduct :: productId = ${param.productId}, not found, try to request"
        )

        // On a cache miss a one-item query is sent; if it succeeds it also replaces
        // cachedProducts, and the id is searched again in the returned list, which can still come
        // back null.
        val result = queryProducts(
            QueryProductParam(
                scene = param.scene,
                productParams = listOf(
                    ProductParam(
                        productId = param.productId,
                        isSubs = param.isSubscription,
                    )
                )
            )
        )

        if (!result.isSuccess) {
            GooglePayLogTags.tag.e(
                "ProductQueryManager",
                "findProduct :: queryProducts failed, code = ${result.errorCode}, msg = ${result.errorMessage}"
            )
            return null
        }

        return result.products.products.find { it.productId == param.productId }
    }

    /**
     * 查找商品价格
     */
    suspend fun findProductPrice(param: StripeCheckoutParams): PaymentPrice {
        val product = findProduct(param) ?: return PaymentPrice.EMPTY.also {
            GooglePayLogTags.tag.e("ProductQueryManager", "findProductPrice :: product not found")
        }

        // Subscriptions match a plan by planId and one-time products take the first pricing offer;
        // either miss gives PaymentPrice.EMPTY. For example, cached plans [monthly] with planId
        // "yearly" yields EMPTY.
        return if (param.isSubscription) {
            product.subscriptionPlans.find { it.planId == param.planId }?.let {
                PaymentPrice(it.formattedPrice, it.priceAmountMicros, it.priceCurrencyCode)
            } ?: PaymentPrice.EMPTY
        } else {
            product.oneTimeProductInfo.firstOrNull()?.let {
                PaymentPrice(it.formattedPrice, it.priceAmountMicros, it.priceCurrencyCode)
            } ?: PaymentPrice.EMPTY
        }
    }

    private suspend fun queryFirstProductDetails(
        client: b_2,
        queryParams: q_2,
    ): m_2? {
        // Suspends until the SingleProductDetailsListener passed to client.g calls back and
        // resumes with an m_2 value or null.
        return suspendCancellableCoroutine { cont ->
            client.g(queryParams, SingleProductDetailsListener(cont))
        }
    }

    private suspend fun queryProductDetailsList(
        client: b_2,
        queryParams: q_2,
    ): ProductQueryResult {
        return suspendCancellableCoroutine { cont ->
            client.g(queryParams, object : n_2 {
                // Ids returned by b() are only logged. Success needs response code 0 and a
                // non-empty list from a(), so code 0 with an empty list is reported as a failure
                // whose errorCode is 0.
                override fun a(billingResult: BillingResult, productDetailsResult: r_2) {
                    val unfetched = productDetailsResult.b()
                    if (unfetched.isNotEmpty()) {
                        GooglePayLogTags.tag.e(
                            "ProductQueryManager",
                            "queryProducts :: unfetchedProduct = $unfetched"
                        )
                    }
                    val productDetailsList = productDetailsResult.a()
                    if (billingResult.responseCode == 0
                        && productDetailsList.isNotEmpty()
                    ) {
                        val products = mapProductDetails(productDetailsList)
                        // The cache is written before resuming, so the caller already sees the new
                        // products when it continues.
                        cachedProducts = products
                        GooglePayLogTags.tag.d(
                            "ProductQueryManager",
                            "queryProducts :: success, products = $products"
                        )
                        cont.resume(
                            ProductQueryResult(
                                isSuccess = true,
                                products = products,
                            )
                        )
                    } else {
                        GooglePayLogTags.tag.e(
                            "ProductQueryManager",
                            "queryProducts :: failed, code = ${billingResult.responseCode}, msg = ${billingResult.debugMessage}"
                        )
                        cont.resume(
                            ProductQueryResult(
                                isSuccess = false,
                                errorCode = billingResult.responseCode,
                                errorMessage = billingResult.debugMessage,
                                products = Products.empty,
                            )
                        )
                    }
                }
            })
        }
    }

    /**
     * Listener used by queryFirstProductDetails; from a non-empty list it keeps only the first
     * entry, and otherwise it logs the code and resumes with null.
     */
    private class SingleProductDetailsListener(
        private val cont: CancellableContinuation<m_2?>,
    ) : n_2 {
        override fun a(billingResult: BillingResult, productDetailsResult: r_2) {
            val productDetailsList = productDetailsResult.a()
            if (billingResult.responseCode == 0 && productDetailsList.isNotEmpty()) {
                cont.resume(productDetailsList.first())
            } else {
                GooglePayLogTags.tag.e(
                    "ProductQueryManager",
                    "queryProductDetailsForSingle :: failed, code = ${billingResult.responseCode}"
                )
                cont.resume(null)
            }
        }
    }

    /**
     * Each m_2 becomes one Product, with its id from c(), one-time offers from b() and
     * subscription offers from e(); the helpers below turn null lists into empty ones.
     */
    private fun mapProductDetails(detailsList: List<m_2>): Products {
        GooglePayLogTags.tag.i(
            "ProductQueryManager",
            "mapProductDetails :: detailsList = $detailsList"
        )
        return Products(
            products = detailsList.map { details ->
                Product(
                    productId = details.c(),
                    oneTimeProductInfo = mapPricingOffers(details.b()),
                    subscriptionPlans = mapSubscriptionPlans(details.e()),
                )
            }
        )
    }

    private fun mapPricingOffers(offers: List<m_2.b_2>?): List<OneTimeProductInfo> {
        return offers?.map { offer ->
            OneTimeProductInfo(
                formattedPrice = offer.a(),
                priceAmountMicros = offer.c(),
                priceCurrencyCode = offer.d(),
            )
        } ?: emptyList()
    }

    private fun mapSubscriptionPlans(offers: List<m_2.e_2>?): List<SubscriptionPlanInfo> {
        return offers?.map { offer ->
            val phase = offer.c().a().firstOrNull()
            GooglePayLogTags.tag.i(
                "ProductQueryManager",
                "mapSubscriptionPlans :: subscription = $offer"
            )
            // With no entries the plan keeps its id from a() but gets empty strings and 0 micros,
            // which findProductPrice passes on as a PaymentPrice rather than EMPTY.
            if (phase == null) {
                SubscriptionPlanInfo(
                    planId = offer.a(),
                    formattedPrice = "",
                    priceAmountMicros = 0L,
                    priceCurrencyCode = "",
                )
            } else {
                SubscriptionPlanInfo(
                    planId = offer.a(),
                    formattedPrice = phase.a(),
                    priceAmountMicros = phase.b(),
                    priceCurrencyCode = phase.c(),
                )
            }
        } ?: emptyList()
    }
}
