/*
 * Copies the "order_id" value resolved by the VariableResolver into the overrideOrderId field of
 * QuadaTixOrderDetailActivity.
 */
package com.pelvinix.ixradex.products.purchase.quadatix

import Uj.a_2
import androidx.annotation.Keep
import app.state.ComponentType
import extra.ExtraType
import injection.BaseInjection
import app.variables.VariableResolver

@Keep
class QuadaTixOrderDetailActivityInjection : BaseInjection<QuadaTixOrderDetailActivity>() {

    override fun getType() = ComponentType.ACTIVITY

    override fun inject(target: Any, injector: VariableResolver) {
        // This is null when the target is not this activity, and then nothing is assigned.
        val t = target as? QuadaTixOrderDetailActivity
        val variable = injector.getVariable(this, t, "order_id", object : a_2<Long>() {}.type, Long::class, ExtraType.AUTO) as Long?
        if (variable != null && t != null) {
            // The assignment is skipped when the resolver returns null, leaving the field
            // unchanged.
            t.overrideOrderId = variable
        }
    }

}
