/*
 * Turns honor hall responses from HonorApi into the member honor models and display text that
 * MemberHonorGiftApi callers consume. claimGifts and getGiftDetail both call getCollectHallDetail
 * and await it. claimGifts flattens every collected piece into medal items. getGiftDetail narrows
 * the response to one collection and builds its pieces, a styled countdown label, reward info and
 * an optional one-click send offer. sendOneClickGifts posts a batch gift body and reports only
 * success or failure. Styled text is built with the application context from AppContextHolder, so
 * that holder must be set before these methods run.
 */
package honor.api

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.core.content.ContextCompat
import app.storage.AppContextHolder
import app.honor.api.HonorApi
import res.DrawableRes
import app.i18n.ResourceHelper
import app.text.StringUtils
import app.ui.format.parseColor
import app.ui.format.RemainingTimeFormatter
import app.ui3.CenteredImageSpan
import util.DensityUtils
import com.pelvinix.ixradex.feature.member.horor.bean.MemberHonorOneClickGift
import com.pelvinix.ixradex.feature.member.horor.bean.body.MultiSendGiftBody
import member.honor.MemberHonorReward as CollectRewardInfo
import member.honor.HonorTag
import member.honor.MemberHonorMedalGallery as MedalItem
import member.honor.MemberHonorGallery
import member.honor.MemberHonorGalleryDetail
import member.honor.MemberHonorGalleryEffect
import member.honor.MemberHonorMedal
import member.honor.MemberHonorOneClickSend
import res.StringRes

class MemberHonorHallRepoImpl(private val api: HonorApi) : MemberHonorGiftApi {
    override suspend fun claimGifts(
        hallId: String?,
        roomId: String?,
        ids: IntArray?
    ): MemberHonorMedal {
        // Null hall and room ids are sent as empty strings rather than skipping the request, and
        // the ids array is passed through unchanged.
        val result = api.getCollectHallDetail(hallId ?: "", roomId ?: "", ids).await()
        val res = MemberHonorMedal()
        // A null or unsuccessful result returns the freshly constructed medal object with
        // galleries left at its default.
        if (result != null && result.isSuccess) {
            val resList = ArrayList<MedalItem>()
            // Every piece of every collection is flattened into one list. A missing effect gives
            // id 0, and the schema, type and content fields come from the effect's extra map, null
            // when absent.
            result.data?.collectInfoList?.forEach { honorGallery ->
                honorGallery.collectList?.forEach { hbean ->
                    resList.add(
                        MedalItem(
                            hbean.effect?.id ?: 0,
                            hbean.expireAt,
                            hbean.effect?.extra?.get("schema"),
                            hbean.effect?.extra?.get("type"),
                            hbean.effect?.extra?.get("content"),
                        )
                    )
                }
            }
            res.galleries = resList
        }
        return res
    }

    override suspend fun sendOneClickGifts(
        roomId: String?,
        userId: String?,
        count: Int,
        guestId: String?,
        remark: String?,
        gifts: List<MemberHonorOneClickGift>?
    ): Boolean {
        // Non-numeric user or room ids become null through toIntOrNull. A null gift list becomes
        // empty, and the guest id is wrapped as the single recipient entry.
        val body = MultiSendGiftBody(
            userId?.toIntOrNull(),
            roomId?.toIntOrNull(),
            count,
            remark,
            gifts ?: emptyList(),
            listOf(guestId ?: "")
        )
        val result = api.multiSendGift(body).await()
        // Returns true only for a non-null result whose isSuccess is set; details of a failure are
        // dropped.
        return result != null && result.isSuccess
    }

    override suspend fun getGiftDetail(
        hallId: String?,
        roomId: String?,
        giftId: Int?
    ): MemberHonorGalleryDetail {
        // A null giftId is requested as 0, and only that one id is asked for.
        val result = api.getCollectHallDetail(hallId ?: "", roomId ?: "", intArrayOf(giftId ?: 0)).await()
        return if (result != null && result.isSuccess) {
            // Only the first collection whose collectId equals giftId is used. If none matches,
            // the pieces stay empty, the reward holds only default values and no one-click offer
            // is built.
            val galleries = result.data?.collectInfoList?.firstOrNull() { it.collectId == giftId }
            val gifts = ArrayList<MemberHonorGallery>()
            galleries?.collectList?.forEach {
                gifts.add(
                    MemberHonorGallery(
                        it.name,
                        it.price,
                        it.currentCount,
                        it.totalCount ?: -1,
                        MemberHonorGalleryEffect(
                            it.effect?.id ?: 0,
                            it.icon
                        ),
                        HonorTag(
                            it.tag?.content,
                            parseColor(it.tag?.contentColor)
                                ?: Color.parseColor("#6A340A"),
                            parseColor(it.tag?.color) ?: Color.parseColor("#FFE063")
                        ),
                        it.sponsor?.map { m -> m.avatar }?.filterNotNull()
                    )
                )
            }
            val time = RemainingTimeFormatter
                .format(galleries?.collectEndAt ?: -1L)
            val context = AppContextHolder.getContext()
            val endTime: CharSequence? = time?.let { t ->
                if (t.amount == 0) {
                    ResourceHelper.getStringForContext(context, t.unitResId)
                } else {
                    val timeString = t.amount
                    val resString = t.unitResId
                    val left =
                        ResourceHelper.getStringForContext(context, StringRes.remainingTimePrefix)
                    val res =
                        ResourceHelper.getStringForContext(context, resString)
                    val spannableStringBuilder = SpannableStringBuilder()
                    spannableStringBuilder.append(left)
                    spannableStringBuilder.append(" $timeString ")
                    val spanStart = spannableStringBuilder.length
                    spannableStringBuilder.append(res)
                    // The color covers only the number and its two padding spaces. With a prefix
                    // of length 4 and amount 3, the builder reads prefix plus " 3 " and the span
                    // runs from 4 to 7, leaving the unit uncolored.
                    spannableStringBuilder.setSpan(
                        ForegroundColorSpan(Color.parseColor("#FFC000")),
                        left.length,
                        spanStart,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                    spannableStringBuilder
                }
            }
            val reward = CollectRewardInfo(
                galleries?.rewardDesc,
                galleries?.reward?.id ?: 0,
                galleries?.reward?.extra?.get("type"),
                galleries?.reward?.extra?.get("content")
            )
            MemberHonorGalleryDetail(
                giftId,
                gifts,
                if (galleries?.sendAble == true) {
                    // Sum up the price of every missing piece for the one-click send label
                    var total = 0
                    // The price total is accumulated as a side effect inside map. filter and map
                    // on a List run eagerly, so total is final before it is appended. For example,
                    // a piece with total 5, current 2 and price 10 yields a count of 3 and adds
                    // 30.
                    val numList =
                        gifts.filter { g -> g.totalCount > g.currentCount }.map { g ->
                            MemberHonorOneClickGift(
                                g.effect?.id ?: 0,
                                (g.totalCount - g.currentCount).also { count ->
                                    total += g.price * count
                                }
                            )
                        }.toMutableList()
                    val left =
                        ResourceHelper.getStringForContext(context, StringRes.oneClickSend)
                    val spannableStringBuilder = SpannableStringBuilder()
                    spannableStringBuilder.append(left)
                    spannableStringBuilder.append("(")
                    spannableStringBuilder.append(total.toString())
                    spannableStringBuilder.append(" ")
                    // spanStart points at the first of the two trailing characters; that space is
                    // the one replaced by the price icon, so the label reads the text, then the
                    // total, then the icon inside the parentheses.
                    val spanStart = spannableStringBuilder.length
                    spannableStringBuilder.append(" ")
                    spannableStringBuilder.append(")")
                    val drawable: Drawable? =
                        ContextCompat.getDrawable(AppContextHolder.getContext(), DrawableRes.priceIcon)
                    // If the drawable cannot be loaded, the label keeps a plain space where the
                    // icon would go.
                    drawable?.let {
                        // Bounds must be set before the image span draws; here they are a 12dp
                        // square.
                        it.setBounds(
                            0,
                            0,
                            DensityUtils.dp2px(12),
                            DensityUtils.dp2px(12)
                        )
                        spannableStringBuilder.setSpan(
                            CenteredImageSpan(it),
                            spanStart,
                            spanStart + 1,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                    // The offer pairs the label with the list of missing counts per effect id,
                    // which can serve as the gifts passed to sendOneClickGifts.
                    MemberHonorOneClickSend(spannableStringBuilder, numList)
                } else null,
                endTime,
                reward,
                galleries?.winnerMember?.takeUnless { StringUtils.isBlankOrNull(it.id) }
            )
        } else {
            // A failed or null response yields a default-constructed detail object.
            MemberHonorGalleryDetail()
        }
    }
}
