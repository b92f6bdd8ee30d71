/*
 * Signs in and opens the room page, then waits until the server's seat row for room 1001 lists
 * member 8, which marks the join. step turns a failed wait into an AssertionError that names the
 * step and carries the room's server record. The test calls onPictureInPictureModeChanged on the
 * page directly, first with true and then with false. It checks that the stage fragment and the
 * picture-in-picture fragment replace each other in both directions.
 */
package com.ixradex.feature.live.room.stage

import android.view.View
import com.ixradex.feature.live.room.LiveRoomFragment
import com.ixradex.feature.live.room.RoomPageFixture
import com.pelvinix.ixradex.R
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The room page of a member of the audience: picture-in-picture shows the video frame in place of the stage, and the stage again after. */
@RunWith(RobolectricTestRunner::class)
class LiveRoomPipTest {
    @get:Rule val room = RoomPageFixture()

    private fun enterAsAudience(): LiveRoomFragment {
        val page = room.signInAndShow(LiveRoomFragment.newInstance(room.roomId, room.roomId + 1, 2, null, null))
        // The join check is a substring match on the row's toString, so any entry that prints
        // "id=8" passes.
        step("join") { "id=8" in seatRow().toString() }
        return page
    }

    private fun step(name: String, done: () -> Boolean) = try { room.await(done = done) } catch (e: Exception) {
        throw AssertionError("$name: ${room.server.table("live_rooms")["1001"]}", e)
    }

    private fun seatRow() = (room.server.table("live_rooms")["1001"] as Map<*, *>)["live_members"] as List<*>

    @Test
    fun pictureInPictureShowsTheVideoFrameInPlaceOfTheStage() {
        val page = enterAsAudience()
        step("stage") { page.childFragmentManager.findFragmentByTag("LiveRoomStageFragment") != null }

        // The fragment's callback is called directly, without the activity entering
        // picture-in-picture, so only the page's own reaction is exercised.
        page.onPictureInPictureModeChanged(true)
        step("pip") { page.childFragmentManager.findFragmentByTag("RoomVideoPipFragment")?.view != null }
        assertTrue(page.requireView().findViewById<View>(R.id.pip_container)!!.isShown)
        // The stage is removed, not just hidden: its tag no longer resolves to a fragment.
        assertNull(page.childFragmentManager.findFragmentByTag("LiveRoomStageFragment"))

        page.onPictureInPictureModeChanged(false)
        step("back") { page.childFragmentManager.findFragmentByTag("LiveRoomStageFragment")?.view != null }
        // Returning also removes the picture-in-picture fragment, not only restoring the stage.
        assertNull(page.childFragmentManager.findFragmentByTag("RoomVideoPipFragment"))
    }
}
