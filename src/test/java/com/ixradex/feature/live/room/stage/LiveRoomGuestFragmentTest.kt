/*
 * Shows a bare room page and adds the stage fragment to it. The stage adds the male guest seat as
 * a child under the tag LiveRoomMaleFragment. The fixture's only guest is member 8, with video on
 * mic seat 2. Once the room view model has entered the room, the seat is expected to show the
 * guest's nickname and info layout and to hide its empty text.
 */
package com.ixradex.feature.live.room.stage

import android.view.View
import android.widget.TextView
import app.liveroom2.LiveRoomViewModel
import com.ixradex.feature.live.room.RoomPageFixture
import com.ixradex.feature.live.room.RoomPageFixture.RoomPage
import com.pelvinix.ixradex.R
import di.stageModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveRoomGuestFragmentTest {
    @get:Rule val room = RoomPageFixture(guests = listOf(mapOf("id" to "8", "mic_type" to "video", "mic_id" to 2, "nickname" to "Lena", "avatar" to "a8.png")))

    // The stage's module, which the room's plugins load in the app (StageSettings).
    @Before fun setUp() = loadKoinModules(stageModule)

    /**
     * Unloading after each test keeps the stage's definitions out of the global Koin context for
     * later tests.
     */
    @After fun tearDown() = unloadKoinModules(stageModule)

    @Test
    fun theStagesMaleGuestSeatShowsTheGuestOnSeatTwo() {
        val page = room.show(RoomPage())
        val stage = room.add(page, LiveRoomStageFragment())
        // The seat is a child of the stage and is added after the stage's own view exists, so the
        // test waits for its view before reading it.
        room.await { stage.childFragmentManager.findFragmentByTag("LiveRoomMaleFragment")?.view != null }
        val seat = stage.childFragmentManager.findFragmentByTag("LiveRoomMaleFragment")!!
        val name = seat.requireView().findViewById<TextView>(R.id.guest_nickname)!!
        val empty = seat.requireView().findViewById<View>(R.id.empty_text)!!
        // The views are fetched before entering, so the wait condition can read the name text as
        // the room data arrives.
        room.enter(page.requireActivity().getViewModel<LiveRoomViewModel>()) { name.text.toString() == "Lena" }

        assertEquals(View.VISIBLE, seat.requireView().findViewById<View>(R.id.guest_info_layout)!!.visibility)
        assertEquals(View.GONE, empty.visibility)
    }
}
