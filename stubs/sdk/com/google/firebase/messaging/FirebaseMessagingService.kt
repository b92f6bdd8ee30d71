// Stand-in for Firebase Cloud Messaging's service (com.google.firebase:firebase-messaging, not
// served by the registry). There is no push server here: the service hands each intent it is
// started with to onMessageReceived, its extras as the message data, the way the real service
// receives a push; a "token" extra is handed to onNewToken instead.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val extras = intent?.extras
        if (extras != null) {
            val token = extras.getString(EXTRA_TOKEN)
            if (token != null) {
                onNewToken(token)
            } else {
                val data = LinkedHashMap<String, String>()
                for (key in extras.keySet()) {
                    if (key != EXTRA_FROM && key != EXTRA_MESSAGE_ID) data[key] = extras.get(key)?.toString() ?: ""
                }
                onMessageReceived(RemoteMessage(extras.getString(EXTRA_FROM), data, extras.getString(EXTRA_MESSAGE_ID)))
            }
        }
        stopSelf(startId)
        return START_NOT_STICKY
    }

    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    companion object {
        const val EXTRA_TOKEN = "token"
        const val EXTRA_FROM = "from"
        const val EXTRA_MESSAGE_ID = "google.message_id"
    }
}
