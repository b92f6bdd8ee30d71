/*
 * Reacts to the notification-deleted broadcast by logging the notification's numeric ID and
 * reporting it, with its string ID, to PushManager as a "clear" event; other actions and a null
 * intent are ignored.
 */
package com.pelvinix.ixradex.push.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.logging2.LoggerFacade
import app.push.PushManager

class NotificationDeleteReceiver : BroadcastReceiver() {
    private val tag: String = NotificationDeleteReceiver::class.java.simpleName

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent != null && intent.action == "com.pelvinix.ixradex.NOTIFICATION_DELETED") {
            val id =
                intent.getIntExtra("notification_notify_id", -1)
            val notifyId = intent.getStringExtra("notify_id") ?: ""
            LoggerFacade.logDebug(
                tag,
                "Notification removed with ID: $id"
            )
            PushManager.reportPush(notifyId, id, "clear")
        }
    }
}
