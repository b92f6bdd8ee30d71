// Stand-in for Google Play Billing: the pending-purchases parameters of a client (obfuscated name).
package n7

class l_2 private constructor(val oneTimeProducts: Boolean) {
    class Builder internal constructor() {
        private var oneTime = false
        /** Enables pending one-time products. */
        fun b() = apply { oneTime = true }
        fun a() = l_2(oneTime)
    }

    companion object {
        @JvmStatic
        fun c() = Builder()
    }
}
