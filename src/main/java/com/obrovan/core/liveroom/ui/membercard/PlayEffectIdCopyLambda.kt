/*
 * Fills an effect request with only the item's id as a string, leaving every other request field
 * untouched.
 */
package com.obrovan.core.liveroom.ui.membercard

import com.obrovan.core.liveroom.ui.chat.bean.EffectItem
import effect.element.EffectRequest

internal class PlayEffectIdCopyLambda(val item: EffectItem) : Function1<EffectRequest, Unit> {
    override operator fun invoke(effectRequest: EffectRequest) {
        effectRequest.id = item.id.toString()
    }
}
