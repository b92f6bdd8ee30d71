/*
 * Posts one notification through NotificationHelper using the message channel and the group chat.
 * It then inspects Robolectric's shadow NotificationManager for the posted notification, the total
 * count, and whether the channel is enabled.
 */
package app.notify

import android.app.NotificationManager
import android.content.Context
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A push shown as a notification: on its channel, with its group's summary, and the channel then counts as enabled. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class NotificationHelperTest {
    private lateinit var manager: NotificationManager

    @Before
    fun setUp() {
        val app = RuntimeEnvironment.getApplication()
        // Storage is initialized with the application before NotificationHelper is used.
        AppContextHolder.initialize(app, StorageConfig())
        manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    @Test
    fun messageNotificationIsPostedWithItsGroupSummary() {
        var sent: Boolean? = null
        NotificationHelper.sendNotification(
            7,
            NotificationData(title = "Seven", subtitle = "hello", showAlerts = true, channel = ChannelConfig.messageChannel(), groupName = "chat")
        ) { sent = it }
        // Polls every 20 ms for up to 5 s until two notifications exist, the message and its group
        // summary, before any result is checked.
        val deadline = System.currentTimeMillis() + 5_000
        while (shadowOf(manager).allNotifications.size < 2 && System.currentTimeMillis() < deadline) Thread.sleep(20)

        // The callback passes true once the notification has been posted.
        assertEquals(true, sent)
        // Id 7, the first argument to sendNotification, is the key the notification is looked up
        // by.
        val posted = shadowOf(manager).getNotification(7)
        assertEquals("message", posted.channelId)
        assertEquals("chat", posted.group)
        assertEquals(2, shadowOf(manager).allNotifications.size)
        assertTrue(NotificationHelper.isNotificationChannelEnabled("message"))
    }
}
