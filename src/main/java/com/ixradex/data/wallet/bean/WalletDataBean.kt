/*
 * Holds wallet gold, diamond and bean counts plus bonus and bean flags.
 */
package com.ixradex.data.wallet.bean

import androidx.annotation.Keep

@Keep
class WalletDataBean(
    var gold_count: Long,
    var diamond_count: Long,
    var show_bonus: Int = 0,
    var bean_count: Long = 0,
    var has_bean: Boolean = false,
) {
    /**
     * Only the value 1 counts as true.
     */
    fun showChargeBonus(): Boolean = show_bonus == 1
}
