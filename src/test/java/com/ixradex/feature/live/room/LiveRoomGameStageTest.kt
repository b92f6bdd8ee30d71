package com.ixradex.feature.live.room

import account2.AccountFacade
import app.bootstrap.ImManager
import app.member.MemberInfoLocalDataSourceImpl
import com.ixradex.feature.live.game.ui.LiveRoomGameFragment
import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.obrovan.core.account.bean.Credential
import com.obrovan.data.member_info.bean.MemberBean
import imstate.ImStateChecker
import kotlinx.coroutines.runBlocking
import livegame.LiveGameApi
import network.ApiClientFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import router.Router

/** A room game that member 8 starts from the game list (on the server) opens the game stage on the room page, and the game's close in the room's chat room removes it. */
@RunWith(RobolectricTestRunner::class)
class LiveRoomGameStageTest {
    @get:Rule val room = RoomPageFixture()

    @After
    fun tearDown() {
        ImManager.disconnect()
        AccountFacade.logout()
        ApiClientFactory.release()
    }

    @Test
    fun aStartedRoomGameOpensTheGameStageUntilItCloses() {
        val app = RuntimeEnvironment.getApplication()
        room.server.table("tokens")["token-8"] = "8"
        room.server.table("games")["1043"] = mapOf("game_id" to "1043", "name" to "Domino", "type" to "sud", "group" to "Party", "sud_game_type" to 2)
        AccountFacade.login(Credential("8", "8", "im-8"), true)
        runBlocking { MemberInfoLocalDataSourceImpl().saveMemberInfo(MemberBean().apply { id = "8" }, "login") }
        ApiClientFactory.initialize { it.headers = mapOf("Authorization" to "token-8") }
        ImManager.connect(app, "im-8")
        room.await { ImStateChecker.isValid(true) }
        Router.start(app)
        loadKoinModules(RoomLauncher.plugins.toList())
        val page = room.show(LiveRoomFragment.newInstance(room.roomId, room.roomId + 1, 2, null, null))
        room.await(8000) { NimHub.membersOf("chat-1001").contains("8") }

        LiveGameApi.instance.provider().openLiveGame(room.roomId, room.roomId + 1, 2, 2)
        val stage = { page.childFragmentManager.findFragmentByTag("LiveRoomGameFragment") as? LiveRoomGameFragment }
        room.await { stage()?.view != null }
        assertEquals("1043", stage()!!.gameId)
        assertEquals("1001-2", stage()!!.gameRoomId)
        assertTrue(stage()!!.isGameOwner)

        NimHub.sendChatRoomMessage("chat-1001", "server", MsgTypeEnum.custom, null, """{"msgType":"GAME_CLOSE","mg_id":"1043","game_room_id":"1001-2"}""")
        room.await { stage() == null }
    }
}
