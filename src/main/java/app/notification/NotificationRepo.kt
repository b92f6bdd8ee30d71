/*
 * Contract for loading notification pages, where reset restarts the list from its start.
 */
package app.notification

import replymodel.ListState as NotificationResult

/**
 * 通知数据仓库接口
 */
interface NotificationRepo {
    suspend fun getNotification(reset: Boolean): NotificationResult
}
