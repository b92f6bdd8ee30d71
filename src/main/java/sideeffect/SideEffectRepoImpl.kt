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
                // Content that fails to parse or lacks msgType "GIFT_EFFECT" is dropped.
                val json = JsonParser.toJsonObject(it.getContent()) ?: return@filter false
                val msgType = json.optString("msgType")
                msgType == "GIFT_EFFECT"
            }
            .map {
                // Parses again because filter passes on only the raw message. Missing objects fall
                // back to the defaults below.
                val json = JsonParser.toJsonObject(it.getContent())
                val side = json?.optJSONObject("gift_side")
                val member = side?.optJSONObject("member")
                val target = side?.optJSONObject("target")
                val extra = side?.optJSONObject("extra")
                val content = SendGiftSideState(
                    avatar = member?.optString("avatar_url") ?: "",
                    sendUserName = member?.optString("nickname") ?: "",
                    receiverName = target?.optString("nickname") ?: "",
                    giftName = side?.optString("icon") ?: "",
                    giftIcon = 1,
                    count = extra?.optInt("count") ?: 0,
                    multiNum = extra?.optInt("level") ?: 1
                )
                SendGiftState.SendGift(content)
            }
    }
}
