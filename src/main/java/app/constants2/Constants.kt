/*
 * Wraps an Int as an inline value class whose companion reads both defaults from
 * ConstantValues.Defaults on each access instead of storing copies.
 */
package app.constants2

@JvmInline
value class Constants(val value: Int) {
    companion object Defaults {
        val firstValue: Int
            get() { 
                return ConstantValues.Defaults.firstValue 
            }
        val secondValue: Int
            get() { 
                return ConstantValues.Defaults.secondValue 
            }
    }
}
