/*
 * Each test first enters the room as member 8 of the audience and waits until the server's room
 * record lists that member. It then acts on the page: back, or a custom message sent to the room's
 * chat room "chat-1001". Each test then waits for the effect: the activity finishing, a dialog or
 * view shown in the page's child fragments or binding, or a web page opened with the room in its
 * URL.
 */
package com.ixradex.feature.live.room

import android.net.Uri
import android.widget.TextView
import com.ixradex.feature.live.room.addfriend.AddFriendApplyDialogFragment
import com.ixradex.feature.live.room.ui.raffle.dialog.GameRaffleGotDialog
import com.obrovan.core.webview.WebTransparentDialogFragment
import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.pelvinix.ixradex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** On the room page of a member of the audience: back leaves the room (the server is told), a kick-out or the room's close told to its chat room ends the page, and a raffle jackpot opens the prize dialog, a high-priority member's entry shows the dispatcher view, a friend request opens its dialog, and the room's alert opens its page with the room. */
@RunWith(RobolectricTestRunner::class)
class LiveRoomAudienceTest {
    @get:Rule val room = RoomPageFixture()

    /** Member 8 of the audience, signed in, opens the room's page and is in the room and its chat room. */
    private fun enterAsAudience(): LiveRoomFragment {
        // The room id and its id plus one are passed to the page, and the 2 is the mode.
        val page = room.signInAndShow(LiveRoomFragment.newInstance(room.roomId, room.roomId + 1, 2, null, null))
        room.await { "id=8" in room.server.table("live_rooms")["1001"].toString() }
        return page
    }

    @Test
    fun backLeavesTheRoom() {
        val page = enterAsAudience()
        // Checking before back ensures that the page's finishing is caused by back.
        assertFalse(page.requireActivity().isFinishing)
        page.requireActivity().onBackPressedDispatcher.onBackPressed()
        room.await { page.requireActivity().isFinishing }
        // Leaving removes member 8 from the server's room record.
        assertFalse("id=8" in room.server.table("live_rooms")["1001"].toString())
    }

    @Test
    fun aKickOutFromTheRoomsChatRoomLeavesTheRoom() {
        val page = enterAsAudience()
        NimHub.sendChatRoomMessage("chat-1001", "7", MsgTypeEnum.custom, null, """{"msgType":"KICKOUT","chat_room_id":"chat-1001"}""")
        room.await { page.requireActivity().isFinishing }
        // After the kick, member 8 is gone from the server's room while member 7 stays.
        room.await { room.server.table("live_rooms")["1001"].toString().let { "id=7" in it && "id=8" !in it } }
    }

    @Test
    fun thePresenterClosingTheRoomEndsItsScreen() {
        val page = enterAsAudience()
        // "1002" is the fixture's room id plus one, the live id the page was opened with.
        NimHub.sendChatRoomMessage("chat-1001", "7", MsgTypeEnum.custom, null, """{"msgType":"CLOSE_LIVE_ROOM","live_id":"1002"}""")
        room.await { page.requireActivity().isFinishing }
    }

    @Test
    fun aHighPriorityMembersEntryShowsTheDispatcherView() {
        val page = enterAsAudience()
        NimHub.sendChatRoomMessage("chat-1001", "7", MsgTypeEnum.custom, null,
            """{"msgType":"ENTER_ROOM_MATCH_PRIORITY","live_id":1002,"member":{"id":"9","nickname":"Noor","avatar_url":"https://cdn.example/9.png","sex":2,"age":24}}""")
        // The binding is read once, while the page is alive, and its view is kept for the checks.
        val view = page._binding!!.dispatcherView
        room.await { view.findViewById<TextView>(R.id.flowContentTextView)?.text?.toString() == "Noor" }
        // isShown holds only when this view and all of its ancestors are visible and attached.
        assertTrue(view.isShown)
    }

    @Test
    fun aFriendRequestInTheRoomOpensItsDialog() {
        val page = enterAsAudience()
        NimHub.sendChatRoomMessage("chat-1001", "7", MsgTypeEnum.custom, null,
            """{"msgType":"FRIEND_REQUEST","friend_request_data":{"type":"apply","title":"Be friends with Mira?","left_member":{"id":"7","nickname":"Mira"},"right_member":{"id":"8","nickname":"Lena"}}}""")
        var dialog: AddFriendApplyDialogFragment? = null
        // The lambda stores the found dialog so it can be used after the wait. It only reports
        // success once the dialog's view exists.
        room.await { dialog = page.childFragmentManager.findFragmentByTag("AddFriendConfirmDialogFragment") as? AddFriendApplyDialogFragment; dialog?.view != null }
        assertEquals("Be friends with Mira?", dialog!!.requireView().findViewById<TextView>(R.id.add_friend_title)!!.text.toString())
    }

    @Test
    fun aJackpotInTheRoomShowsThePrize() {
        val page = enterAsAudience()

        NimHub.sendChatRoomMessage("chat-1001", "9", MsgTypeEnum.custom, null,
            """{"msgType":"LAG_PROGRESS_JACKPOT","title":"Jackpot","icon":"https://cdn.example/prize.png","content":"100 gold","btn_text":"OK"}""")
        var dialog: GameRaffleGotDialog? = null
        room.await { dialog = page.childFragmentManager.findFragmentByTag("GameRaffleGotDialog") as? GameRaffleGotDialog; dialog?.view != null }
        // The dialog shows the message's title and content, not its button text.
        assertEquals("Jackpot", dialog!!.requireView().findViewById<TextView>(R.id.tv_title)!!.text.toString())
        assertEquals("100 gold", dialog!!.requireView().findViewById<TextView>(R.id.tv_content)!!.text.toString())
    }

    @Test
    fun anAlertInTheRoomOpensItsPageWithTheRoom() {
        val page = enterAsAudience()
        // The alert URL has no query, so any room_id or scene_type on the opened page's URL was
        // added by the page.
        NimHub.sendChatRoomMessage("chat-1001", "7", MsgTypeEnum.custom, null, """{"msgType":"LIVE_ROOM_ALERT_MSG","alert_url":"https://h5.example/alert"}""")
        var url: String? = null
        room.await { url = (page.childFragmentManager.findFragmentByTag("WebTransparentDialogFragment") as? WebTransparentDialogFragment)?.url; url != null }
        // room_id is the fixture's room, "1001", and the scene type is "live_room".
        assertEquals("1001", Uri.parse(url).getQueryParameter("room_id"))
        assertEquals("live_room", Uri.parse(url).getQueryParameter("scene_type"))
    }
}
