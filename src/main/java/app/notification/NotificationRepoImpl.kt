/*
 * Fetches notifications page by page and keeps the paging cursor in lastId between calls. Each
 * server record is turned into a NotificationItem with defaults for missing fields, then into a
 * reply item.
 */
package app.notification

import app.chat.TimeFormatter
import notificationmodel.MomentDetail
import notificationmodel.NotificationItem
import replymodel.ListState as NotificationResult

/**
 * 通知数据仓库实现
 */
class NotificationRepoImpl(
    private val api: NotificationApi
) : NotificationRepo {

    /**
     * This cursor is shared across calls. It starts at "0" and goes back to "0" on reset and after
     * an empty or failed page.
     */
    private var lastId: String = "0"

    override suspend fun getNotification(reset: Boolean): NotificationResult {
        if (reset) {
            lastId = "0"
        }
        val response = api.fetchNotifications(lastId).await()
        // A null or failed response is not reported as an error; it yields a Success with an empty
        // list.
        val list: List<NotificationItem> = if (response != null && response.isSuccess()) {
            response.body()?.list?.map { info ->
                val notifyTime = if (info.notify_at.isNullOrBlank()) {
                    if (info.notify_create_timestamp > 0) {
                        TimeFormatter.formatRelativeTime((info.notify_create_timestamp * 1000).toString())
                    } else ""
                } else {
                    info.notify_at ?: ""
                }
                NotificationItem(
                    id = info.id ?: "",
                    notificationType = info.notification_type,
                    chatId = info.chat_id ?: "",
                    notifyTime = notifyTime,
                    preview = info.preview ?: "",
                    memberId = info.member?.id ?: "",
                    nickname = info.member?.nickname ?: "",
                    avatarUrl = info.member?.avatar_url ?: "",
                    momentDetail = MomentDetail(
                        id = info.moment_detail?.id ?: "",
                        momentImageUrl = info.moment_detail?.moment_image_url ?: "",
                        replyId = info.moment_detail?.reply_id ?: "",
                        momentContent = info.moment_detail?.moment_content ?: "",
                        momentContentType = info.moment_detail?.moment_content_type ?: 0
                    ),
                    avatarJump = info.member?.avatar_jump ?: true
                )
            }.orEmpty()
        } else {
            emptyList()
        }
        // The next cursor is the id of this page's first item; an item whose id was null now has
        // an empty id.
        lastId = list.firstOrNull()?.id ?: "0"
        return NotificationResult.Success(list.map { it.toReplyItem() })
    }
}
