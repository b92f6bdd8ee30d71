/*
 * Wraps one chat message record for display and turns its raw JSON into typed beans on demand.
 * parseCard decodes the content string according to msgType and caches the result in the instance.
 * Each typed property then safe-casts that cached object, so it yields null or an empty default
 * when msgType names a different bean. The separate extra string is decoded again on each access
 * through getExtraBean. The nested TypeToken subclasses supply the runtime Type that parseCard
 * passes to JsonParser for each message kind.
 */
package app.message.bean

import com.google.gson.reflect.TypeToken
import account2.AccountFacade
import com.pelvinix.ixradex.feature.message.detail.bean.MemberCardResponse
import com.pelvinix.ixradex.feature.message.detail.bean.MsgBeanConfessionCard
import com.pelvinix.ixradex.feature.message.detail.bean.MsgBeanPenguinGameCard
import com.pelvinix.ixradex.feature.message.detail.bean.MsgBeanSaleCardBean
import com.pelvinix.ixradex.feature.message.detail.bean.MsgCoinSellerCardBean
import com.pelvinix.ixradex.feature.message.detail.bean.MsgFriendCardBean
import com.pelvinix.ixradex.feature.message.detail.bean.MsgGiftCardBean
import com.pelvinix.ixradex.feature.message.detail.bean.MsgProgramCardBean
import com.pelvinix.ixradex.feature.message.detail.bean.MsgReportResultCard
import com.pelvinix.ixradex.feature.message.detail.bean.MsgSvipImageTextCardBean
import com.obrovan.data.message.bean.Audio
import com.obrovan.data.message.bean.Extra
import com.obrovan.data.message.bean.Hint
import com.obrovan.data.message.bean.Image
import com.obrovan.data.message.bean.Invite2LiveRoom
import com.obrovan.data.message.bean.SystemTemplateMix
import com.obrovan.data.message.bean.SystemTemplateText
import com.obrovan.data.message.bean.Text
import com.obrovan.data.message.bean.response.MsgAward
import json.JsonParser

/**
 * showTime and conversationType are var, so callers can change them after construction. parsedCard
 * sits outside the primary constructor, so equals, hashCode and copy ignore it, and a copy starts
 * with an empty cache.
 */
data class MessageUIBean(val conversationId: String,
                    val msgId: String,
                    val msgType: String,
                    val memberId: String,
                    val content: String,
                    val createTime: String,
                    val createAt: Long,
                    var showTime: Boolean,
                    val memberAvatar: String,
                    val memberNickname: String,
                    val age: Int,
                    val sex: Int,
                    val memberStatus: Int,
                    val sendStatus: Int,
                    val sendId: String,
                    val extra: String? = null,
                    val msgStatus: Int = 0,
                    val msgRewards: List<MsgAward>? = null,
                    var conversationType: String? = null
) {

    /**
     * Decodes extra on every call with no caching, so shouldJump, extraLabel and isSlidingCard
     * each parse the string again.
     */
    fun getExtraBean(): Extra? {
        return JsonParser.fromJson(extra, Extra::class.java)
    }

    fun shouldJump(): Boolean {
        // Comparing with true turns both a null Extra and a false answer into false.
        return getExtraBean()?.shouldJump() == true
    }

    val extraLabel: String? get() {
        return getExtraBean()?.label
    }

    val hint: Hint? get() {
       // Returns null unless msgType is "Hint" and the content decoded. Every typed card accessor
       // below uses the same safe-cast pattern.
       return parseCard() as? Hint
    }

    val memberCard: MemberCardResponse? get() {
        return parseCard() as? MemberCardResponse
    }

    // With sendStatus 0 the content is JSON to parse, otherwise it is used as is
    val textContent: String get() {
        // Example: with sendStatus 1 and content "hi" the result is "hi". With sendStatus 0 and a
        // msgType other than "Text", the cast fails and the result is the empty string.
        return if (sendStatus == 0 ) ((parseCard() as? Text)?.content ?: "") else content
    }

    val systemTemplateContent: String get() {
        return ((parseCard())  as? SystemTemplateText)?.content ?: ""
    }

    val systemTemplateMix: SystemTemplateMix? get() {
        return parseCard() as? SystemTemplateMix
    }

    val penguinGameCard: MsgBeanPenguinGameCard? get() {
        return parseCard() as? MsgBeanPenguinGameCard
    }
    
    /**
     * Subclassing TypeToken keeps the generic argument available at runtime, and parseCard reads
     * it through .type.
     */
    class GameRewardCardType: TypeToken<MsgBeanPenguinGameCard>()

    val confessionCard: MsgBeanConfessionCard? get() {
        return parseCard() as? MsgBeanConfessionCard
    }

    class ConfessionCardType: TypeToken<MsgBeanConfessionCard>()

    val programCard: MsgProgramCardBean? get() {
        return parseCard() as? MsgProgramCardBean
    }

    /**
     * parseCard uses this token for msgType "UGCactivityCard", and programCard reads the resulting
     * MsgProgramCardBean.
     */
    class UgcActivityCardType: TypeToken<MsgProgramCardBean>()

    val reportResultCard: MsgReportResultCard? get() {
        return parseCard() as? MsgReportResultCard
    }

    class ReportResultCardType: TypeToken<MsgReportResultCard>()

    val friendCard: MsgFriendCardBean? get() {
        return parseCard() as? MsgFriendCardBean
    }

    class FriendRequestCardType: TypeToken<MsgFriendCardBean>()

    /**
     * Filled only when msgType is "CoinSellerRecommendCard"; the msgType string does not match the
     * bean's class name.
     */
    fun getCoinSellerCard(): MsgCoinSellerCardBean? {
        return parseCard() as? MsgCoinSellerCardBean
    }

    class CoinSellerCardType: TypeToken<MsgCoinSellerCardBean>()

    val giftCard: MsgGiftCardBean? get() {
        return parseCard() as? MsgGiftCardBean
    }

    class GiftCardType: TypeToken<MsgGiftCardBean>()

    val svipImageTextCard: MsgSvipImageTextCardBean? get() {
        return parseCard() as? MsgSvipImageTextCardBean
    }

    class SvipInviteCardType: TypeToken<MsgSvipImageTextCardBean>()

    val invite2LiveRoom: Invite2LiveRoom? get() {
        return parseCard() as? Invite2LiveRoom
    }

    class LiveRoomShareCardType: TypeToken<Invite2LiveRoom>()

    val audio: Audio? get() {
        return parseCard() as? Audio
    }
    
    class AudioType: TypeToken<Audio>()

    val imageUrl: String get() {
        /**
         * Same sendStatus rule as textContent. Both "Image" and "SystemTemplateImage" decode to
         * Image, so either msgType yields a URL here.
         */
        return  if (sendStatus == 0 ) ((parseCard() as? Image)?.imageUrl ?: "") else content
    }

    class ImageType: TypeToken<Image>()

    /**
     * A separate token with the same Image target, so the "SystemTemplateImage" branch of
     * parseCard decodes to the type that imageUrl casts to.
     */
    class SystemTemplateImageType: TypeToken<Image>()

    class SystemTemplateTextType: TypeToken<SystemTemplateText>()

    class SystemTemplateMixType: TypeToken<SystemTemplateMix>()

    fun getSaleCard(): MsgBeanSaleCardBean? {
        return parseCard() as? MsgBeanSaleCardBean
    }

    class BeanSaleCardType: TypeToken<MsgBeanSaleCardBean>()

    class HintType: TypeToken<Hint>()

    class TextType: TypeToken<Text>()

    class MemberCardType: TypeToken<MemberCardResponse>()

    val isMemberActive: Boolean get() {
        /**
         * Example: memberStatus 1 or 2 gives true; 0, 3 or any other value gives false.
         */
        return when(memberStatus) {
            2, 1-> true
            else -> false
        }
    }

    val isSelfMessage: Boolean get() {
        // True only when memberId equals exactly the string that AccountFacade.getToken() returns;
        // any other value is treated as another member's message.
        return memberId == AccountFacade.getToken()
    }

    val isSlidingCard: Boolean get() {
        val extra = getExtraBean()
        // Only a sliding_card_text of exactly 1 counts; a missing Extra or any other value gives
        // false.
        return extra?.sliding_card_text == 1
    }

    // Lazily parses content into the bean matching msgType and caches the result
    private var parsedCard: Any? = null
    /**
     * The first call decodes content with the TypeToken matching msgType and stores the result;
     * later calls return the stored object. A msgType outside the listed strings, or content that
     * decodes to null, leaves the cache null, so the next call decodes again. Matching is exact
     * and case-sensitive, so "UGCactivityCard" must be spelled that way.
     */
    fun parseCard(): Any? {
        if (parsedCard == null) {
            parsedCard = when (msgType) {
                "Text" -> JsonParser.fromJson(content, TextType().type)
                "Hint" -> JsonParser.fromJson(content, HintType().type)
                "MemberCard" -> JsonParser.fromJson(content, MemberCardType().type)
                "SystemTemplateText" -> JsonParser.fromJson(content, SystemTemplateTextType().type)
                "SystemTemplateImage" -> JsonParser.fromJson(content, SystemTemplateImageType().type)
                "SystemTemplateMix" -> JsonParser.fromJson(content, SystemTemplateMixType().type)
                "Image" -> JsonParser.fromJson(content, ImageType().type)
                "FriendRequestCard" -> JsonParser.fromJson(content, FriendRequestCardType().type)
                "GiftCard" -> JsonParser.fromJson(content, GiftCardType().type)
                "SvipInviteCard" -> JsonParser.fromJson(content, SvipInviteCardType().type)
                "Audio" -> JsonParser.fromJson(content, AudioType().type)
                "CoinSellerRecommendCard" -> JsonParser.fromJson(content, CoinSellerCardType().type)
                "UGCactivityCard" -> JsonParser.fromJson(content, UgcActivityCardType().type)
                "ReportResultCard" -> JsonParser.fromJson(content, ReportResultCardType().type)
                "GameRewardCard" -> JsonParser.fromJson(content, GameRewardCardType().type)
                "ConfessionCard" -> JsonParser.fromJson(content, ConfessionCardType().type)
                "LiveRoomShareCard" -> JsonParser.fromJson(content, LiveRoomShareCardType().type)
                "BeanSaleCard" -> JsonParser.fromJson(content, BeanSaleCardType().type)
                else -> null
            }
        }
        return parsedCard
    }

}
