/*
 * Adds single stage children to a bare room page, where the fixture's host is member 7 with video
 * on mic seat 1. The first test watches the presenter seat's state text go from hidden to shown
 * once the room view model enters the room. It then checks the lower frame and the video frame
 * child. The second test starts the router, enters the room, adds the daily rank fragment, taps it
 * and reads the page_url extra of the activity it started.
 */
package com.ixradex.feature.live.room.stage

import android.view.View
import com.ixradex.feature.live.room.RoomPageFixture
import com.ixradex.feature.live.room.RoomPageFixture.RoomPage
import com.pelvinix.ixradex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router

@RunWith(RobolectricTestRunner::class)
class LiveRoomStageChildrenTest {
    @get:Rule val room = RoomPageFixture(host = mapOf("id" to "7", "mic_type" to "video", "mic_id" to 1, "nickname" to "Mira", "avatar" to "a7.png"))

    @Test
    fun thePresenterSeatShowsTheRoomsPresenterWithItsVideoFrame() {
        val page = room.show(RoomPage())
        val presenter = room.add(page, LiveRoomPresenterFragment())
        val stateText = presenter.requireView().findViewById<View>(R.id.state_text)!!
        // An empty presenter seat hides the seat's state; the room's presenter shows it.
        room.await { !stateText.isShown }
        // The hidden state is awaited before entering, so that check sees the empty seat and not
        // the room's presenter.
        room.enter(page.roomViewModel) { stateText.isShown }

        assertTrue(presenter.requireView().findViewById<View>(R.id.frame_lower)!!.isShown)
        assertNotNull(presenter.childFragmentManager.findFragmentByTag("PresenterVideoFrameFragment"))
    }

    @Test
    fun theDailyRankEntryOpensTheRankPageOfTheRoom() {
        Router.start(RuntimeEnvironment.getApplication())
        val page = room.show(RoomPage())
        // The rank fragment is created only after currentRoom is set, so the room is known when
        // the fragment is added and tapped.
        room.enter(page.roomViewModel) { page.roomViewModel.currentRoom != null }
        val rank = room.add(page, RoomDailyRankFragment())

        rank.requireView().performClick()
        // nextStartedActivity takes the next intent from the shadow application's queue of started
        // activities. The URL is carried in its page_url extra.
        val pageUrl = android.net.Uri.parse(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getStringExtra("page_url"))
        assertEquals("/h5/daily_rank", pageUrl.path)
        // room_id must be "1001", the fixture room's id.
        assertEquals("1001", pageUrl.getQueryParameter("room_id"))
    }
}
