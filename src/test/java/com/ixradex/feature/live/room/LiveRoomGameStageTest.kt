/*
 * Checks that a room game opened through the live game provider puts the game stage on the room
 * page, and that a GAME_CLOSE message in the room's chat room removes it. The stub server gets
 * game 1043, member 8 is kept as the local member and signed in, and the stage is found again by
 * its fragment tag on each poll.
 */
package com.ixradex.feature.live.room

import app.member.MemberInfoLocalDataSourceImpl
import com.ixradex.feature.live.game.ui.LiveRoomGameFragment
import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.obrovan.data.member_info.bean.MemberBean
import kotlinx.coroutines.runBlocking
import livegame.LiveGameApi
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A room game that member 8 starts from the game list (on the server) opens the game stage on the room page, and the game's close in the room's chat room removes it. */
@RunWith(RobolectricTestRunner::class)
class LiveRoomGameStageTest {
    @get:Rule val room = RoomPageFixture()

    @Test
    fun aStartedRoomGameOpensTheGameStageUntilItCloses() {
        // Game 1043 is the only entry in the server's games table, which is why the stage is
        // expected to carry that id.
        room.server.table("games")["1043"] = mapOf("game_id" to "1043", "name" to "Domino", "type" to "sud", "group" to "Party", "sud_game_type" to 2)
        runBlocking { MemberInfoLocalDataSourceImpl().saveMemberInfo(MemberBean().apply { id = "8" }, "login") }
        val page = room.signInAndShow(LiveRoomFragment.newInstance(room.roomId, room.roomId + 1, 2, null, null))

        // Room and live ids are roomId and roomId + 1, matching the fixture's row.
        LiveGameApi.instance.provider().openLiveGame(room.roomId, room.roomId + 1, 2, 2)
        val stage = { page.childFragmentManager.findFragmentByTag("LiveRoomGameFragment") as? LiveRoomGameFragment }
        room.await { stage()?.view != null }
        assertEquals("1043", stage()!!.gameId)
        assertEquals("1001-2", stage()!!.gameRoomId)
        // Member 8 opened the game, so the stage is expected to mark it as the game owner.
        assertTrue(stage()!!.isGameOwner)

        // Sent to chat-1001, the fixture's chat room id for room 1001; its mg_id and game_room_id
        // are those of the open stage.
        NimHub.sendChatRoomMessage("chat-1001", "server", MsgTypeEnum.custom, null, """{"msgType":"GAME_CLOSE","mg_id":"1043","game_room_id":"1001-2"}""")
        // The lookup runs again on each poll, so the wait ends once the fragment is gone from the
        // page's child manager.
        room.await { stage() == null }
    }
}
