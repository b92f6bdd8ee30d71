/*
 * Wraps a nullable list of treasure chests alongside a ts number.
 */
package com.obrovan.core.liveroom.ui.treasure.repo

import androidx.annotation.Keep

@Keep
class LiveTreasureBoxResponse {
    var chests: List<LiveTreasureBox>? = null
    var ts: Long = 0
}
