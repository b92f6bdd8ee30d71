package gift.repo

import com.obrovan.core.liveroom.ui.chat.bean.EffectItem
import com.obrovan.data.message.bean.im.IMCustomMsg
import com.obrovan.data.message.bean.im.IMExtraDataMsg
import com.obrovan.gift_play.lordanix.bean.Gift
import com.obrovan.gift_play.lordanix.bean.GiftTextPair
import com.obrovan.gift_play.lordanix.bean.GiftFaceTrack
import com.obrovan.gift_play.lordanix.bean.GiftItemListHolder
import com.obrovan.gift_play.lordanix.bean.GiftQuantity
import com.obrovan.gift_play.lordanix.bean.IMGift
import com.obrovan.gift_play.lordanix.bean.IMGiftSide
import app.gift.cache.GiftResManager
import app.gift3.GiftBase
import app.lordanix.LordaNixFeature
import json.JsonParser
import im.source.ImDataSource
import Uj.a_2
import chat.ChatModule
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.transform
import org.json.JSONObject

class LordaNixRepoImpl(private val imDataSource: ImDataSource) : LordaNixRepo {

    private val tag: String = LordaNixRepoImpl::class.java.simpleName

    override suspend fun observeGlobalGiftMsg(full: Boolean): Flow<Gift?>? {
        // This returns null when ChatModule has no chat repository. full selects IMCustomMsg,
        // otherwise IMExtraDataMsg; other messages map to null.
        return ChatModule.getChatRepository()?.getLatestMessage()?.map {
            if (it is IMCustomMsg && full) {
                parseGiftMsg(it.msgId ?: "", it.obj)
            } else if (it is IMExtraDataMsg && !full) {
                parseGiftMsg(it.msgId ?: "", it.obj)
            } else {
                null
            }
        }
    }

    override fun observeGiftMsg(fullScreen: Boolean): Flow<Gift?> {
        return imDataSource.observeEffects().transform { msg ->
            val uuid = msg.msgId ?: ""
            val parseObject = JsonParser.parseObject(msg.payload)
            val map = parseEffectMap(parseObject)
            val effectItems: List<EffectItem>? = map?.get("full_screen")
            val optString = parseObject?.optString("msgType")
            // If msgType matches neither branch, including a null parseObject, the message falls
            // back to its effect list. Each message therefore emits at least one value.
            if (optString == "GIFT_EFFECT" && fullScreen) {
                // A non-null optString means parseObject is non-null here.
                emit(parseGiftMsg(uuid, parseObject))
            } else if (optString == "GIFT_EFFECT_CHATTER" && !fullScreen) {
                emit(parseGiftMsg(uuid, parseObject))
            } else {
                if (effectItems.isNullOrEmpty()) {
                    // No usable effects yields one empty gift, so the stream still advances per
                    // message.
                    emit(newEmptyGift(uuid))
                } else {
                    for (effectItem in effectItems) {
                        emit(createFullScreenGift(effectItem))
                    }
                }
            }
        }
    }

    /**
     * An id of 0 marks a gift with no content; its localUUid still ties it to the message.
     */
    private fun newEmptyGift(uuid: String): Gift {
        return Gift().apply {
            id = 0
            localUUid = uuid
        }
    }

    private fun parseGiftMsg(uuid: String, parseObject: JSONObject): Gift {
        val gift = createGift(
            uuid,
            JsonParser.fromJson(
                parseObject.optJSONObject("gift")?.toString(),
                IMGift::class.java
            ),
            JsonParser.fromJson(
                parseObject.optJSONObject("gift_side")?.toString(),
                IMGiftSide::class.java
            )
        )
        val id = gift.id
        val giftImageUrl = GiftResManager.getGiftImageUrl(id.toString())
        LordaNixFeature.getFeature().d(tag, "giftName :: ${gift.name} ,id :: $id ,imageUrl :: $giftImageUrl")
        gift.giftImage = giftImageUrl
        return gift
    }

    private fun createGift(
        uuid: String,
        imGift: IMGift?,
        imGiftSide: IMGiftSide?
    ): Gift {
        // A missing or unparsable "gift" object gives an empty gift even if gift_side is present.
        if (null == imGift) {
            return newEmptyGift(uuid)
        }
        // Checks run in order, so a gift flagged both face and avatar frame becomes GiftFaceTrack.
        val gift: Gift = when {
            isFaceGift(imGift) -> {
                GiftFaceTrack().also {
                    val playShowTime = imGift.gift_description?.get("play_show_time")
                    // An absent or non-numeric play_show_time falls back to 5000: "3000" gives
                    // 3000, "3s" gives 5000.
                    it.showTime = playShowTime?.let { it1 ->
                        it1.toLongOrNull()
                    } ?: 5000
                }
            }

            isAvatarFrameGift(imGift) -> {
                GiftTextPair().also {
                    it.firstText = imGiftSide?.target?.avatar_url
                    it.secondText = (imGift.gift_description?.get("title_tip") ?: "")
                }
            }

            isLotteryGift(imGift) -> {
                GiftQuantity().also {
                    val extra: IMGiftSide.Extra? = imGiftSide?.extra
                    // Without extra, quantity is 0 and comboCount is 1.
                    it.quantity = extra?.count ?: 0
                    val level: Int = extra?.level ?: 1
                    it.comboCount = level
                }
            }

            else -> {
                Gift()
            }
        }
        // Common fields are set after the subtype is chosen, so every subtype gets them.
        gift.id = imGift.id ?: 0
        gift.name = imGift.name
        gift.effect_url = imGift.effect_url
        // 送礼人
        gift.senderId = imGiftSide?.member?.id
        // 收礼人
        gift.receiverId = imGiftSide?.target?.id
        // 消息
        gift.message = imGift.gift_description?.get("message") ?: ""
        gift.localUUid = uuid
        return gift
    }

    private fun isAvatarFrameGift(imGift: IMGift): Boolean {
        // Only the exact string "1" counts; "true" or "01" do not.
        return imGift.gift_description?.containsKey("avatar_frame_gift") == true && (imGift.gift_description?.get(
            "avatar_frame_gift"
        )?:"") == "1"
    }

    private fun isFaceGift(imGift: IMGift): Boolean =
        imGift.gift_description?.containsKey("face_gift") == true && (imGift.gift_description?.get("face_gift")?:"") == "1"

    private fun isLotteryGift(imGift: IMGift): Boolean {
        return imGift.gift_description?.containsKey("lottery_gift") == true && (imGift.gift_description?.get("lottery_gift")?:"") == "1"
    }

    private fun parseEffectMap(parseObject: JSONObject?): Map<String, List<EffectItem>>? {
        return try {
            val type = object : a_2<Map<String, List<EffectItem>>>() {}.type
            // The null default makes a missing "effect" key return null instead of a string.
            val json = parseObject?.optString("effect", null)
            if (json.isNullOrEmpty()) {
                null
            } else {
                JsonParser.fromJson<Map<String, List<EffectItem>>>(json, type)
            }
        } catch (e: Exception) {
            LordaNixFeature.getFeature().e(
                tag, "optEffect error = ${e.message}"
            )
            null
        }
    }

    private fun createFullScreenGift(effectItem: EffectItem): GiftItemListHolder {
        LordaNixFeature.getFeature().v(tag, "createFullScreenGift :: effectItem = $effectItem")
        val giftItems = mutableListOf<GiftBase>()
        for (element in effectItem.optElements()) {
            // Elements whose type is neither "image" nor "text" are skipped.
            if (element.type == "image") {
                giftItems.add(GiftBase.GiftSimple().also { it.giftId = element.key;it.giftName = element.value })
            }
            if (element.type == "text") {
                giftItems.add(GiftBase.GiftDetail().also {
                    it.giftId = element.key
                    it.giftName = element.value
                    it.iconUrl = element.textColor
                    it.detailUrl = element.textAlign
                })
            }
        }
        return GiftItemListHolder().also {
            it.id = effectItem.id
            it.giftItems = giftItems
        }
    }
}
