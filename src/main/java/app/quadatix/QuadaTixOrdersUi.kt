/*
 * Holds one page of orders plus its type, first-page flag and red-dot count.
 */
package app.quadatix

data class QuadaTixOrdersUi(
    val type:Int=0,
    val firstPage:Boolean=true,
    val redDot: Int = 0,
    val list:MutableList<QuadaTixOrderBean> = mutableListOf()
)
