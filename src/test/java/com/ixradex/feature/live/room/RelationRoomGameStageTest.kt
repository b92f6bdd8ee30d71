package com.ixradex.feature.live.room

import account2.AccountFacade
import app.bootstrap.ImManager
import com.ixradex.feature.live.game.ui.LiveRoomGameFragment
import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.obrovan.core.account.bean.Credential
import imstate.ImStateChecker
import network.ApiClientFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import room.RoomType
import router.Router

/** On the relation room page, a GAME_START in the room's chat room opens the game stage and its GAME_CLOSE removes it. */
@RunWith(RobolectricTestRunner::class)
class RelationRoomGameStageTest {
    @get:Rule val room = RoomPageFixture(4001, RoomType.RELATION_ROOM.value, mapOf("id" to "11", "mic_type" to "video", "mic_id" to 1, "nickname" to "Lena"))

    @After
    fun tearDown() {
        ImManager.disconnect()
        AccountFacade.logout()
        ApiClientFactory.release()
    }

    @Test
    fun aGameStartInTheChatRoomOpensTheGameStageUntilItCloses() {
        val app = RuntimeEnvironment.getApplication()
        room.server.table("tokens")["token-8"] = "8"
        AccountFacade.login(Credential("8", "8", "im-8"), true)
        ApiClientFactory.initialize { it.headers = mapOf("Authorization" to "token-8") }
        ImManager.connect(app, "im-8")
        room.await { ImStateChecker.isValid(true) }
        Router.start(app)
        loadKoinModules(RoomLauncher.plugins.toList())
        val page = room.show(RelationRoomFragment.newInstance(4001, 4002, RoomType.RELATION_ROOM.value, null, null))
        room.await(8000) { NimHub.membersOf("chat-4001").contains("8") }

        NimHub.sendChatRoomMessage("chat-4001", "server", MsgTypeEnum.custom, null,
            """{"msgType":"GAME_START","mg_id":"1043","game_room_id":"4001-2","code_tag":"2","game_owner_id":"11","source":"sud"}""")
        val stage = { page.childFragmentManager.findFragmentByTag("LiveRoomGameFragment") as? LiveRoomGameFragment }
        room.await { stage()?.view != null }
        assertEquals("4001-2", stage()!!.gameRoomId)

        NimHub.sendChatRoomMessage("chat-4001", "server", MsgTypeEnum.custom, null, """{"msgType":"GAME_CLOSE","mg_id":"1043","game_room_id":"4001-2"}""")
        room.await { stage() == null }
    }
}
