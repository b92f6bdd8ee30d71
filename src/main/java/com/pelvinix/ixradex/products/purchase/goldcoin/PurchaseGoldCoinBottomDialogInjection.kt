/*
 * Fills a PurchaseGoldCoinBottomDialog from four resolved values: "type" goes to chatType, "extra"
 * to sessionId, "category" to categoryArg and "is_conversation" to defaultIsConversation. Each
 * lookup passes its own TypeToken subclass, the expected Kotlin class and ExtraType.AUTO. A value
 * is assigned only when it is non-null and the cast of the target succeeds. Otherwise the dialog's
 * current value is kept, and if the target has another type, every assignment is skipped.
 */
package com.pelvinix.ixradex.products.purchase.goldcoin

import androidx.annotation.Keep
import extra.ExtraType
import injection.BaseInjection
import app.state.ComponentType
import app.variables.VariableResolver

@Keep
class PurchaseGoldCoinBottomDialogInjection : BaseInjection<PurchaseGoldCoinBottomDialog>() {
    override fun getType(): ComponentType = ComponentType.ACTIVITY

    override fun inject(target: Any, injector: VariableResolver) {
        val instanceActivity = target as? PurchaseGoldCoinBottomDialog
        (injector.getVariable(
            this,
            instanceActivity,
            "type",
            PurchaseGoldCoinTypeType().type,
            String::class,
            ExtraType.AUTO
        ) as String?).let { if (it != null) instanceActivity?.chatType = it }
        (injector.getVariable(
            this,
            instanceActivity,
            "extra",
            PurchaseGoldCoinExtraType().type,
            String::class,
            ExtraType.AUTO
        ) as String?).let { if (it != null) instanceActivity?.sessionId = it }
        (injector.getVariable(this, instanceActivity,
            "category",
            PurchaseGoldCoinCategoryType().type,
            String::class,
            ExtraType.AUTO
        ) as String?).let { if (it != null) instanceActivity?.categoryArg = it }
        (injector.getVariable(this, instanceActivity,
            "is_conversation",
            PurchaseGoldCoinConversationType().type,
            Int::class,
            ExtraType.AUTO
        ) as Int?).let { if (it != null) instanceActivity?.defaultIsConversation = it }
    }
}
