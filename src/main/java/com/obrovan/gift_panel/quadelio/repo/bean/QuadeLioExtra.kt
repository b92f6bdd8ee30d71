/*
 * Carries the panel's extra data: a first-charge flag, a gold count and a first-charge schema URL.
 */
package com.obrovan.gift_panel.quadelio.repo.bean

import androidx.annotation.Keep
import entity.MediaEntityBase

@Keep
class QuadeLioExtra : MediaEntityBase() {
    var first_charge: Boolean = false
    var gold_count: Int = 0
    var first_charge_schema_url: String? = null
}
