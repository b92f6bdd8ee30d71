/*
 * Describes a payment method shown to the user, with its icon, optional tag image and products. It
 * defines value equality over all six fields.
 */
package app.store2

class PayMethodBean(
    val name: String,
    val defaultSelected: Boolean = false,
    val icon: String,
    val payMethod: String,
    val products: List<ProductBean>?,
    val tagUrl: String? = null,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PayMethodBean) return false

        if (name != other.name) return false
        if (defaultSelected != other.defaultSelected) return false
        if (icon != other.icon) return false
        if (payMethod != other.payMethod) return false
        // Products are compared with the list's own equals, so the result also depends on how
        // ProductBean compares.
        if (products != other.products) return false
        if (tagUrl != other.tagUrl) return false

        return true
    }

    /**
     * Hashes the same fields as equals, using 31 as the multiplier and 0 for null, so equal beans
     * get equal hashes.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + defaultSelected.hashCode()
        result = 31 * result + icon.hashCode()
        result = 31 * result + payMethod.hashCode()
        result = 31 * result + (products?.hashCode() ?: 0)
        result = 31 * result + (tagUrl?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PayMethodBean(name=$name, default=$defaultSelected, icon=$icon, payMethod=$payMethod, products=$products, tagUrl=$tagUrl)"
    }


}
