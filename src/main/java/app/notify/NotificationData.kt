package app.notify

import android.app.PendingIntent
import android.graphics.Bitmap

/**
 * One notification: built by the push handler (title, subtitle, picture, the intents, alerts, the
 * channel, its group and how long it stays) and read by NotificationHelper under its own names.
 */
class NotificationData(
    val title: String? = null,
    subtitle: String? = null,
    bitmap: Bitmap? = null,
    activityIntent: PendingIntent? = null,
    showAlerts: Boolean = false,
    channel: ChannelConfig? = null,
    val deleteIntent: PendingIntent? = null,
    groupName: String? = null,
    val timeoutAfter: Long = 0L,
    val autoCancel: Boolean = true,
    val ongoing: Boolean = false
) {
    val contentText: String? = subtitle
    val largeIcon: Bitmap? = bitmap
    val contentIntent: PendingIntent? = activityIntent
    val vibrate: Boolean = showAlerts
    val sound: Boolean = showAlerts
    val channelConfig: ChannelConfig? = channel
    val groupKey: String? = groupName

    override fun toString(): String = "NotificationData(title=$title, contentText=$contentText, channel=${channelConfig?.channelId}, groupKey=$groupKey)"
}
