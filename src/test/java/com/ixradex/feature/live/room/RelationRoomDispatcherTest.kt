package com.ixradex.feature.live.room

import account2.AccountFacade
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.bootstrap.ImManager
import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.obrovan.core.account.bean.Credential
import com.pelvinix.ixradex.R
import imstate.ImStateChecker
import network.ApiClientFactory
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import room.RoomType
import router.Router

/** On the relation page, a priority member's entry shows the dispatcher view. */
@RunWith(RobolectricTestRunner::class)
class RelationRoomDispatcherTest {
    @get:Rule val room = RoomPageFixture(4001, RoomType.RELATION_ROOM.value, mapOf("id" to "11", "mic_type" to "video", "mic_id" to 1, "nickname" to "Lena"))

    @After
    fun tearDown() {
        ImManager.disconnect()
        AccountFacade.logout()
        ApiClientFactory.release()
    }

    @Test
    fun aPriorityMembersEntryShowsTheDispatcherView() {
        val app = RuntimeEnvironment.getApplication()
        room.server.table("tokens")["token-8"] = "8"
        AccountFacade.login(Credential("8", "8", "im-8"), true)
        ApiClientFactory.initialize { it.headers = mapOf("Authorization" to "token-8") }
        ImManager.connect(app, "im-8")
        room.await { ImStateChecker.isValid(true) }
        Router.start(app)
        loadKoinModules(RoomLauncher.plugins.toList())
        val page = RelationRoomFragment.newInstance(4001, 4002, RoomType.RELATION_ROOM.value, null, null)
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        try {
            controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
            room.await(8000) { NimHub.membersOf("chat-4001").contains("8") }
            NimHub.sendChatRoomMessage("chat-4001", "11", MsgTypeEnum.custom, null,
                """{"msgType":"ENTER_ROOM_MATCH_PRIORITY","live_id":4002,"member":{"id":"9","nickname":"Noor","sex":2,"age":24}}""")
            val view = page._binding!!.liveDispatcherView
            room.await { view.findViewById<TextView>(R.id.flowContentTextView)?.text?.toString() == "Noor" }
            assertTrue(view.isShown)
        } finally {
            controller.destroy()
        }
    }
}
