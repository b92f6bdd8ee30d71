/*
 * Mutable core settings; toString prints only the debug flag.
 */
package app.core

data class InitConfig2(
    var debug: Boolean = false,
) {
    override fun toString(): String {
        return "Config(debug=$debug)"
    }
}
