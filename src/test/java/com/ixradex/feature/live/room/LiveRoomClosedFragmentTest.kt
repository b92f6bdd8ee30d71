/*
 * Checks the closed-room page on the fixture's plain room page. The room is entered through the
 * page's view model. The closed fragment is then added into the page's container; it shows the
 * presenter's nickname, and its finish button ends the activity.
 */
package com.ixradex.feature.live.room

import android.view.View
import android.widget.TextView
import com.ixradex.feature.live.room.RoomPageFixture.RoomPage
import com.pelvinix.ixradex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveRoomClosedFragmentTest {
    @get:Rule val room = RoomPageFixture()

    @Test
    fun theClosedPageShowsTheRoomsPresenterAndItsCloseButtonLeavesTheRoom() {
        val page = room.show(RoomPage())
        // Waits for presenter id 7, the fixture's default host, so the closed page has a presenter
        // to show.
        room.enter(page.roomViewModel) { page.roomViewModel.presenter.id == "7" }

        val closed = room.add(page, LiveRoomClosedFragment())

        assertEquals("Mira", closed.requireView().findViewById<TextView>(R.id.nickname_text)!!.text.toString())
        closed.requireView().findViewById<View>(R.id.room_closed_finish_bt)!!.performClick()
        assertTrue(page.requireActivity().isFinishing)
    }
}
