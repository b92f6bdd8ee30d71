/*
 * Sets the effect request's id to the item's id in string form; no URL or format is set.
 */
package com.obrovan.core.liveroom.ui.membercard

import com.obrovan.core.liveroom.ui.chat.bean.EffectItem
import effect.element.EffectRequest

internal class PlayEffectIdLambda(val item: EffectItem) : Function1<EffectRequest, Unit> {
    override operator fun invoke(effectRequest: EffectRequest) {
        effectRequest.id = item.id.toString()
    }
}
