/*
 * A selectable product entry with four index fields that default to -1.
 */
package recharge

import app.store2.ProductBean

class ProductOption(
    var isSelected: Boolean,
    var product: ProductBean,
    var rank: Int = -1,
    var position: Int = -1,
    var slot: Int = -1,
    var tier: Int = -1,
) {
    /**
     * True only when all four indexes are at least 0, so any field still at -1 fails.
     */
    fun isValid(): Boolean {
        return rank >= 0 && position >= 0 && slot >= 0 && tier >= 0
    }
}
