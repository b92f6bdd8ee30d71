/*
 * Checks the seat row of a mode 1 room whose only guest is member 8, with audio on mic seat 2. The
 * Koin module from createModule is loaded before each test and unloaded after it, so its
 * definitions do not stay in the global context for later tests. The test waits until the room
 * view model has entered the room and the list shows five items with the second one bound. It then
 * checks which positions use which view type and the guest's title.
 */
package com.ixradex.feature.live.room.jalralor

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.liveroom2.LiveRoomViewModel
import app.modules.createModule
import com.ixradex.feature.live.room.RoomPageFixture
import com.ixradex.feature.live.room.RoomPageFixture.RoomPage
import com.pelvinix.ixradex.R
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
class JalraLorFragmentTest {
    /**
     * The guest has mic_id 2, and the test expects it at adapter position 1 with the title "2".
     */
    @get:Rule val room = RoomPageFixture(mode = 1, guests = listOf(mapOf("id" to "8", "mic_type" to "audio", "mic_id" to 2, "nickname" to "Nia")))
    private val settings = createModule()

    @Before
    fun setUp() {
        loadKoinModules(settings)
    }

    @After
    fun tearDown() {
        unloadKoinModules(settings)
    }

    @Test
    fun theSeatRowShowsTheRoomsAudioGuestOnTheirSeatAndTheOthersEmpty() {
        // The seats sit on a room page and share the activity's room view model, as in LiveRoomFragment.
        val page = room.show(RoomPage())
        val seats = room.add(page, JalraLorFragment.newInstance())
        val list = seats.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        // The wait needs both the count of five and a bound holder at position 1, because
        // findViewHolderForAdapterPosition returns null until that row is laid out.
        room.enter(page.requireActivity().getViewModel<LiveRoomViewModel>(), 8000) {
            list.adapter?.itemCount == 5 && list.findViewHolderForAdapterPosition(1) != null
        }

        assertEquals(View.VISIBLE, list.visibility)
        // Only position 1, the guest's seat, has view type 1. The other four seats, which are
        // empty, have view type 0.
        assertEquals(listOf(0, 1, 0, 0, 0), (0 until 5).map { list.adapter!!.getItemViewType(it) })
        val guest = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("2", guest.findViewById<TextView>(R.id.titleText)!!.text.toString())
    }
}
