/*
 * One payment channel with its display name, pay method, icon, selection flag and product options.
 */
package recharge

class PayChannel(
    var isSelected: Boolean,
    var name: String,
    var payMethod: String,
    var icon: String,
    val products: List<ProductOption>,
    val extra: String? = null,
)
