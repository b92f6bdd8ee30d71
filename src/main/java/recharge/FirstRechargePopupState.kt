/*
 * States of the first-recharge popup: ready with its display data, hidden, or failed with an
 * optional message.
 */
package recharge

sealed class FirstRechargePopupState {
    class FirstRechargePopupReady(
        val uiData: FirstRechargePopupUi
    ) : FirstRechargePopupState()
    object FirstRechargePopupHidden : FirstRechargePopupState()
    class FirstRechargePopupError(val message: String?) : FirstRechargePopupState()
}
