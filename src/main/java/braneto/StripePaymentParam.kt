/*
 * Carries a Stripe card payment request as ProductDetails, mapping constructor values onto that
 * interface's properties. BraneToService.pay() accepts only this type.
 */
package braneto

import app.billing.ProductDetails
import com.stripe.android.model.PaymentMethodCreateParams

class StripePaymentParam(
    val scene: String,
    productId: String,
    val formattedPrice: String,
    val paymentId: String,
    val isUseNewCard: Boolean,
    val shouldSaveCard: Boolean,
    val cardParams: PaymentMethodCreateParams?,
    val extra: String
) : ProductDetails {

    /**
     * The productId constructor argument is stored here and exposed as planId, not as productId.
     */
    private val plan: String = productId

    override val name: String
        get() = extra

    override val planId: String
        get() = plan

    override val currencyCode: String
        get() = formattedPrice

    /**
     * The productId property returns scene, and name and currencyCode return extra and
     * formattedPrice.
     */
    override val productId: String
        get() = scene

    val paymentProvider: String = "stripe"

    /**
     * Only delegates to the ProductDetails default, which sees the values as mapped above.
     */
    override fun isValid(): Boolean = super.isValid()

    /**
     * Compares all eight constructor values; paymentProvider is the same constant for every
     * instance, so it is left out.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StripePaymentParam) return false

        if (scene != other.scene) return false
        if (plan != other.plan) return false
        if (formattedPrice != other.formattedPrice) return false
        if (paymentId != other.paymentId) return false
        if (isUseNewCard != other.isUseNewCard) return false
        if (shouldSaveCard != other.shouldSaveCard) return false
        if (cardParams != other.cardParams) return false
        if (extra != other.extra) return false

        return true
    }

    /**
     * Uses the same fields as equals, so equal objects always share a hash; a null cardParams
     * contributes 0.
     */
    override fun hashCode(): Int {
        var result = scene.hashCode()
        result = 31 * result + plan.hashCode()
        result = 31 * result + formattedPrice.hashCode()
        result = 31 * result + paymentId.hashCode()
        result = 31 * result + isUseNewCard.hashCode()
        result = 31 * result + shouldSaveCard.hashCode()
        result = 31 * result + (cardParams?.hashCode() ?: 0)
        result = 31 * result + extra.hashCode()
        return result
    }

    /**
     * Labels plan as productId, so the logged productId is the constructor argument, not the
     * overridden property.
     */
    override fun toString(): String {
        return "StripePaymentParam(" +
                "scene=$scene, " +
                "productId=$plan, " +
                "formattedPrice=$formattedPrice, " +
                "paymentId=$paymentId, " +
                "isUseNewCard=$isUseNewCard, " +
                "shouldSaveCard=$shouldSaveCard, " +
                "cardParam=$cardParams, " +
                "extra=$extra)"
    }
}
