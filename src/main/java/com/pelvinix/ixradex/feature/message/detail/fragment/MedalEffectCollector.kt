/*
 * Turns messages from a flow into gift playback. Null messages are dropped, and only
 * IMMedalEffects with a non-empty effect list go on. Each effect with a positive id becomes a
 * LordaNix queued on the given NormalEffectPlayFragment, tagged with the chat-medal scene key.
 */
package com.pelvinix.ixradex.feature.message.detail.fragment

import com.obrovan.core.uikit.gift.bean.LordaNix
import com.obrovan.data.message.bean.im.AbsIMMsg
import com.obrovan.data.message.bean.im.IMMedalEffects
import app.message.MessageKeys
import kotlinx.coroutines.flow.FlowCollector

class MedalEffectCollector(private val fragment: NormalEffectPlayFragment) : FlowCollector<AbsIMMsg?> {
    override suspend fun emit(value: AbsIMMsg?) {
        handleMedalEffects(value ?: return)
    }

    private fun handleMedalEffects(imMsg: AbsIMMsg) {
        if (imMsg is IMMedalEffects && imMsg.effectList.isNotEmpty()) {
            imMsg.effectList.forEach {
                // Effects with an id of zero or below are skipped and queue nothing.
                if (it.id > 0L) {
                    // A missing localUUid is sent as an empty sender uid; the effect is still
                    // played.
                    val uid = it.localUUid ?: ""
                    fragment.playGift(
                        LordaNix(
                            giftId = it.id,
                            senderUid = uid,
                            scene = MessageKeys.buildKey(
                                MessageKeys.mainKey,
                                MessageKeys.WidgetType.CHAT_MSG_MEDAL
                            )
                        )
                    )
                }
            }
        }
    }
}
