/*
 * Serializable moment card: author, text, images or video, counts, tags and an effect template.
 * Tags are joined into one display line with the relative creation time filled in.
 * isCurrMemberMoment compares the member id with AccountFacade.token.
 */
package com.ixradex.feature.moment.common.bean

import account2.AccountFacade
import androidx.annotation.Keep
import com.obrovan.core.effect.bean.EffectBean
import entity.MediaEntityBase
import serialization.AlternateName
import app.time.TimeFormatter

@Keep
data class Moment(
    var moment_id: String? = null,
    var member: MomentMember? = null,
    var content: String? = null,
    var like_count: Int = 0,
    var created_at: Long = 0,
    var moment_images: List<MomentImage>? = null,
    var moment_video: MomentVideo? = null,
    var comment_count: Int =0,
    val read_count: Int = 0, // 已读人数
    val time_desc: String? = null, // 时间描述
    val tags: List<String>? = null, // 广场标签
    @AlternateName("recommend_key")
    val recom_id: String? = null, // 推荐ID
    val effect: EffectBean? = null, // 卡片包含动效模板
) : MediaEntityBase() {

    private val serialVersionUID = 1L
    var is_like = false
    var conversation_id: String? = null

    /**
     * Joins tags with " · " and replaces "{time}" with the relative time, or with an empty string
     * when created_at is 0. For example, ["Hot", "{time}"] becomes "Hot · " plus the time. Returns
     * null without tags.
     */
    fun getTagsForDetail(): String? {
        var timeText = ""

        if (created_at > 0) {
            timeText = TimeFormatter.formatRelativeTime(created_at)
        }
        return tags?.joinToString(" · ")?.replace("{time}", timeText)
    }

    /**
     * Builds the same string as getTagsForDetail.
     */
    fun getTagsWithTime(): String? {
        var timeText = ""

        if (created_at > 0) {
            timeText = TimeFormatter.formatRelativeTime(created_at)
        }
        return tags?.joinToString(" · ")?.replace("{time}", timeText)
    }

    /**
     * False whenever member or its id is null.
     */
    val isCurrMemberMoment: Boolean
        get() = member?.id != null && member?.id.equals(
            AccountFacade.token
        )

    override fun toString(): String {
        return "Moment(moment_id:$moment_id,member:$member,content:$content,like_count:$like_count,create_at:$created_at\uff0ccomment_count=$comment_count)"
    }

}
