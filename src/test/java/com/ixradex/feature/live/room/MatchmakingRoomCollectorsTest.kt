/*
 * Checks four events on the matchmaking room page, each in a fresh room 3001 with Noor (9) as
 * presenter on video seat 1 and Omar (10) as guest on video seat 2. Every test enters as the
 * fixture's default member 8, who holds no seat, so member 8 is in the audience. Events are sent
 * as custom messages from member 9 into chat-3001, or set on the server before entry. Each test
 * then polls until the page shows the effect.
 */
package com.ixradex.feature.live.room

import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixradex.feature.live.room.addfriend.AddFriendApplyDialogFragment
import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.pelvinix.ixradex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import room.RoomType

/** On the matchmaking page, as a member of the audience: a priority member's entry, the room's background, a friend request and a friend gift show on the page. */
@RunWith(RobolectricTestRunner::class)
class MatchmakingRoomCollectorsTest {
    /**
     * Room 3001 of the matchmaking type; by the fixture's row its live id is 3002 and its chat
     * room is chat-3001.
     */
    @get:Rule val room = RoomPageFixture(
        3001, RoomType.MATCHMAKING_ROOM.value, mapOf("id" to "9", "mic_type" to "video", "mic_id" to 1, "nickname" to "Noor"),
        listOf(mapOf("id" to "10", "mic_type" to "video", "mic_id" to 2, "nickname" to "Omar"))
    )

    private fun enterAsAudience(): MatchmakingRoomFragment {
        // signInAndShow uses its default member 8 and returns only once member 8 is in chat-3001.
        return room.signInAndShow(MatchmakingRoomFragment.newInstance(3001, 3002, RoomType.MATCHMAKING_ROOM.value, null, null))
    }

    @Test
    fun aPriorityMembersEntryShowsTheDispatcherView() {
        val page = enterAsAudience()
        // live_id 3002 is this room's live id; the entering member is Sami (11).
        NimHub.sendChatRoomMessage("chat-3001", "9", MsgTypeEnum.custom, null,
            """{"msgType":"ENTER_ROOM_MATCH_PRIORITY","live_id":3002,"member":{"id":"11","nickname":"Sami","sex":1,"age":30}}""")
        val view = page.mBinding.liveDispatcherView
        // The poll ends once the dispatcher's flow text shows the entering member's nickname.
        room.await { view.findViewById<TextView>(R.id.flowContentTextView)?.text?.toString() == "Sami" }
        assertTrue(view.isShown)
    }

    @Test
    fun theRoomsSvgaBackgroundPlays() {
        // Written before the page is shown, so the background is on the server when the page asks
        // for the room's extra data.
        room.server.table("live_room_ext")["3001"] = mapOf("room_bg" to mapOf("svga_url" to "https://cdn.example/bg.svga"))
        val page = enterAsAudience()
        room.await { page.mBinding.roomBgSvga.isPlaying }
        assertEquals(-1, page.mBinding.roomBgSvga.mLoops)
    }

    @Test
    fun aFriendRequestOpensItsDialog() {
        val page = enterAsAudience()
        NimHub.sendChatRoomMessage("chat-3001", "9", MsgTypeEnum.custom, null,
            """{"msgType":"FRIEND_REQUEST","friend_request_data":{"type":"apply","title":"Be friends with Noor?","left_member":{"id":"9","nickname":"Noor"},"right_member":{"id":"8","nickname":"Lena"}}}""")
        var dialog: Fragment? = null
        // The lookup uses the AddFriendConfirmDialogFragment tag, while the assert casts to
        // AddFriendApplyDialogFragment. So for an apply request, the page adds the apply dialog
        // under that tag.
        room.await { dialog = page.childFragmentManager.findFragmentByTag("AddFriendConfirmDialogFragment"); dialog?.view != null }
        assertEquals("Be friends with Noor?", (dialog as AddFriendApplyDialogFragment).requireView().findViewById<TextView>(R.id.add_friend_title)!!.text.toString())
    }

    @Test
    fun aFriendGiftFliesBetweenTwoSeats() {
        val page = enterAsAudience()
        // Waits until guest 10's seat view exists, so the gift has a target view before the
        // message is sent.
        room.await { page.getTargetView(page.mRoomViewModel.findMemberByUserId("10")) != null }
        NimHub.sendChatRoomMessage("chat-3001", "9", MsgTypeEnum.custom, null,
            """{"msgType":"FRIEND_GIFT_EFFECT","gift_icon":"https://cdn.example/rose.png","member_id":"9","target_id":"10"}""")
        // The icon shows for its flight from the presenter's seat to the guest's and is hidden as it lands.
        room.await { page.mBinding.videoGiftIcon.visibility == View.INVISIBLE }
    }
}
