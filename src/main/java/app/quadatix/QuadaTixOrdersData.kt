/*
 * Raw order page: a red-dot count plus a mutable list that defaults to empty.
 */
package app.quadatix

import com.pelvinix.ixradex.products.repo.bean.QuadaTixOrderInfo

data class QuadaTixOrdersData(
    val redDot: Int = 0,
    val list: MutableList<QuadaTixOrderInfo> = ArrayList(),
)
