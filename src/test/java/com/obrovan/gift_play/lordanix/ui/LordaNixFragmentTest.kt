/*
 * Checks that a gift message in a room's chat room reaches the effect player. After logging in as
 * member 8 and connecting the IM, the test shows a room page and adds the gift play fragment and
 * the effect container by their routes. It then enters the room until 8 is a member of chat-1001.
 * A custom GIFT_EFFECT message from member 9 must become the center effect's current request,
 * carrying effect id 3. tearDown disconnects the IM and logs out, so the next test starts signed
 * out.
 */
package com.obrovan.gift_play.lordanix.ui

import account2.AccountFacade
import androidx.fragment.app.Fragment
import app.bootstrap.ImManager
import app.effect2.EffectPlayer.Anchor
import com.ixradex.feature.live.room.RoomPageFixture
import com.ixradex.feature.live.room.RoomPageFixture.RoomPage
import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.obrovan.core.account.bean.Credential
import com.obrovan.core.effect.queue.ui.EffectComponentFragment
import imstate.ImStateChecker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import router.Router
import java.util.concurrent.TimeUnit

/** In a room page, the gift play fragment and the effect layer opened by their routes play a gift told to the room's IM chat room. */
@RunWith(RobolectricTestRunner::class)
class LordaNixFragmentTest {
    @get:Rule val room = RoomPageFixture()

    @After
    fun tearDown() {
        ImManager.disconnect()
        AccountFacade.logout()
    }

    @Test
    fun aGiftInTheRoomPlaysOnTheRoomsEffectLayer() {
        val app = RuntimeEnvironment.getApplication()
        Router.start(app)
        // Member 8 with IM account im-8. The same account connects below, and 8 is the id the
        // chat-room membership check looks for.
        AccountFacade.login(Credential("1", "8", "im-8"), true)
        ImManager.connect(app, "im-8")
        // The room is shown only after the IM state reports valid.
        room.await { ImStateChecker.isValid(true) }
        val page = room.show(RoomPage())
        // Both fragments are added to the page before entering, so they are in place before the
        // message is sent.
        room.add(page, Router.navigate("/gift/gift_play_fragment") as LordaNixFragment)
        val layer = room.add(page, Router.navigate("/live/effect_container_fragment") as Fragment)
        room.enter(page.roomViewModel) { NimHub.membersOf("chat-1001").contains("8") }

        // The gift id 3 in this JSON is what the effect request must carry as its effectId.
        NimHub.sendChatRoomMessage("chat-1001", "9", MsgTypeEnum.custom, null,
            """{"msgType":"GIFT_EFFECT","gift":{"id":3,"name":"rose"},"gift_side":{"member":{"id":"9"},"target":{"id":"7"}}}""")
        // single() requires the effect layer to hold exactly one child fragment, the effect
        // component.
        val center = (layer.childFragmentManager.fragments.single() as EffectComponentFragment).getEffectView(Anchor.CENTER)!!
        // The player starts its queue after a delay: the clock moves on while waiting.
        room.await { ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS); center.currentRequest != null }
        assertEquals("3", center.currentRequest?.data?.effectId)
    }
}
