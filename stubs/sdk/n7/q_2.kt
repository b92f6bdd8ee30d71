// Stand-in for Google Play Billing: the parameters of a product details query (obfuscated name):
// the products asked for, each an id and a type ("inapp" or "subs").
package n7

class q_2 private constructor(val products: List<b_2>) {
    class b_2 private constructor(val productId: String, val productType: String) {
        class Builder internal constructor() {
            private var id: String? = null
            private var type: String? = null
            fun b(productId: String) = apply { id = productId }
            fun c(productType: String) = apply { type = productType }
            fun a() = b_2(requireNotNull(id) { "Product id must be provided." }, requireNotNull(type) { "Product type must be provided." })
        }

        override fun toString() = "Product($productId, $productType)"

        companion object {
            @JvmStatic
            fun a() = Builder()
        }
    }

    class Builder internal constructor() {
        private var list: List<b_2> = emptyList()
        fun b(products: List<b_2>) = apply { list = products }
        fun a(): q_2 {
            require(list.isNotEmpty()) { "Product list cannot be empty." }
            return q_2(list)
        }
    }

    companion object {
        @JvmStatic
        fun a() = Builder()
    }
}
