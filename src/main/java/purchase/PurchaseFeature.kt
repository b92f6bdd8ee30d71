package purchase

import app.logging2.Logger
import app.logging2.LoggerFacade

/**
 * Created once on first access and shared by all purchase logging under one tag.
 */
val purchaseFeature: Logger = LoggerFacade.createLogger("feature:product:purchase")

/** The purchase logger, as callers reach it by name. */
object PurchaseFeature {
    @get:JvmName("purchaseFeatureLogger")
    val purchaseFeature: Logger
        get() = purchase.purchaseFeature

    fun getPurchaseFeature(): Logger = purchase.purchaseFeature

    fun getLogger(): Logger = purchase.purchaseFeature
}
