/*
 * Fills the target and mGiftScene fields of an OutsideQuadeLioFragment from a VariableResolver.
 * Each value is looked up under a string key ("target" or "gift_scene"), typed by a Gson TypeToken
 * subclass so that the generic type survives at runtime, with ExtraType.AUTO.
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
class OutsideQuadeLioFragmentInjection : BaseInjection<OutsideQuadeLioFragment>() {
    override fun getType(): ComponentType = ComponentType.FRAGMENT

    /**
     * Sets a field only when its value is non-null and the target is an OutsideQuadeLioFragment;
     * otherwise the field stays as it was.
     */
    override fun inject(target: Any, injector: VariableResolver) {
        // The as? cast turns any other target into null; both lookups still run with a null
        // target, but no field is assigned.
        val targetFragment = target as? OutsideQuadeLioFragment
        val targetType = QuadeLioMemberTypeToken().type
        val targetv = injector.getVariable(
            this,
            targetFragment,
            "target",
            targetType,
            QuadeLioMember::class,
            ExtraType.AUTO
        ) as QuadeLioMember?
        if (targetv != null && targetFragment != null) {
            targetFragment?.target = targetv
        }
        // The gift scene follows the same pattern, under the "gift_scene" key and typed as
        // QuadeLioParams.
        val giftType = GiftSceneTypeToken().type
        val giftScene = injector.getVariable(
            this, targetFragment, "gift_scene", giftType,
            QuadeLioParams::class, ExtraType.AUTO
        ) as QuadeLioParams?
        if (giftScene != null && targetFragment != null) {
            targetFragment?.mGiftScene = giftScene
        }
    }
}
