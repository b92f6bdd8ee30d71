// Stand-in for Google Play Billing: the parameter objects of the billing calls
// (BillingFlowParams, QueryPurchasesParams, ConsumeParams), each with its builder.
package com.android.billingclient.api

import n7.m_2

class BillingFlowParams private constructor(
    val productDetailsParamsList: List<ProductDetailsParams>,
    /** The obfuscated account id given to the purchase (the app passes its order id). */
    val obfuscatedAccountId: String?
) {
    class ProductDetailsParams private constructor(val productDetails: m_2, val offerToken: String?) {
        class Builder internal constructor() {
            private var productDetails: m_2? = null
            private var offerToken: String? = null
            fun setProductDetails(details: m_2) = apply { productDetails = details }
            fun setOfferToken(token: String) = apply { offerToken = token }
            /**
             * This stub checks only that product details were set, while Play Billing's builder
             * also requires an offer token for a product with subscription offers and throws
             * without one.
             */
            fun build(): ProductDetailsParams =
                ProductDetailsParams(requireNotNull(productDetails) { "ProductDetails is required" }, offerToken)
        }

        companion object {
            @JvmStatic
            fun newBuilder() = Builder()
        }
    }

    class Builder internal constructor() {
        private var list: List<ProductDetailsParams> = emptyList()
        private var accountId: String? = null
        fun setProductDetailsParamsList(params: List<ProductDetailsParams>) = apply { list = params }
        /** Sets the obfuscated account id. */
        fun b(obfuscatedAccountId: String) = apply { accountId = obfuscatedAccountId }
        fun build(): BillingFlowParams {
            require(list.isNotEmpty()) { "Details of the products must be provided." }
            return BillingFlowParams(list, accountId)
        }
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class QueryPurchasesParams private constructor(val productType: String) {
    class Builder internal constructor() {
        private var productType: String? = null
        fun setProductType(type: String) = apply { productType = type }
        fun build() = QueryPurchasesParams(requireNotNull(productType) { "Product type must be set" })
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}

class ConsumeParams private constructor(val purchaseToken: String) {
    class Builder internal constructor() {
        private var token: String? = null
        fun setPurchaseToken(purchaseToken: String) = apply { token = purchaseToken }
        fun build() = ConsumeParams(requireNotNull(token) { "Purchase token must be set" })
    }

    companion object {
        @JvmStatic
        fun newBuilder() = Builder()
    }
}
