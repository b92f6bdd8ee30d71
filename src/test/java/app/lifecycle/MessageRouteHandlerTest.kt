/*
 * Opens routes through Router and links through RouteNavigator after Router.start, then checks
 * which activity each one starts and with which extras. The live-room route needs LiveRoomApi
 * initialised and an activity opened through RoomPageFixture, and its start is polled because it
 * arrives later. The message-detail route starts its activity on the application at once. The
 * main-tab link needs one main-looper pass first.
 */
package app.lifecycle

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.ixradex.feature.live.api.LiveRoomActivity
import com.ixradex.feature.live.api.LiveRoomApi
import com.ixradex.feature.live.room.RoomPageFixture
import com.pelvinix.ixradex.MainActivity
import com.pelvinix.ixradex.feature.message.detail.MessageActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.RouteNavigator
import router.Router

/** The app's route table (IxradexModule) hands its routes to MessageRouteHandler and its links to their handlers. */
@RunWith(RobolectricTestRunner::class)
class MessageRouteHandlerTest {
    /**
     * RoomPageFixture supplies the room id, the activity to start from and the await loop that the
     * live-room test uses.
     */
    @get:Rule val room = RoomPageFixture()
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        // Router is started with the application before any route or link is opened.
        Router.start(app)
    }

    @Test
    fun joinLiveRoomRouteOpensTheRoom() {
        LiveRoomApi.initialize(app)
        val from = room.open(FragmentActivity::class.java)
        // live_id is the room id plus one; the ids go in as strings and mode goes in as an Int.
        Router.open("/live/join_live_room", "room_id" to room.roomId.toString(), "live_id" to (room.roomId + 1).toString(), "mode" to 2)
        // This route's start is recorded on the activity that was open, not on the application, so
        // that activity is polled.
        room.await { shadowOf(Looper.getMainLooper()).idle(); shadowOf(from).peekNextStartedActivity() != null }
        val started = shadowOf(from).nextStartedActivity
        assertEquals(LiveRoomActivity::class.java.name, started.component?.className)
        // The room_id string reaches LiveRoomActivity as a Long extra.
        assertEquals(room.roomId, started.getLongExtra("room_id", 0))
    }

    @Test
    fun messageDetailRouteOpensTheChat() {
        Router.open("/message/message_detail", "key_conversation_id" to "c9", "key_sync" to true)
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MessageActivity::class.java.name, started.component?.className)
        assertEquals("c9", started.getStringExtra("key_conversation_id"))
        // The Boolean argument reaches the started activity as a Boolean extra.
        assertEquals(true, started.getBooleanExtra("key_sync", false))
    }

    @Test
    fun mainTabLinkOpensItsTab() {
        RouteNavigator.navigate("app://host/main_tab?tag=msg")
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(app).nextStartedActivity
        assertEquals(MainActivity::class.java.name, started.component?.className)
        // The tag msg selects tab index 2 in the started MainActivity's extras.
        assertEquals(2, started.getIntExtra("tab_index", 0))
    }
}
