/*
 * Feeds FcmReceiverService three raw intents built with Firebase messaging extras and records what
 * a PushListener registered with PushDispatcher receives. The listener collects pushes and client
 * ids into two lists, which the assertions read after all three deliveries. One intent is a
 * message with extra data keys, one is a message with only a sender, and one carries a token.
 */
package com.obrovan.base.push.firebase

import android.content.Intent
import com.google.firebase.messaging.FirebaseMessagingService
import com.obrovan.base.push.bean.PushData
import com.obrovan.base.push.constant.PushServiceType
import json.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import pushdispatch.PushDispatcher
import pushlistener.PushListener

@RunWith(RobolectricTestRunner::class)
class FcmReceiverServiceTest {

    /**
     * Holds each push as its service type and data, in arrival order.
     */
    private val received = mutableListOf<Pair<PushServiceType, PushData?>>()
    private val clientIds = mutableListOf<String?>()

    private val listener = object : PushListener {
        override fun onReceivedPush(serviceType: PushServiceType, data: PushData?) {
            received += serviceType to data
        }

        override fun onReceivedClientId(serviceType: PushServiceType, clientId: String?) {
            clientIds += clientId
        }
    }

    private fun deliver(intent: Intent) {
        // Each delivery runs the service's full lifecycle of create, one start command and
        // destroy, so no state carries over from one intent to the next through the instance.
        Robolectric.buildService(FcmReceiverService::class.java, intent).create().startCommand(0, 1).destroy()
    }

    @Test
    fun messageWithDataIsHandedOnAsFcmPushAndTokensAsClientIds() {
        // The listener is added before any delivery, so all three intents can reach it.
        PushDispatcher.addListener(listener)

        deliver(Intent().putExtra(FirebaseMessagingService.EXTRA_FROM, "sender")
            .putExtra(FirebaseMessagingService.EXTRA_MESSAGE_ID, "m-1")
            .putExtra("page", "message").putExtra("uid", "42"))
        deliver(Intent().putExtra(FirebaseMessagingService.EXTRA_FROM, "sender"))
        deliver(Intent().putExtra(FirebaseMessagingService.EXTRA_TOKEN, "token-9"))

        // The message without data is only logged.
        assertEquals(1, received.size)
        val (type, data) = received.single()
        assertEquals(PushServiceType.FCM, type)
        assertEquals("m-1", data?.messageId)
        // The payload is a JSON string. Parsing it into a Map makes the comparison independent of
        // key order.
        val payload = JsonParser.fromJson(data?.payload, Map::class.java)
        assertEquals(mapOf("page" to "message", "uid" to "42"), payload)
        // Only the token intent produces a client id, which is passed through unchanged.
        assertEquals(listOf<String?>("token-9"), clientIds)
    }
}
