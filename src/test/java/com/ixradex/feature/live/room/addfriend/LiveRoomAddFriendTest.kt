/*
 * Checks the add-friend flow from a guest seat's button in room 1001, where Mira (7) is host and
 * Lena (8) is guest on video seat 2. Member 7 signs in by token and a waiting apply request is put
 * on the server. The button fragment is made by route and added to the fixture's plain room page.
 * Clicking it opens the waiting dialog, and rejecting there opens the fail dialog; both are found
 * by tag in the button's child fragment manager.
 */
package com.ixradex.feature.live.room.addfriend

import account2.AccountFacade
import android.view.View
import androidx.fragment.app.Fragment
import com.ixradex.feature.live.room.RoomPageFixture
import com.ixradex.feature.live.room.RoomPageFixture.RoomPage
import com.obrovan.core.account.bean.Credential
import com.pelvinix.ixradex.R
import network.ApiClientFactory
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import router.Router

/** In a room, a guest asked the member to be friends: the guest seat's add-friend button opens the waiting request, and rejecting it shows the fail dialog. */
@RunWith(RobolectricTestRunner::class)
class LiveRoomAddFriendTest {
    /**
     * Only the guests are overridden, so the room, mode and host keep the fixture's defaults.
     */
    @get:Rule val room = RoomPageFixture(guests = listOf(mapOf("id" to "8", "mic_type" to "video", "mic_id" to 2, "nickname" to "Lena")))

    /**
     * Needed because this test signs in directly; the fixture signs out only after its own
     * signInAndShow.
     */
    @After fun tearDown() {
        AccountFacade.logout()
        ApiClientFactory.release()
    }

    @Test
    fun rejectingAGuestsRequestShowsTheFailDialog() {
        room.server.table("tokens")["token-7"] = "7"
        room.server.table("members")["8"] = mapOf("id" to "8", "nickname" to "Lena")
        // Keyed 8:7 with value apply: the request the guest sent to member 7, still waiting.
        room.server.table("friend_requests")["8:7"] = "apply"
        // The two-argument credential signs in member 7 by token-7, the token registered just
        // above.
        AccountFacade.login(Credential("7", "token-7"), true)
        ApiClientFactory.initialize { it.headers = mapOf("Authorization" to "token-7") }
        Router.start(RuntimeEnvironment.getApplication())
        val page = room.show(RoomPage())
        // The guest seat adds its add-friend button through this route, with these arguments.
        val button = room.add(page, Router.navigate("/live/live_room_add_friend_button_fragment", "arg_scene" to "video_stage",
            "arg_target_id" to "8", "arg_live_id" to room.roomId + 1, "arg_room_id" to room.roomId, "arg_mode" to 2) as Fragment)
        // The click needs the view, which exists because room.add commits the button with
        // commitNow.
        button.requireView().findViewById<View>(R.id.add_friend_button)!!.performClick()

        var wait: AddFriendWaitDialogFragment? = null
        room.await {
            // The waiting dialog is added under the AddFriendConfirmDialogFragment tag; the cast
            // keeps the poll going until that tag holds the wait variant.
            wait = button.childFragmentManager.findFragmentByTag("AddFriendConfirmDialogFragment") as? AddFriendWaitDialogFragment
            wait?.view != null
        }
        wait!!.requireView().findViewById<View>(R.id.add_friend_reject)!!.performClick()
        // The result dialog comes up under AddFriendResultDialogFragment, and the poll ends once
        // it is the fail variant.
        room.await { button.childFragmentManager.findFragmentByTag("AddFriendResultDialogFragment") is AddFriendFailDialogFragment }
    }
}
