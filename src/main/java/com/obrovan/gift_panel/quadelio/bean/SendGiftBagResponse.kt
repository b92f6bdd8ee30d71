/*
 * Mutable response holding a gold count that starts at 0.
 */
package com.obrovan.gift_panel.quadelio.bean

import serialization.AlternateName
import androidx.annotation.Keep

@Keep
class SendGiftBagResponse {
    @AlternateName("gold_count")
    var goldCount = 0
}
