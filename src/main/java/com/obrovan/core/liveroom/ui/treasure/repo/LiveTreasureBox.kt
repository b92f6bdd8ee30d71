/*
 * Holds one treasure chest: id, expiry time, claimed flag and the member attached to it.
 */
package com.obrovan.core.liveroom.ui.treasure.repo

import serialization.AlternateName

import androidx.annotation.Keep

@Keep
class LiveTreasureBox {
    @AlternateName("chest_uuid")
    var chestUUID: String? = null
    @AlternateName("expire_at")
    var expireAt = 0L
    var claimed = false
    var member: LiveTreasureMember? = null
}
