/*
 * Groups one-time price entries and subscription plans under one product id.
 */
package app.billing

data class Product(
    val productId: String,
    val oneTimeProductInfo: List<OneTimeProductInfo>,
    val subscriptionPlans: List<SubscriptionPlanInfo>,
)
