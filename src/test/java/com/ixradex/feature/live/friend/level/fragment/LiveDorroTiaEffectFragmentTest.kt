package com.ixradex.feature.live.friend.level.fragment

import account2.AccountFacade
import app.bootstrap.ImManager
import app.effect2.EffectPlayer
import com.ixradex.feature.live.room.LiveRoomFragment
import com.ixradex.feature.live.room.RoomLauncher
import com.ixradex.feature.live.room.RoomPageFixture
import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.obrovan.core.account.bean.Credential
import com.obrovan.core.effect.queue.ui.EffectComponentFragment
import com.obrovan.core.liveroom.ui.effect.EffectContainerFragment
import effect.element.ReportItem
import imstate.ImStateChecker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import router.Router
import java.util.concurrent.TimeUnit

/** The friend level route table (LiveDorroTiaModule): on a room page, two members' friend level rising shows its effect with both of them. */
@RunWith(RobolectricTestRunner::class)
class LiveDorroTiaEffectFragmentTest {
    @get:Rule val room = RoomPageFixture()

    @After
    fun tearDown() {
        ImManager.disconnect()
        AccountFacade.logout()
    }

    @Test
    fun aFriendLevelRiseShowsItsEffectWithBothMembers() {
        val app = RuntimeEnvironment.getApplication()
        AccountFacade.login(Credential("8", "8", "im-8"), true)
        ImManager.connect(app, "im-8")
        room.await { ImStateChecker.isValid(true) }
        Router.start(app)
        loadKoinModules(RoomLauncher.plugins.toList())
        val page = room.show(LiveRoomFragment.newInstance(room.roomId, room.roomId + 1, 2, null, null))
        room.await(8000) { NimHub.membersOf("chat-1001").contains("8") && page.childFragmentManager.findFragmentByTag("LiveDorroTiaEffectFragment")?.view != null }

        NimHub.sendChatRoomMessage("chat-1001", "7", MsgTypeEnum.custom, null,
            """{"msgType":"FRIEND_LEVEL_UP_EFFECT","effect_id":12,"content":"Friends Lv.3","target":{"avatar_url":"https://cdn.example/mira.png","nickname":"Mira"},"member":{"avatar_url":"https://cdn.example/lina.png","nickname":"Lina"}}""")
        val layer = page.childFragmentManager.findFragmentByTag(EffectContainerFragment::class.java.name)!!
        val player = layer.childFragmentManager.findFragmentByTag("effect_player") as EffectComponentFragment
        var shown: List<ReportItem>? = null
        room.await { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); shown = player.getEffectView(EffectPlayer.Anchor.TOP)?.currentRequest?.data?.elements?.elements; shown != null }
        val texts = shown!!.filterIsInstance<ReportItem.TextExt>().associate { it.key to it.value }
        assertEquals(mapOf("nickname1" to "Mira", "nickname2" to "Lina", "text" to "Friends Lv.3"), texts)
        assertEquals("https://cdn.example/lina.png", shown!!.filterIsInstance<ReportItem.ImageExt>().single { it.key == "avatar2" }.value)
    }
}
