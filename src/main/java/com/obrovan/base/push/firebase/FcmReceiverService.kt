/*
 * Receives Firebase Cloud Messaging callbacks and forwards them to PushDispatcher, tagged as the
 * FCM channel. A message with a non-empty data map is converted to JSON, wrapped in PushData and
 * dispatched. A message with an empty data map is only logged, never dispatched. A refreshed
 * registration token goes to updateToken along with a source label. The create and destroy
 * callbacks only log.
 */
package com.obrovan.base.push.firebase

import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.obrovan.base.push.bean.PushData
import com.obrovan.base.push.constant.PushServiceType
import json.JsonParser
import logging.LoggerProvider as Loggers
import pushdispatch.PushDispatcher

class FcmReceiverService : FirebaseMessagingService() {
    @JvmField
    val tag = FcmReceiverService::class.java.simpleName

    override fun onCreate() {
        super.onCreate()
        Loggers.get().i(tag, "onCreate()")
    }

    override fun onDestroy() {
        super.onDestroy()
        Loggers.get().i(tag, "onDestroy()")
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Loggers.get().d(tag, "From: ${remoteMessage.from}" )

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            Loggers.get().i(tag, "Message data payload: " + remoteMessage.data)

            // The data map is turned into JSON so that PushData.fromJson can parse it, and the
            // third argument is passed as null.
            val jsonResponse = JsonParser.toJson(remoteMessage.data)
            PushDispatcher.dispatchMessage(PushServiceType.FCM, PushData.fromJson(jsonResponse, remoteMessage.j(), null))
        }
    }

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        // The token itself is not written to the log.
        Loggers.get().i(tag, "onNewToken::")
        // The last argument names where the token update came from.
        PushDispatcher.updateToken(PushServiceType.FCM, token, "FmcReceiverService")

    }
}
