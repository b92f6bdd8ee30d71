/*
 * Fills an effect request for an effect item. When effects are switched off in config or the item
 * has an icon, the request gets a static image URL. Otherwise it gets the item id.
 */
package com.obrovan.core.liveroom.ui.membercard

import app.gift.cache.GiftResManager
import app.text.StringUtils
import appconfig.AppConfigHolder
import com.obrovan.core.liveroom.ui.chat.bean.EffectItem
import effect.element.EffectFormat
import effect.element.EffectRequest

internal class EffectIconLambda(val item: EffectItem) : Function1<EffectRequest, Unit> {
    override operator fun invoke(effectRequest: EffectRequest) {
        val icon = item.optString("icon")

        // A missing modules or effect config counts as not disabled.
        val isDisabled = AppConfigHolder.instance().settings().modules?.effect?.isWeldaNexEffectDisabled ?: false

        // Play a static image when the honor wall effect is disabled or an icon is given
        if (isDisabled || !StringUtils.isBlankOrNull(icon)) {
            // When effects are disabled and there is no icon, this falls back to the gift image
            // URL for the item id.
            val url = if (StringUtils.isBlankOrNull(icon)) {
                GiftResManager.getGiftImageUrl(item.id.toString())
            } else {
                icon
            }
            effectRequest.urls = listOf(url)
            effectRequest.format = EffectFormat.IMAGE
        } else {
            // Only the id is set on this path, so urls and format stay as the request already had
            // them.
            effectRequest.id = item.id.toString()
        }

        effectRequest.timestamp = System.currentTimeMillis().toString()
    }
}
