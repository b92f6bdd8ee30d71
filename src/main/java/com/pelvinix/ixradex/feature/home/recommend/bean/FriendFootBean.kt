/*
 * Holds one entry of a friend or recommendation list and turns its fields into display text. Three
 * methods join label values with a middle dot, and appendSpannableInfo also puts a gender icon,
 * chosen from member, before an age label. getListViewTime turns lastViewTime into relative time
 * plus a suffix. The boolean helpers read liveStatus, conversationId and tags.
 */
package com.pelvinix.ixradex.feature.home.recommend.bean

import android.graphics.drawable.Drawable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import androidx.annotation.Keep
import androidx.core.content.ContextCompat
import app.chat.TimeFormatter
import app.storage.AppContextHolder
import app.i18n.ResourceHelper
import app.main.FootPrintConstants
import app.main.FootPrintStrings
import app.main.recommendRoute
import app.message.span.CenteredImageSpan
import app.text.isBlankOrNull
import util.DensityUtils
import com.obrovan.core.effect.bean.EffectBean
import com.obrovan.data.member_info.bean.LiveStatus
import com.obrovan.data.member_info.bean.MemberBean
import Tj.c_2

@Keep
class FriendFootBean() {
    /**
     * These are the values for itemType, which defaults to ITEM_TYPE_FRIEND; this class never
     * branches on them.
     */
    companion object {
        const val ITEM_TYPE_FRIEND = 0
        const val ITEM_TYPE_TITLE = 1
        const val ITEM_TYPE_RECOMMEND = 2
    }

    var itemType: Int = ITEM_TYPE_FRIEND
    var source: String? = "Recommend"
    var member: MemberBean? = null
    @c_2("live_status")
    var liveStatus: LiveStatus? = null
    var labels: List<LabelBean>? = null
    @c_2("detail_labels")
    var detailLabels: List<LabelBean>? = null
    var tags: List<String>? = null
    @c_2("last_time")
    var lastViewTime: String? = null
    var effect: EffectBean? = null
    @c_2("conversation_id")
    var conversationId: String? = null
    var special_effect: MemberSpecialEffectBean? = null
    var single_party_level: SingleTeamInfo? = null
    var source_color_code: RecommendSourceColorBean? = null

    /**
     * Skips blank values, and whether a dot follows is decided by list position, so values "A", "
     * ", "B" give "A·B".
     */
    fun appendHtmlInfo(infos: List<LabelBean>?): String {
        if (!infos.isNullOrEmpty()) {
            val detailStr = SpannableStringBuilder()
            for ((i, info) in infos.withIndex()) {
                if (!info.value.isBlankOrNull()) {
                    detailStr.append(SpannableString(info.value))
                    if (i != infos.size - 1) {
                        detailStr.append("·")
                    }
                }
            }
            return detailStr.toString().trim()
        }
        return ""
    }

    /**
     * Appends every value without a blank check, so "A", "B" gives "A·B"; trim only strips
     * whitespace at the ends.
     */
    fun appendInfo(infos: List<LabelBean>?): String {
        if (!infos.isNullOrEmpty()) {
            val detailStr = StringBuilder()
            infos.forEachIndexed { index, info ->
                detailStr.append(info.value)
                if (index != infos.size - 1) {
                    detailStr.append("·")
                }
            }
            return detailStr.toString().trim()
        }
        return ""
    }

    fun getListViewTime(): String {
        val time = lastViewTime ?: return ""
        // lastViewTime is in seconds; "000" turns it into milliseconds
        val targetTime = TimeFormatter.formatRelativeTime("${time}000")
        // A blank formatted time gives an empty string, so the suffix never appears alone.
        // Otherwise the result is the time, a space and the localized suffix.
        return if (targetTime.isBlankOrNull()) {
            ""
        } else {
            "$targetTime ${
                ResourceHelper.getStringForContext(
                    AppContextHolder.getContext(),
                    FootPrintStrings.suffix
                )
            }"
        }
    }

    fun isLiving(): Boolean {
        return liveStatus?.isLiving() == true
    }

    fun showSayHi(): Boolean {
        return conversationId.isBlankOrNull()
    }

    /**
     * Both state checks match exact tag strings, and a null tags list counts as false.
     */
    fun stateActive(): Boolean {
        return tags?.contains("ActiveMember") == true
    }

    fun stateNew(): Boolean {
        return tags?.contains("NewMember") == true
    }

    /**
     * Uses spaced separators, and for an age label it inserts a blank that carries the icon. For
     * labels "city" then age "20", the text is "city ·  20" with the icon at index 7.
     */
    fun appendSpannableInfo(infos: List<LabelBean>?): Spannable {
        val detailStr = SpannableStringBuilder()
        // The value -1 means no age label was seen. If there are several age labels, only the last
        // placeholder gets the icon.
        var startIndex = -1
        try {

            if (!infos.isNullOrEmpty()) {
                for ((i, info) in infos.withIndex()) {
                    // a blank placeholder in front of the age gets the gender icon
                    if (info.type == "age") {
                        startIndex = detailStr.length
                        detailStr.append(" ")
                    }
                    detailStr.append(info.value)
                    if (i != infos.size - 1) {
                        detailStr.append(" · ")
                    }
                }
                if (startIndex != -1) {
                    // A null member or a non-female member gets the male icon.
                    val drawable: Drawable? = if (member?.isFemale == true) {
                        ContextCompat.getDrawable(
                            AppContextHolder.getContext(),
                            FootPrintConstants.ICON_FEMALE
                        )
                    } else {
                        ContextCompat.getDrawable(
                            AppContextHolder.getContext(),
                            FootPrintConstants.ICON_MALE
                        )
                    }
                    if (drawable != null) {
                        recommendRoute.v("HomeRecommendBean", "appendSpannableInfo :: set span")
                        // The span sizes the image from the drawable's bounds, so they are fixed
                        // at 12 dp square.
                        drawable.setBounds(
                            0,
                            0,
                            DensityUtils.dpToPx(12),
                            DensityUtils.dpToPx(12)
                        )
                        detailStr.setSpan(
                            CenteredImageSpan(drawable),
                            startIndex,
                            startIndex + 1,
                            Spanned.SPAN_INCLUSIVE_EXCLUSIVE
                        )
                    }
                }
            }

        } catch (_: Exception) {
        }
        // Any exception is swallowed, so the caller gets the text built up to that point, possibly
        // without the icon.
        return detailStr
    }
}
