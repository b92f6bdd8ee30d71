/*
 * Holds one home recommendation card and derives display values from it. The bean pairs a member
 * with moments, tags, labels, an effect and a live status. Its helpers turn labels into plain or
 * spannable one-line text, compare the live status against a refresh, and answer tag and live
 * checks. appendSpannableInfo reads member to choose the gender icon, so member should be set
 * before that call. copy returns a new instance that shares the same nested objects and lists.
 */
package com.pelvinix.ixradex.feature.home.recommend.bean

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import app.main.FootPrintConstants
import app.main.HomeRecommendFeature
import app.message.span.CenteredImageSpan
import app.text.StringUtils
import com.obrovan.core.effect.bean.EffectBean
import com.obrovan.data.member_info.bean.LiveStatus
import util.DensityUtils
import serialization.AlternateName
import app.storage.AppContextHolder

@Keep
class HomeRecommendBean {

    @AlternateName("recommend_key")
    var recomId: String? = null

    @AlternateName("conversation_id")
    var conversationId: String? = null
    var member: HomeRecommendMemberBean? = null
    var moments: List<MomentBean>? = null
    var tags: List<String>? = null
    var effect: EffectBean? = null

    @AlternateName("live_status")
    var liveStatus: LiveStatus? = null
    var labels: List<LabelBean>? = null

    @AlternateName("detail_labels")
    var detailLabels: List<LabelBean>? = null

    @AlternateName("display_type")
    var experimentType: Int? = null

    @AlternateName("recommend_info")
    var recommend: String? = null

    /**
     * This count is stored on its own and is not derived from moments, so it can differ from
     * moments?.size.
     */
    @AlternateName("moment_size")
    var momentsCount: Int = 0

    @AlternateName("recommend_type")
    var recommendType: Int? = null

    @AlternateName("recommend_profile")
    var recommendGuide: RecommendGuide? = null

    @AlternateName("just_talked")
    var isJustTalked: Boolean = false
    //是否是高优先级用户
    var is_high_priority_member: Boolean = false

    /**
     * Returns true when the refresh differs from the current live status in status, mode, live id
     * or room id. With no refresh, it returns true only when the current status equals 1. A null
     * liveStatus compares as null against every refresh field.
     */
    fun compare(refresh: LivingStatusRefresh?): Boolean {
        if (refresh == null) {
            return this.liveStatus?.status == 1
        }
        return !(refresh.status == liveStatus?.status
                && refresh.mode == liveStatus?.mode &&
                refresh.live_id == liveStatus?.liveId &&
                refresh.room_id == liveStatus?.roomId)
    }


    /**
     * Joins label values with " · " between them, so values 25 and X give "25 · X". A null or
     * empty list gives an empty string, and outer whitespace is trimmed.
     */
    fun appendInfo(list: List<LabelBean>?): String {
        if (list.isNullOrEmpty()) return ""
        val builder = StringBuilder()
        list.forEachIndexed { index, label ->
            builder.apply {
                append(label.value)
                if (index != list.size - 1) {
                    append(" · ")
                }
            }
        }
        return builder.toString().trim()
    }

    /**
     * 拼接标签信息，以 · 分隔，并在年龄标签前插入会员性别图标
     */
    fun appendSpannableInfo(list: List<LabelBean>?): Spannable {
        val builder = SpannableStringBuilder()
        if (list.isNullOrEmpty()) return builder
        // Any exception is caught, and the builder is returned with whatever text was appended
        // before it.
        try {
            // This stays -1 unless an age label is seen. If there are several age labels, only the
            // last one's placeholder gets the icon.
            var spanStartIndex = -1
            list.forEachIndexed { index, label ->
                if (label.type == "age") {
                    // A single space is inserted as the icon's placeholder. For example, a city
                    // label X followed by an age label 25 first builds "X · " (length 4), so the
                    // placeholder sits at index 4 and the span covers 4 to 5.
                    spanStartIndex = builder.length
                    builder.append(" ")
                }
                builder.apply {
                    append(label.value)
                    if (index != list.size - 1) {
                        append(" · ")
                    }
                }
            }
            if (spanStartIndex >= 0) {
                // A null member, or any member that is not female, gets the male icon.
                val sexResIcon: Drawable? = if (member?.isFemale() == true) {
                    ContextCompat.getDrawable(AppContextHolder.getContext(), FootPrintConstants.femaleIcon)
                } else {
                    ContextCompat.getDrawable(
                        AppContextHolder.getContext(),
                        FootPrintConstants.maleIcon
                    )
                }

                sexResIcon?.let { icon ->
                    HomeRecommendFeature.recommendRoute.v(
                        "HomeRecommendBean",
                        "appendSpannableInfo :: set span"
                    )
                    // Bounds must be set before the image span can draw the icon, here a 12dp
                    // square.
                    icon.setBounds(
                        0,
                        0,
                        DensityUtils.dpToPx(12),
                        DensityUtils.dpToPx(12)
                    )
                    builder.setSpan(
                        CenteredImageSpan(icon),
                        spanStartIndex,
                        spanStartIndex + 1,
                        Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                    )
                }
            }
        } catch (e: Exception) {
        }
        return builder
    }

    /**
     * This is a shallow copy. The member, lists, effect, live status and guide are the same
     * references, so changing them through one bean also changes the other.
     */
    fun copy(): HomeRecommendBean {
        return HomeRecommendBean().apply {
            this.recomId = this@HomeRecommendBean.recomId
            this.conversationId = this@HomeRecommendBean.conversationId
            this.member = this@HomeRecommendBean.member
            this.moments = this@HomeRecommendBean.moments
            this.tags = this@HomeRecommendBean.tags
            this.effect = this@HomeRecommendBean.effect
            this.liveStatus = this@HomeRecommendBean.liveStatus
            this.labels = this@HomeRecommendBean.labels
            this.detailLabels = this@HomeRecommendBean.detailLabels
            this.experimentType = this@HomeRecommendBean.experimentType
            this.recommend = this@HomeRecommendBean.recommend
            this.momentsCount = this@HomeRecommendBean.momentsCount
            this.recommendType = this@HomeRecommendBean.recommendType
            this.recommendGuide = this@HomeRecommendBean.recommendGuide
            this.isJustTalked = this@HomeRecommendBean.isJustTalked
        }
    }

    /**
     * Needs an exact tag match, and null tags give false.
     */
    fun stateActive(): Boolean {
        return tags?.contains("ActiveMember") ?: false
    }

    fun stateNew(): Boolean {
        return tags?.contains("NewMember") ?: false
    }

    /**
     * A null liveStatus counts as not living.
     */
    fun isLiving(): Boolean {
        return liveStatus?.isLiving() == true
    }

    /**
     * True when conversationId is null or blank, as judged by StringUtils.isBlankOrNull.
     */
    fun showSayHi(): Boolean {
        return StringUtils.isBlankOrNull(conversationId)
    }
}
