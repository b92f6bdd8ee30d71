/*
 * Declares the call that fetches one page of notifications, keyed by a last_id cursor.
 */
package app.notification

import CE.f_2
import CE.t_2
import com.cynovo.ixradex.feature.message.notification.bean.NotificationResponse
import network.ApiCall

interface NotificationApi {

    // 拉取通知列表
    @f_2("/msgs/v1/notification")
    fun fetchNotifications(@t_2("last_id") lastId: String?): ApiCall<NotificationResponse>
}
