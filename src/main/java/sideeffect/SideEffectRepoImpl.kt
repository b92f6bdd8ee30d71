/*
 * Turns raw effect messages from the IM data source into gift-send states. Messages whose JSON
 * content has msgType GIFT_EFFECT pass the filter, and their gift_side object is then mapped into
 * a SendGiftSideState wrapped in SendGiftState.SendGift.
 */
package sideeffect

import gift2.SendGiftSideState
import gift2.SendGiftState
import json.JsonParser
import im.source.ImDataSource
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map

class SideEffectRepoImpl(
    private val imDataSource: ImDataSource
) : SideEffectRepo {

    private val TAG = SideEffectRepoImpl::class.java.simpleName

    override suspend fun observeSideEffects(): Flow<SendGiftState> {
        return imDataSource
            .observeEffects()
            .filter {
                // A null parse result drops the message instead of passing it to map.
                val json = JsonParser.toJsonObject(it.content) ?: return@filter false
                val msgType = json.optString("msgType")
                msgType == "GIFT_EFFECT"
            }
            .map {
                // The content is parsed again because map does not see the filter's result. The
                // elvis defaults apply only when a parent object is absent, since optString and
                // optInt already give an empty string or zero for missing keys.
                val json = JsonParser.toJsonObject(it.content)
                val side = json?.optJSONObject("gift_side")
                val member = side?.optJSONObject("member")
                val target = side?.optJSONObject("target")
                val extra = side?.optJSONObject("extra")
                val content = SendGiftSideState(
                    avatarUrl = member?.optString("avatar_url") ?: "",
                    fromNickName = member?.optString("nickname") ?: "",
                    sendToNickName = target?.optString("nickname") ?: "",
                    giftIconUrl = side?.optString("icon") ?: "",
                    luckyGoldAdd = 1,
                    count = extra?.optInt("count") ?: 0,
                    luckyGoldBgType = extra?.optInt("level") ?: 1
                )
                SendGiftState.SendGift(content)
            }
    }
}
