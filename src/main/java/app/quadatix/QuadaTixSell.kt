/*
 * Carries a single sell count, which defaults to zero.
 */
package app.quadatix

data class QuadaTixSell(
    val count:Long=0
)
