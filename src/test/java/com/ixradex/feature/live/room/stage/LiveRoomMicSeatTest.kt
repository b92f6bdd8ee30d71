/*
 * Runs two seat flows for member 8 in room 1001 and reads the seat list straight from the fixture
 * server's live_rooms record. enterAsAudience grants camera and audio permission, seeds the
 * member, signs in with a fetch and opens the room page. It then waits until the data source holds
 * the room and a non-empty member list. step wraps each wait, so a timeout fails with the step's
 * name, the room's server record and the original exception as its cause. The first test taps the
 * stage's male guest seat. The second seeds member 8 already seated, then presses back and
 * confirms.
 */
package com.ixradex.feature.live.room.stage

import android.Manifest
import android.view.View
import android.widget.Button
import com.ixradex.feature.live.room.LiveRoomFragment
import com.ixradex.feature.live.room.RoomPageFixture
import com.pelvinix.ixradex.R
import live.datasource.LiveDataSource
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A member of the audience takes the empty male guest seat by tapping it, and leaves a seat by going back. */
@RunWith(RobolectricTestRunner::class)
class LiveRoomMicSeatTest {
    @get:Rule val room = RoomPageFixture()

    /** Signs member 8 in as the app's login does (the member fetched and kept) and opens the room's page. */
    private fun enterAsAudience(): LiveRoomFragment {
        // Both permissions are granted before the page opens, so the page finds them already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
        room.server.table("members")["8"] = mapOf("id" to "8", "nickname" to "Ann")
        val page = room.signInAndShow(LiveRoomFragment.newInstance(room.roomId, room.roomId + 1, 2, null, null), fetch = true)
        // The page has the room and its seats once it has joined.
        val rooms = GlobalContext.get().get<LiveDataSource>()
        step("join") { rooms.liveRoom.value != null && rooms.getLiveMembers().value.isNotEmpty() }
        return page
    }

    /**
     * Any exception from the wait is rethrown as an AssertionError whose message holds the step
     * name and the current live_rooms record for 1001.
     */
    private fun step(name: String, done: () -> Boolean) = try { room.await(done = done) } catch (e: Exception) {
        throw AssertionError("$name: ${room.server.table("live_rooms")["1001"]}", e)
    }

    @Suppress("UNCHECKED_CAST")
    private fun seats() = (room.server.table("live_rooms")["1001"] as Map<*, *>)["live_members"] as MutableList<Map<String, Any?>>

    /**
     * Returns null when no entry in the seat list has id "8".
     */
    private fun seat() = seats().firstOrNull { it["id"] == "8" }

    @Test
    fun tappingTheEmptyMaleGuestSeatTakesIt() {
        val page = enterAsAudience()
        var guest: LiveRoomGuestFragment? = null
        step("stage") {
            // The male seat is two fragment managers deep, under the stage. Either fragment may
            // not exist yet, which is why safe calls and a safe cast are used.
            guest = page.childFragmentManager.findFragmentByTag("LiveRoomStageFragment")
                ?.childFragmentManager?.findFragmentByTag("LiveRoomMaleFragment") as? LiveRoomGuestFragment
            guest?.view != null
        }
        guest!!.requireView().findViewById<View>(R.id.guest_stage)!!.performClick()
        // The seat counts as taken only when the server's entry for member 8 has both mic_id 2 and
        // mic_type "video".
        step("seat") { seat()?.get("mic_id") == 2 && seat()?.get("mic_type") == "video" }
    }

    @Test
    fun goingBackFromASeatAsksAndLeavesIt() {
        // Adds member 8 on seat 2 before entering, so the page opens with the member already
        // seated.
        seats() += mapOf("id" to "8", "mic_id" to 2, "mic_type" to "video", "mic_audio_status" to 1)
        val page = enterAsAudience()
        page.requireActivity().onBackPressedDispatcher.onBackPressed()
        step("dialog") { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        val buttons = ArrayList<View>()
        // Finds the dialog's button by its text "OK". single() fails if no view or several views
        // match.
        dialog.window!!.decorView.findViewsWithText(buttons, "OK", View.FIND_VIEWS_WITH_TEXT)
        (buttons.single() as Button).performClick()
        // Leaving turns the member's entry into "audience" instead of removing it, since seat()
        // must still find an entry with id "8".
        step("left") { seat()?.get("mic_type") == "audience" }
    }
}
