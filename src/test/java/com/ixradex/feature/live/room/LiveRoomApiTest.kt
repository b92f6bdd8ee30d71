/*
 * Initializes LiveRoomApi with the application, opens a plain FragmentActivity, and asks
 * LiveRoomApi to join the fixture's room from it. The test then checks that a LiveRoomActivity
 * intent carrying the room id was started. It opens that activity with the recorded intent and
 * waits until its fragment manager holds a LiveRoomFragment.
 */
package com.ixradex.feature.live.room

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.ixradex.feature.live.api.LiveRoomActivity
import com.ixradex.feature.live.api.LiveRoomApi
import com.obrovan.data.live.bean.LiveRoom
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Joining a living room through LiveRoomApi opens the room activity, which shows the room's page. */
@RunWith(RobolectricTestRunner::class)
class LiveRoomApiTest {
    @get:Rule val room = RoomPageFixture()

    @Test
    fun joiningALivingRoomOpensItsPage() {
        val app = RuntimeEnvironment.getApplication()
        // The app's start hands LiveRoomApi the application, which loads the room's Koin plugins.
        LiveRoomApi.initialize(app)
        val from = room.open(FragmentActivity::class.java)
        // The room is built from the fixture's room id, its id plus one, and chat room "chat-"
        // plus the room id.
        LiveRoomApi.joinLiveRoom(from, null, LiveRoom(2, room.roomId + 1, room.roomId, "live-${room.roomId}", "", "chat-${room.roomId}"))
        // The main looper is idled on every poll, so work the join posted can run before the
        // started activity is checked.
        room.await { shadowOf(Looper.getMainLooper()).idle(); shadowOf(from).peekNextStartedActivity() != null }
        val started = shadowOf(from).nextStartedActivity
        assertEquals(LiveRoomActivity::class.java.name, started.component?.className)
        // The default of 0 makes a missing room_id extra fail the check rather than match.
        assertEquals(room.roomId, started.getLongExtra("room_id", 0))

        // The recorded intent opens the room activity, as the system would.
        val activity = room.open(LiveRoomActivity::class.java, started)
        room.await { activity.supportFragmentManager.fragments.any { it is LiveRoomFragment } }
    }
}
