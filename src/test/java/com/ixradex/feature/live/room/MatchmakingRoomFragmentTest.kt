package com.ixradex.feature.live.room

import account2.AccountFacade
import android.net.Uri
import app.bootstrap.ImManager
import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.obrovan.core.account.bean.Credential
import com.obrovan.core.webview.WebTransparentDialogFragment
import imstate.ImStateChecker
import network.ApiClientFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import room.RoomType

@RunWith(RobolectricTestRunner::class)
class MatchmakingRoomFragmentTest {
    @get:Rule val room = RoomPageFixture(3001, RoomType.MATCHMAKING_ROOM.value, mapOf("id" to "9", "mic_type" to "video", "mic_id" to 1, "nickname" to "Noor"))

    @After
    fun tearDown() {
        ImManager.disconnect()
        AccountFacade.logout()
        ApiClientFactory.release()
    }

    @Test
    fun theMatchmakingPageEntersItsRoom() {
        val page = room.show(MatchmakingRoomFragment.newInstance(3001, 3002, RoomType.MATCHMAKING_ROOM.value, null, null))
        room.await { page.mRoomViewModel.presenter.id == "9" }
        assertEquals(3001L, page.mRoomViewModel.getCurrentRoom()?.roomId)
    }

    @Test
    fun anAlertInTheRoomOpensItsPage() {
        room.server.table("tokens")["token-9"] = "9"
        AccountFacade.login(Credential("9", "9", "im-9"), true)
        ApiClientFactory.initialize { it.headers = mapOf("Authorization" to "token-9") }
        ImManager.connect(RuntimeEnvironment.getApplication(), "im-9")
        room.await { ImStateChecker.isValid(true) }
        val page = room.show(MatchmakingRoomFragment.newInstance(3001, 3002, RoomType.MATCHMAKING_ROOM.value, null, null))
        room.await(8000) { NimHub.membersOf("chat-3001").contains("9") }

        NimHub.sendChatRoomMessage("chat-3001", "9", MsgTypeEnum.custom, null, """{"msgType":"LIVE_ROOM_ALERT_MSG","alert_url":"https://h5.example/alert"}""")
        var url: String? = null
        room.await { url = (page.childFragmentManager.findFragmentByTag("WebTransparentDialogFragment") as? WebTransparentDialogFragment)?.url; url != null }
        assertEquals("3001", Uri.parse(url).getQueryParameter("room_id"))
    }
}
