/*
 * Checks the dispatcher view on the relation room page in room 4001, with Lena (11) as presenter
 * and member 8 signed in by the fixture. An ENTER_ROOM_MATCH_PRIORITY message naming Noor (9) is
 * sent into chat-4001, and the test polls until the dispatcher's text shows Noor.
 */
package com.ixradex.feature.live.room

import android.widget.TextView
import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.pelvinix.ixradex.R
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import room.RoomType

/** On the relation page, a priority member's entry shows the dispatcher view. */
@RunWith(RobolectricTestRunner::class)
class RelationRoomDispatcherTest {
    @get:Rule val room = RoomPageFixture(4001, RoomType.RELATION_ROOM.value, mapOf("id" to "11", "mic_type" to "video", "mic_id" to 1, "nickname" to "Lena"))

    @Test
    fun aPriorityMembersEntryShowsTheDispatcherView() {
        val page = room.signInAndShow(RelationRoomFragment.newInstance(4001, 4002, RoomType.RELATION_ROOM.value, null, null))
        // live_id 4002 is the fixture's roomId + 1 for room 4001.
        NimHub.sendChatRoomMessage("chat-4001", "11", MsgTypeEnum.custom, null,
            """{"msgType":"ENTER_ROOM_MATCH_PRIORITY","live_id":4002,"member":{"id":"9","nickname":"Noor","sex":2,"age":24}}""")
        // The binding is read once; signInAndShow returns after the page is shown, so it is
        // non-null here.
        val view = page._binding!!.liveDispatcherView
        room.await { view.findViewById<TextView>(R.id.flowContentTextView)?.text?.toString() == "Noor" }
        assertTrue(view.isShown)
    }
}
