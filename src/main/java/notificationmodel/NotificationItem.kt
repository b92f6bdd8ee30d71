package notificationmodel

import app.message.model.ReplyItem

/** The moment (or comment in it, [replyId]) a notification is about. */
data class MomentDetail(
    val id: String,
    val momentImageUrl: String,
    val replyId: String,
    val momentContent: String,
    val momentContentType: Int
)

/** One notification as the repository reads it from the server. */
data class NotificationItem(
    val id: String,
    val notificationType: Int,
    val chatId: String,
    val notifyTime: String,
    val preview: String,
    val memberId: String,
    val nickname: String,
    val avatarUrl: String,
    val momentDetail: MomentDetail,
    val avatarJump: Boolean
) {
    /** The row the notification list shows: the member who acted, what they wrote, and the moment it opens. */
    fun toReplyItem() = ReplyItem(
        targetId = memberId, nickname = nickname, avatarUrl = avatarUrl, content = preview, time = notifyTime,
        conversationId = chatId,
        user = ReplyItem.User(momentDetail.momentImageUrl, momentDetail.momentContent),
        target = ReplyItem.Target(momentDetail.id, momentDetail.replyId),
        isMember = avatarJump,
        hasBadge = momentDetail.momentImageUrl.isNotBlank(),
        isReplyable = momentDetail.replyId.isNotBlank(),
        isNameVisible = momentDetail.momentContent.isNotBlank()
    )
}
