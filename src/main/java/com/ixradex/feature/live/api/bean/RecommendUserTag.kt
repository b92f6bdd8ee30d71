/*
 * Describes a recommended user's tag and resolves an image URL for it from its resource id.
 */
package com.ixradex.feature.live.api.bean

import app.gift.cache.GiftResManager
import app.text.StringUtils
import entity.MediaEntityBase

class RecommendUserTag : MediaEntityBase() {
    var color: String? = null
    var name: String? = null
    var type: String? = null
    var resource_id: String? = null

    /**
     * A null or blank resource_id gives null; otherwise GiftResManager builds the URL from the id.
     */
    fun getTagUrl(): String? {
        if (StringUtils.isBlankOrNull(resource_id))
            return null
        return GiftResManager.getGiftImageUrl(resource_id ?: "")
    }
}
