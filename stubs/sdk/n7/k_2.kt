// Stand-in for Google Play Billing: the parameters of a billing config query (obfuscated name).
package n7

class k_2 private constructor() {
    class Builder internal constructor() {
        fun a() = k_2()
    }

    companion object {
        @JvmStatic
        fun a() = Builder()
    }
}
