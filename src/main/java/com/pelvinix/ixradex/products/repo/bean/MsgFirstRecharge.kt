/*
 * Mutable holder of an integer countdown and a popup-visibility flag.
 */
package com.pelvinix.ixradex.products.repo.bean

import androidx.annotation.Keep

@Keep
data class MsgFirstRecharge(
    var acivity_countdown: Int = 0,
    var show_popup:Boolean=false
)
