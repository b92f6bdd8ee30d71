/*
 * Describes one tab of the panel: its key, title, gifts, update timestamp and wealth flag.
 */
package com.obrovan.gift_panel.quadelio.repo.bean

import androidx.annotation.Keep

@Keep
class QuadeLioTabResponse {
    var key: String? = null//blind_box
    var name: String? = null
    var list: List<Gift>? = null
    var update_timestamp: Long = 0L
    var is_show_wealth: Boolean = false

    /**
     * Exact, case-sensitive match, so a null key gives false.
     */
    fun isBlindBoxTab() = key== "blind_box"
}
