/*
 * Turns incoming IM effect messages into a stream of floating-screen items, emitting exactly one
 * value per message, with null standing for "ignore". observeCalteDexMsg first drops messages
 * whose region differs from the member's region. It then branches on msgType: lucky-gift messages
 * are reported to analytics and then parsed, and chest messages are parsed and given their room
 * ids. parseCalteDex reads the raw payload a second time into an IMBroadcast and picks the image
 * or video builder by background type.
 */
package app.caltedex

import account.AccountManager
import analytics.Analytics
import android.text.TextUtils
import com.ixradex.feature.live.room.caltedex.bean.CalteDex
import com.ixradex.feature.live.room.caltedex.bean.FloatType
import com.ixradex.feature.live.room.caltedex.bean.IMBroadcast
import com.ixradex.feature.live.room.caltedex.bean.ImageBgCalteDex
import com.ixradex.feature.live.room.caltedex.bean.VideoBgCalteDex
import effect.EffectLog
import message.ChatMessage as ChatEffect
import im.source.ImDataSource
import json.JsonParser
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import app.text.isBlankOrNull

/**
 * 浮屏数据仓库，负责将IM消息转换为浮屏数据流。
 */
class LiveCalteDexRepo(
    private val imDataSource: ImDataSource,
) : CalteDexSource {
    /**
     * Only the TR_CHEST_MSG debug log uses this tag.
     */
    private val TAG = LiveCalteDexRepo::class.java.simpleName

    /**
     * 监听IM消息并转换为浮屏数据流（可能为 null 表示忽略）。
     */
    override fun observeCalteDexMsg(): Flow<CalteDex?> =
        flow {
            // The flow is cold, so each collector starts its own collection of
            // imDataSource.observeEffects().
            imDataSource.observeEffects().collect { chatEffect: ChatEffect ->
                val messageJson = JsonParser.toJsonObject(chatEffect.payload)
                // If the payload cannot be turned into a JSON object, msgType is null and the
                // message falls to the else branch, which emits null.
                val msgType = messageJson?.optString("msgType")
                val imRegionCode = messageJson?.optString("region_code")
                // Falls back to an empty string when there is no current member or it has no
                // region code, so the region filter lets everything through.
                val localRegionCode = AccountManager.currentMember()?.region_code ?: ""
                // 地区匹配规则：
                // 1.若 region_code 不为空且本地地区不为空，则只接收相同地区消息；
                // 2.若 region_code 为空或本地地区为空，允许放行。
                val mismatched = !isBlankOrNull(imRegionCode) && !isBlankOrNull(localRegionCode) && imRegionCode != localRegionCode
                if (mismatched) {
                    // Null is emitted rather than skipping the message, so collectors still
                    // receive one value for every effect.
                    emit(null)
                    return@collect
                }
                when (msgType) {
                    "LUCKY_GIFT_EFFECT_MSG_V2" -> {
                        val isNotBlankMsgRegion = !isBlankOrNull(imRegionCode)
                        val isNotBlankLocalRegion = !isBlankOrNull(localRegionCode)
                        // Because mismatches have already returned, reaching this point with both
                        // regions non-blank means they are equal, so the reported "1" only ever
                        // means at least one region was blank.
                        val regionMatched = isNotBlankMsgRegion && isNotBlankLocalRegion && imRegionCode == localRegionCode
                        Analytics.getInstance().trackApmMonitor(
                            "region_code_msg",
                            "received_lucky_msg",
                            if (regionMatched) "0" else "1",
                        ) {
                            put("im_region_code", imRegionCode ?: "")
                            put("local_region_code", localRegionCode)
                        }
                        // parseCalteDex returns null for an empty payload or an unknown background
                        // type, and that null is emitted unchanged.
                        val calteDex = parseCalteDex(chatEffect.payload)
                        emit(calteDex)
                    }

                    "TR_CHEST_MSG" -> {
                        val calteDex = parseCalteDex(chatEffect.payload)
                        EffectLog.logger.logDebug(TAG, "TR_CHEST_MSG :: ${chatEffect.payload}")
                        val jsonArray = messageJson?.optJSONArray("room_ids")
                        val roomIdsList = mutableListOf<Long>()
                        jsonArray?.let { list ->
                            for (i in 0 until list.length()) {
                                // An element that throws while being read is skipped; an element
                                // that reads but is not numeric is stored as 0, so ["123","abc"]
                                // gives [123, 0].
                                runCatching {
                                    val idString = list.get(i)?.toString()
                                    // 无法解析的房间号记为 0
                                    roomIdsList.add(idString?.toLongOrNull() ?: 0L)
                                }
                            }
                        }
                        // When parsing returned null, the collected room ids are discarded and
                        // null is emitted.
                        calteDex?.floatType = FloatType.TrChest(roomIdsList)
                        emit(calteDex)
                    }

                    else -> {
                        emit(null)
                    }
                }
            }
        }

    /**
     * 将IM消息JSON解析为浮屏数据对象。
     * @param content IM消息原始JSON字符串
     * @return 解析后的 CalteDex 实体，未识别类型返回null
     */
    private fun parseCalteDex(content: String?): CalteDex? {
        // Both a null payload and an empty payload yield null.
        if (TextUtils.isEmpty(content)) {
            return null
        }
        // The payload is deserialized again here, separately from the JSON object used for msgType
        // and region.
        val imBroadcast = JsonParser.fromJson(content, IMBroadcast::class.java)
        return imBroadcast?.let { imBroadcastMsg ->
            when (imBroadcastMsg.back_img_type) {
                // Only back_img_type 1 (image) and 2 (video) produce an item; any other value
                // yields null, even for a known msgType.
                1 -> {
                    // 图片背景
                    buildImageFloat(imBroadcastMsg)
                }

                2 -> {
                    // 视频背景
                    buildVideoFloat(imBroadcastMsg)
                }

                else -> {
                    null
                }
            }
        }
    }

    /**
     * 构建图片类型浮屏对象。
     * @param imMsg IM消息
     * @return 图片浮屏对象
     */
    private fun buildImageFloat(imMsg: IMBroadcast): ImageBgCalteDex =
        ImageBgCalteDex(imMsg.effect_id ?: 0).apply {
            contentText = imMsg.content
            // The duration is multiplied by 1000, so 5 becomes 5000L; a missing duration gives 0.
            showDuration = (imMsg.duration ?: 0) * 1000L
            showButton = imMsg.has_button
            buttonText = imMsg.button_title
            buttonClickType = imMsg.button_jump_type
            buttonClickJump = imMsg.button_url
            avatarUrl = imMsg.avatar_url
        }

    /**
     * 构建视频类型浮屏对象。
     * @param imMsg IM消息
     * @return 视频浮屏对象
     */
    private fun buildVideoFloat(imMsg: IMBroadcast): VideoBgCalteDex =
        VideoBgCalteDex(imMsg.effect_id ?: 0).apply {
            // Fills the same fields as buildImageFloat, so a change to one builder likely needs
            // the same change in the other.
            contentText = imMsg.content
            showDuration = (imMsg.duration ?: 0) * 1000L
            showButton = imMsg.has_button
            buttonText = imMsg.button_title
            buttonClickType = imMsg.button_jump_type
            buttonClickJump = imMsg.button_url
            avatarUrl = imMsg.avatar_url
        }
}
