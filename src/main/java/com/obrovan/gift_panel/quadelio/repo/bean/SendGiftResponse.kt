/*
 * Result of sending a gift: the gold count plus optional addon, shock and sound values.
 */
package com.obrovan.gift_panel.quadelio.repo.bean

import androidx.annotation.Keep

@Keep
class SendGiftResponse {
    var gold_count: Int = 0
    var extra: Extra? = null

    @Keep
    class Extra {
        var addon: Int? = null
        var play_shock: Boolean? = null
        var play_sound: Boolean? = null
    }
}
