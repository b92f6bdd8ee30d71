/*
 * Models the outcome of loading payment methods: either a list of methods with a title and count,
 * or an error message. Success turns its PayMethodBean list into recharge UI states in two ways:
 * one selected method, or a list of channels where each channel carries its product options.
 */
package app.store2

import recharge.PayChannel
import recharge.PayMethodItem
import recharge.PayMethodListState
import recharge.PayMethodState
import recharge.ProductOption

sealed class PayState {
    class Success(
        val payMethods: List<PayMethodBean>,
        val title: String?,
        val count: Int,
        private val enabled: Boolean
    ) :
        PayState() {
        val isEnabled: Boolean
            get() = enabled

        fun getSelected(): PayMethodState {
            val myPayMethods: List<PayMethodItem> = payMethods.map { PayMethodItem(it.name, it) }
            // The first method flagged defaultSelected wins; if none is flagged, the last one is
            // used. For example, with three methods and no flag set, the third is selected.
            val selectedItem =
                myPayMethods.firstOrNull { it.method.defaultSelected } ?: myPayMethods.lastOrNull()
            // Only an empty payMethods list reaches the error branch.
            return if (selectedItem != null) PayMethodState.PayMethodSelected(selectedItem) else PayMethodState.PayMethodError(
                ""
            )
        }

        fun toSections(): PayMethodListState {
            val channels = mutableListOf<PayChannel>()
            for (payMethod in payMethods) {
                // A method with null products gets an empty channel product list. Each
                // ProductOption takes the product's own default flag.
                val products = payMethod.products?.map { ProductOption(it.default, it) }?.toMutableList()
                    ?: emptyList()
                val channel = PayChannel(
                    payMethod.defaultSelected,
                    payMethod.name,
                    payMethod.payMethod,
                    payMethod.icon,
                    products,
                    payMethod.tagUrl
                )

                channels.add(channel)
            }
            return PayMethodListState.PayMethodList(channels, title, count)
        }
    }
    class Error(val message: String) : PayState()
}
