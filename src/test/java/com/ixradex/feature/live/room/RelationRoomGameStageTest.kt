/*
 * Checks the game stage on the relation room page in room 4001, with Lena (11) as presenter and
 * member 8 signed in. Messages from the server in chat-4001 open and close the stage, and the
 * stage fragment is looked up by tag on every poll.
 */
package com.ixradex.feature.live.room

import com.ixradex.feature.live.game.ui.LiveRoomGameFragment
import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import room.RoomType

/** On the relation room page, a GAME_START in the room's chat room opens the game stage and its GAME_CLOSE removes it. */
@RunWith(RobolectricTestRunner::class)
class RelationRoomGameStageTest {
    @get:Rule val room = RoomPageFixture(4001, RoomType.RELATION_ROOM.value, mapOf("id" to "11", "mic_type" to "video", "mic_id" to 1, "nickname" to "Lena"))

    @Test
    fun aGameStartInTheChatRoomOpensTheGameStageUntilItCloses() {
        val page = room.signInAndShow(RelationRoomFragment.newInstance(4001, 4002, RoomType.RELATION_ROOM.value, null, null))

        // The GAME_START names game 1043, game room 4001-2 and owner 11; the GAME_CLOSE below
        // carries the same mg_id and game_room_id.
        NimHub.sendChatRoomMessage("chat-4001", "server", MsgTypeEnum.custom, null,
            """{"msgType":"GAME_START","mg_id":"1043","game_room_id":"4001-2","code_tag":"2","game_owner_id":"11","source":"sud"}""")
        // A lambda, so each call looks the fragment up again instead of keeping a stale reference.
        val stage = { page.childFragmentManager.findFragmentByTag("LiveRoomGameFragment") as? LiveRoomGameFragment }
        room.await { stage()?.view != null }
        // The stage takes its game room id from the GAME_START message.
        assertEquals("4001-2", stage()!!.gameRoomId)

        NimHub.sendChatRoomMessage("chat-4001", "server", MsgTypeEnum.custom, null, """{"msgType":"GAME_CLOSE","mg_id":"1043","game_room_id":"4001-2"}""")
        // Ends once no fragment with that tag is left in the page's child manager.
        room.await { stage() == null }
    }
}
