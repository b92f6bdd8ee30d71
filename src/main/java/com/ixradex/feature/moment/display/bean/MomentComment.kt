/*
 * Holds one comment on a moment together with the list-display state for it. Replies are nested in
 * level_two as the same type, so a first-level comment carries its second-level comments. The body
 * fields track expansion, paging, highlight and button labels. tags_2 builds the tag line shown
 * under the comment.
 */
package com.ixradex.feature.moment.display.bean

import Tj.c_2
import app.time.TimeFormatter
import entity.MediaEntityBase
import com.ixradex.feature.moment.common.bean.MomentMember

/**
 * Only constructor properties take part in the generated equals, hashCode and copy, so body fields
 * such as like_count or isExpand are ignored by equality and reset by copy().
 */
data class MomentComment(
    @c_2("comment_id") val id: String? = null,
    val content: String? = null,
    val created_at: Long = 0,
    val member: MomentMember? = null,
    val moment_id: String? = null,
    val tags: List<String>? = null,
    val level_two: List<MomentComment>? = null,
    val parent_id: String? = null,
    val reply_id: String? = null,
    var is_like: Boolean = false,
    var has_more: Boolean = false, //查看更多二级评论
    var comment_count: Int = 0,
    var replied_member: MomentMember? = null
) : MediaEntityBase() {
    var like_count = 0
    var isExpand = false //是否展开二级评论
    var isLoadMoreFirstPage = false //是否是加载更多二级评论的第一页
    var showHighlight = false //是否设置高亮背景
    var moreCommentBtnText: String? = null
    var putAwayBtnText: String? = null
    var page: Int = 1 //二级评论下用于加载更多分页处理
    var isSentSubComment = false //是否是发送的二级评论
    var isOneLevel = false
    var moment_author_like = false //是否为动态作者点赞的评论

    // Tags joined with " · "; the "{time}" placeholder is filled with the formatted creation time, or removed when there is none
    val tags_2: String?
        get() = if (created_at > 0) {
            // For example, tags ["{time}", "Liked"] join to "{time} · Liked", and then the
            // relative time replaces the placeholder.
            val time = TimeFormatter.formatRelativeTime(created_at)
            tags?.joinToString(" · ")?.replace("{time}", time)
        } else {
            // Null tags give null in both branches.
            tags?.joinToString(" · ")?.replace("{time}", "")
        }

    companion object {
        private const val serialVersionUID = 1L
    }
}
