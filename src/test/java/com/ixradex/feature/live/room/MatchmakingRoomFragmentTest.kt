/*
 * Checks the matchmaking room page in room 3001 with Noor (9) as presenter. Shown without a
 * sign-in, the page enters its room and learns the presenter. With member 9 signed in, a
 * LIVE_ROOM_ALERT_MSG in chat-3001 opens the web dialog whose url names the room.
 */
package com.ixradex.feature.live.room

import android.net.Uri
import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.obrovan.core.webview.WebTransparentDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import room.RoomType

@RunWith(RobolectricTestRunner::class)
class MatchmakingRoomFragmentTest {
    @get:Rule val room = RoomPageFixture(3001, RoomType.MATCHMAKING_ROOM.value, mapOf("id" to "9", "mic_type" to "video", "mic_id" to 1, "nickname" to "Noor"))

    @Test
    fun theMatchmakingPageEntersItsRoom() {
        // Shown without signing in; the page still enters the room, and the poll waits for
        // presenter id 9 from the server's row.
        val page = room.show(MatchmakingRoomFragment.newInstance(3001, 3002, RoomType.MATCHMAKING_ROOM.value, null, null))
        room.await { page.mRoomViewModel.presenter.id == "9" }
        // The view model's current room is room 3001, the one passed to newInstance.
        assertEquals(3001L, page.mRoomViewModel.getCurrentRoom()?.roomId)
    }

    @Test
    fun anAlertInTheRoomOpensItsPage() {
        // Here the signed-in member is 9, the presenter, instead of the default 8.
        val page = room.signInAndShow(MatchmakingRoomFragment.newInstance(3001, 3002, RoomType.MATCHMAKING_ROOM.value, null, null), "9")

        NimHub.sendChatRoomMessage("chat-3001", "9", MsgTypeEnum.custom, null, """{"msgType":"LIVE_ROOM_ALERT_MSG","alert_url":"https://h5.example/alert"}""")
        var url: String? = null
        room.await { url = (page.childFragmentManager.findFragmentByTag("WebTransparentDialogFragment") as? WebTransparentDialogFragment)?.url; url != null }
        // The alert url sent carries no query, so room_id=3001 is added by the page before it
        // opens the dialog.
        assertEquals("3001", Uri.parse(url).getQueryParameter("room_id"))
    }
}
