/*
 * Copies the "category" and "is_conversation" values from the VariableResolver into a
 * PurchaseGoldActivity's rawCategory and defaultIsConversation. Each lookup passes a TypeToken
 * subclass for the value's type. A field is written only when the resolver returns non-null and
 * the target is a PurchaseGoldActivity, so otherwise the existing values stay.
 */
package com.pelvinix.ixradex.products.purchase.goldcoin

import androidx.annotation.Keep
import extra.ExtraType
import injection.BaseInjection
import app.state.ComponentType
import app.variables.VariableResolver

@Keep
class PurchaseGoldActivityInjection : BaseInjection<PurchaseGoldActivity>() {
    override fun getType(): ComponentType = ComponentType.ACTIVITY

    override fun inject(target: Any, injector: VariableResolver) {
        val instanceActivity = target as? PurchaseGoldActivity
        (injector.getVariable(
            this,
            instanceActivity,
            "category",
            PurchaseGoldActivityStringType().type,
            String::class,
            ExtraType.AUTO
        ) as String?).let { if (it != null) instanceActivity?.rawCategory = it }
        (injector.getVariable(
            this,
            instanceActivity,
            "is_conversation",
            PurchaseGoldActivityIntegerType().type,
            Int::class,
            ExtraType.AUTO
        ) as Int?).let { if (it != null) instanceActivity?.defaultIsConversation = it }
    }
}
