package com.ixradex.feature.live.room.input

import account2.AccountFacade
import app.bootstrap.ImManager
import com.ixradex.feature.live.room.LiveRoomFragment
import com.ixradex.feature.live.room.RoomLauncher
import com.ixradex.feature.live.room.RoomPageFixture
import com.netease.nimlib.sdk.NimHub
import com.obrovan.core.account.bean.Credential
import com.obrovan.core.liveroom.repo.bean.NormalChatRoomMsg
import com.obrovan.core.liveroom.ui.chat.ui.ChatMsgFragment
import imstate.ImStateChecker
import network.ApiClientFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import androidx.fragment.app.FragmentActivity
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import router.Router

/** A member in a room types a text in the room's input bar and sends it: it reaches the server and the room's chat list. */
@RunWith(RobolectricTestRunner::class)
class LiveRoomInputFragmentTest {
    @get:Rule val room = RoomPageFixture()

    @After
    fun tearDown() {
        ImManager.disconnect()
        AccountFacade.logout()
        ApiClientFactory.release()
    }

    @Test
    fun aTextSentFromTheInputBarShowsInTheRoomChat() {
        val app = RuntimeEnvironment.getApplication()
        AccountFacade.login(Credential("8", "8", "im-8"), true)
        ImManager.connect(app, "im-8")
        room.await { ImStateChecker.isValid(true) }
        Router.start(app)
        loadKoinModules(RoomLauncher.plugins.toList())
        val page = room.show(LiveRoomFragment.newInstance(room.roomId, room.roomId + 1, 2, null, null))
        room.await(8000) { NimHub.membersOf("chat-1001").contains("8") }
        val input = page.childFragmentManager.findFragmentByTag("LiveRoomInputFragment") as LiveRoomInputFragment
        val binding = input.mBinding
        binding.editButton.performClick()
        room.await { binding.inputMask.isShown }
        binding.inputEditView.editText.setText("  Hello, Mira!  ")
        binding.inputEditView.sendButton.performClick()

        val chat = page.childFragmentManager.findFragmentByTag("ChatMsgFragment") as ChatMsgFragment
        room.await { chat.msgs.any { (it as? NormalChatRoomMsg)?.content == "Hello, Mira!" } }
        assertEquals(listOf("Hello, Mira!"), room.server.table("room_msgs")[room.roomId.toString()])
        assertEquals("", binding.inputEditView.editText.text.toString())
        assertFalse(binding.inputMask.isShown)
    }

    @Test
    fun aMemberGaggedInTheRoomFindsTheInputLockedOnEntering() {
        val app = RuntimeEnvironment.getApplication()
        room.server.table("gags")["${room.roomId}/8"] = System.currentTimeMillis() / 1000 + 600
        room.server.table("tokens")["token-8"] = "8"
        AccountFacade.login(Credential("8", "8", "im-8"), true)
        ApiClientFactory.initialize { it.headers = mapOf("Authorization" to "token-8") }
        ImManager.connect(app, "im-8")
        room.await { ImStateChecker.isValid(true) }
        Router.start(app)
        loadKoinModules(RoomLauncher.plugins.toList())
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        try {
            val page = LiveRoomFragment.newInstance(room.roomId, room.roomId + 1, 2, null, null)
            controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
            room.await(8000) { page.childFragmentManager.findFragmentByTag("LiveRoomInputFragment") != null }
            val binding = (page.childFragmentManager.findFragmentByTag("LiveRoomInputFragment") as LiveRoomInputFragment).mBinding
            room.await(8000) { !binding.editButton.isClickable }
            assertTrue(binding.tvEditHint.text.startsWith("You are muted: "))
        } finally {
            controller.destroy()
        }
    }
}
