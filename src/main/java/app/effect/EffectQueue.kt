/*
 * Declares a generic queue contract whose single operation reports emptiness.
 */
package app.effect

interface EffectQueue<T> {

    fun isEmpty(): Boolean
}
