/*
 * Fills two fields of a SendQuadeLioFragment from a VariableResolver: the QuadeLioMember under
 * "target" and the QuadeLioParams under "gift_scene". Each value is requested with a type token,
 * its class and ExtraType.AUTO, then cast, and is assigned only when non-null, so an absent value
 * leaves the field as it was.
 */
package com.obrovan.gift_panel.quadelio.ui

import androidx.annotation.Keep
import extra.ExtraType
import injection.BaseInjection
import app.state.ComponentType
import app.variables.VariableResolver
import com.obrovan.gift_panel.quadelio.bean.QuadeLioMember
import quadelio.model.QuadeLioParams

@Keep
internal class SendQuadeLioFragmentInjection : BaseInjection<SendQuadeLioFragment>() {

    override fun getType(): ComponentType = ComponentType.FRAGMENT

    override fun inject(target: Any, injector: VariableResolver) {
        // If the target is not a SendQuadeLioFragment this is null; both lookups still run, but
        // nothing is assigned.
        val fragment = target as? SendQuadeLioFragment
        (injector.getVariable(
            this,
            fragment,
            "target",
            QuadeLioMemberTypeToken().type,
            QuadeLioMember::class,
            ExtraType.AUTO
        ) as QuadeLioMember?)?.let {
            fragment?.target = it
        }
        (injector.getVariable(
            this,
            fragment,
            "gift_scene",
            GiftSceneTypeToken().type,
            QuadeLioParams::class,
            ExtraType.AUTO
        ) as QuadeLioParams?)?.let {
            fragment?.mGiftScene = it
        }
    }
}
