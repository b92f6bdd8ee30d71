/*
 * Shows a live room page and waits for the LiveSingleTeamFragment view. It then waits up to 8000
 * ms for join_team_view to become visible and checks that its label reads Join team. Both views
 * are looked up from the activity rather than from the fragment, so the team button may sit
 * anywhere in the window.
 */
package com.obrovan.live_single_team.ui

import android.view.View
import android.widget.TextView
import com.ixradex.feature.live.room.LiveRoomFragment
import com.ixradex.feature.live.room.RoomPageFixture
import com.pelvinix.ixradex.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The single team route table (LiveSingleTeamModule): the room page's team layer and its top bar's team button. */
@RunWith(RobolectricTestRunner::class)
class LiveSingleTeamTest {
    @get:Rule val room = RoomPageFixture()

    @Test
    fun aMemberNotFollowingThePresenterIsOfferedToJoinHisTeam() {
        val page = room.signInAndShow(LiveRoomFragment.newInstance(room.roomId, room.roomId + 1, 2, null, null))
        room.await { page.childFragmentManager.findFragmentByTag("LiveSingleTeamFragment")?.view != null }
        // The longer 8000 ms limit applies only to the team button's appearance.
        room.await(8000) { page.requireActivity().findViewById<View?>(R.id.join_team_view)?.visibility == View.VISIBLE }
        assertEquals("Join team", page.requireActivity().findViewById<TextView>(R.id.join_team_text)!!.text.toString())
    }
}
