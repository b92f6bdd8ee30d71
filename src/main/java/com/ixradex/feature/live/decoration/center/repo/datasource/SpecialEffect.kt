/*
 * Describes one special effect with its id, resource id, price, wear status, expiry and image
 * URLs. Every field starts at 0 or null, so an unset number cannot be told apart from a real zero.
 */
package com.ixradex.feature.live.decoration.center.repo.datasource

import serialization.AlternateName
import androidx.annotation.Keep

@Keep
class SpecialEffect {
    @AlternateName("special_effect_id")
    var specialEffectId: Int = 0
    var name: String? = null

    @AlternateName("resource_id")
    var resourceId: Int = 0

    @AlternateName("special_effect_price")
    var specialEffectPrice: Int = 0

    @AlternateName("wear_status")
    var wearStatus: Int = 0

    /**
     * The expiry is kept as raw text. Nothing here parses or compares it.
     */
    @AlternateName("expire_at")
    var expireAt: String? = null

    @AlternateName("static_url")
    var staticUrl: String? = null

    @AlternateName("dynamic_url")
    var dynamicUrl: String? = null

    @AlternateName("gift_icon")
    var giftIcon: String? = null
}
