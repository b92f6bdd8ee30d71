/*
 * Checks the relation room page in room 4001, where Lena (11) is presenter on video seat 1 and
 * Nora (12) is guest on video seat 2. Each test starts the router, loads the room plugins and
 * shows the page. It then polls down the child fragment managers by tag: the top bar, the stage,
 * and the stage's presenter and guest seats. One test signs member 8 in itself and follows member
 * 8 in the server's room row from entry to back press.
 */
package com.ixradex.feature.live.room

import account2.AccountFacade
import android.view.View
import android.widget.TextView
import com.obrovan.core.account.bean.Credential
import network.ApiClientFactory
import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import com.pelvinix.ixradex.R
import org.junit.Rule
import org.koin.core.context.loadKoinModules
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import room.RoomType
import router.Router

@RunWith(RobolectricTestRunner::class)
class RelationRoomFragmentTest {
    @get:Rule val room = RoomPageFixture(
        4001, RoomType.RELATION_ROOM.value, mapOf("id" to "11", "mic_type" to "video", "mic_id" to 1, "nickname" to "Lena", "mic_audio_status" to 1),
        listOf(mapOf("id" to "12", "mic_type" to "video", "mic_id" to 2, "nickname" to "Nora", "avatar" to "a12.png"))
    )

    /**
     * Needed because the one sign-in here skips signInAndShow, and the fixture signs out only
     * after its own sign-ins.
     */
    @After
    fun tearDown() {
        AccountFacade.logout()
        ApiClientFactory.release()
    }

    @Test
    fun theRelationPageShowsItsPresenter() {
        Router.start(RuntimeEnvironment.getApplication())
        loadKoinModules(RoomLauncher.plugins.toList())
        val page = room.show(RelationRoomFragment.newInstance(4001, 4002, RoomType.RELATION_ROOM.value, null, null))
        room.await {
            // The top fragment's view is null until it is added, so the check stays false and the
            // poll goes on.
            val top = page.childFragmentManager.findFragmentByTag("LiveRoomTopFragment")?.view
            top?.findViewById<TextView>(R.id.name_text)?.text?.toString() == "Lena"
        }
    }

    @Test
    fun backLeavesTheRoomAtTheServerAndEndsThePage() {
        // Maps token-8 to member 8 on the stub server, the same step signInAndShow takes.
        room.server.table("tokens")["token-8"] = "8"
        AccountFacade.login(Credential("8", "token-8"), true)
        // Every API request then carries token-8 as its Authorization header.
        ApiClientFactory.initialize { it.headers = mapOf("Authorization" to "token-8") }
        Router.start(RuntimeEnvironment.getApplication())
        loadKoinModules(RoomLauncher.plugins.toList())
        val page = room.show(RelationRoomFragment.newInstance(4001, 4002, RoomType.RELATION_ROOM.value, null, null))
        // Member 8 is in the room once the page shows it.
        room.await { page.childFragmentManager.findFragmentByTag("LiveRoomTopFragment")?.view?.findViewById<TextView>(R.id.name_text)?.text?.toString() == "Lena" }
        // Reads the row map's string form; it contains id=8 once member 8 is listed among the
        // room's members.
        assertTrue("id=8" in room.server.table("live_rooms")["4001"].toString())
        // Back goes through the activity's dispatcher, which the page handles by leaving the room.
        page.requireActivity().onBackPressedDispatcher.onBackPressed()
        room.await { page.requireActivity().isFinishing }
        // The row is checked right after the activity starts finishing, so member 8 must already
        // be gone from the server by then.
        assertFalse("id=8" in room.server.table("live_rooms")["4001"].toString())
    }

    @Test
    fun theRelationPageShowsItsStageWithThePresenterSeat() {
        Router.start(RuntimeEnvironment.getApplication())
        loadKoinModules(RoomLauncher.plugins.toList())
        val page = room.show(RelationRoomFragment.newInstance(4001, 4002, RoomType.RELATION_ROOM.value, null, null))
        // The page adds its stage by the route /live/relation_stage_fragment; the stage's presenter seat shows the
        // room's presenter (its state shown only for a presenter on seat 1).
        room.await {
            val stage = page.childFragmentManager.findFragmentByTag("LiveRoomStageFragment")
            // The presenter seat sits in the stage's own child fragment manager, not in the
            // page's.
            val seat = stage?.childFragmentManager?.findFragmentByTag("LiveRelationStagePresenterFragment")?.view
            seat?.findViewById<View>(R.id.state_text)?.isShown == true
        }
    }

    @Test
    fun theRelationStagesGuestSeatShowsTheSeatedGuest() {
        Router.start(RuntimeEnvironment.getApplication())
        loadKoinModules(RoomLauncher.plugins.toList())
        val page = room.show(RelationRoomFragment.newInstance(4001, 4002, RoomType.RELATION_ROOM.value, null, null))
        // The stage's seat 2 is the relation guest seat; its member info shows the guest the server holds on video seat 2.
        room.await {
            val stage = page.childFragmentManager.findFragmentByTag("LiveRoomStageFragment")
            // Seat 2's fragment is tagged relationVideoMic2GuestTag; the member info fragment sits
            // one level further down.
            val seat = stage?.childFragmentManager?.findFragmentByTag("relationVideoMic2GuestTag")
            val info = seat?.childFragmentManager?.findFragmentByTag("VideoMemberInfoFragment")?.view
            // The guest's nickname is expected in the view with id genderText.
            info?.findViewById<TextView>(R.id.genderText)?.text?.toString() == "Nora"
        }
    }

    @Test
    fun aGuestsFriendOnTheStagePlaysTheFriendEffectOnTheGuestsSeat() {
        // The presenter (11) and the guest on video seat 2 (12) are friends with a friend effect.
        room.server.table("friend_infos")["11:12"] = mapOf("video_effect_id" to 31, "video_mic_effect_id" to 32)
        Router.start(RuntimeEnvironment.getApplication())
        loadKoinModules(RoomLauncher.plugins.toList())
        val page = room.show(RelationRoomFragment.newInstance(4001, 4002, RoomType.RELATION_ROOM.value, null, null))
        // The friend_infos key 11:12 pairs the presenter with the guest on seat 2.
        room.await {
            val stage = page.childFragmentManager.findFragmentByTag("LiveRoomStageFragment")
            // This time the check is on the guest seat's own view, not its member info.
            val seat = stage?.childFragmentManager?.findFragmentByTag("relationVideoMic2GuestTag")?.view
            // The poll ends once videoEffectView on that seat turns VISIBLE.
            seat?.findViewById<View>(R.id.videoEffectView)?.visibility == View.VISIBLE
        }
    }
}
