/*
 * Shows a live room fragment through the fixture and waits for the friend-level effect fragment to
 * get a view. It then injects a custom chat room message of type FRIEND_LEVEL_UP_EFFECT. Next it
 * finds the effect player inside the effect container and polls until the top anchor's current
 * request carries elements. The text elements must map nickname1 to the target, nickname2 to the
 * member, and text to the content. The avatar2 image must hold the member's avatar.
 */
package com.ixradex.feature.live.friend.level.fragment

import app.effect2.EffectPlayer
import com.ixradex.feature.live.room.LiveRoomFragment
import com.ixradex.feature.live.room.RoomPageFixture
import com.netease.nimlib.sdk.NimHub
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum
import com.obrovan.core.effect.queue.ui.EffectComponentFragment
import com.obrovan.core.liveroom.ui.effect.EffectContainerFragment
import effect.element.ReportItem
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** The friend level route table (LiveDorroTiaModule): on a room page, two members' friend level rising shows its effect with both of them. */
@RunWith(RobolectricTestRunner::class)
class LiveDorroTiaEffectFragmentTest {
    @get:Rule val room = RoomPageFixture()

    @Test
    fun aFriendLevelRiseShowsItsEffectWithBothMembers() {
        val page = room.signInAndShow(LiveRoomFragment.newInstance(room.roomId, room.roomId + 1, 2, null, null))
        room.await { page.childFragmentManager.findFragmentByTag("LiveDorroTiaEffectFragment")?.view != null }

        // Sent to chat room chat-1001 from member 7 as a custom message; the target and member in
        // the JSON payload become the two members of the effect.
        NimHub.sendChatRoomMessage("chat-1001", "7", MsgTypeEnum.custom, null,
            """{"msgType":"FRIEND_LEVEL_UP_EFFECT","effect_id":12,"content":"Friends Lv.3","target":{"avatar_url":"https://cdn.example/mira.png","nickname":"Mira"},"member":{"avatar_url":"https://cdn.example/lina.png","nickname":"Lina"}}""")
        val layer = page.childFragmentManager.findFragmentByTag(EffectContainerFragment::class.java.name)!!
        val player = layer.childFragmentManager.findFragmentByTag("effect_player") as EffectComponentFragment
        var shown: List<ReportItem>? = null
        // Moves the main looper on by 100 ms each poll so delayed playback steps run; shown is set
        // inside the lambda and used after the wait.
        room.await { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); shown = player.getEffectView(EffectPlayer.Anchor.TOP)?.currentRequest?.data?.elements?.elements; shown != null }
        // associate keeps the last value when two text elements share a key.
        val texts = shown!!.filterIsInstance<ReportItem.TextExt>().associate { it.key to it.value }
        assertEquals(mapOf("nickname1" to "Mira", "nickname2" to "Lina", "text" to "Friends Lv.3"), texts)
        assertEquals("https://cdn.example/lina.png", shown!!.filterIsInstance<ReportItem.ImageExt>().single { it.key == "avatar2" }.value)
    }
}
