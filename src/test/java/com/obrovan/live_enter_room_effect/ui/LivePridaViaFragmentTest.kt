/*
 * Has a second member join the room over HTTP and reads the enter effect that reaches the room
 * page's effect layer. The test signs in, shows a LiveRoomFragment and waits for the
 * LivePridaViaFragment view. It registers token t9 and member 9, with enter effect 31, on the stub
 * server, then posts a join request with that token. It then polls the bottom-anchor slider of the
 * layer's effect_player, moving the looper clock on 100 ms per round, until a request appears.
 * Finally it checks that request's content text and avatar image elements.
 */
package com.obrovan.live_enter_room_effect.ui

import app.effect2.EffectPlayer
import com.ixradex.feature.live.room.LiveRoomFragment
import com.ixradex.feature.live.room.RoomPageFixture
import com.obrovan.core.effect.queue.ui.EffectComponentFragment
import com.obrovan.core.liveroom.ui.effect.EffectContainerFragment
import effect.element.ReportItem
import network.ApiClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

/** On a room page, a member whose decoration has an enter effect joining the room is shown entering, with their avatar and name, on the page's effect layer. */
@RunWith(RobolectricTestRunner::class)
class LivePridaViaFragmentTest {
    @get:Rule val room = RoomPageFixture()

    @Test
    fun aMemberWithAnEnterEffectJoiningShowsTheirEnterEffect() {
        val page = room.signInAndShow(LiveRoomFragment.newInstance(room.roomId, room.roomId + 1, 2, null, null))
        // The join is sent only after the enter-effect fragment has a view.
        room.await { page.childFragmentManager.findFragmentByTag("LivePridaViaFragment")?.view != null }

        // Token t9 maps to member 9, so the Bearer header below makes member 9 the one joining.
        room.server.table("tokens")["t9"] = "9"
        room.server.table("members")["9"] = mapOf("id" to "9", "nickname" to "Lina", "avatar_url" to "https://cdn.example/lina.png", "enter_effect" to 31)
        // A real HTTP call to the stub server's base url, read from the system property, as a
        // second client would send it. The response is closed unread.
        OkHttpClient().newCall(Request.Builder().url(System.getProperty(ApiClient.BASE_URL_PROPERTY) + "live/v1/room/join")
            .header("Authorization", "Bearer t9").post("""{"room_id":1001}""".toRequestBody("application/json".toMediaType())).build()).execute().close()

        // Layer and player are found by tag; the !! and the cast fail the test if either is
        // missing.
        val layer = page.childFragmentManager.findFragmentByTag(EffectContainerFragment::class.java.name)!!
        val player = layer.childFragmentManager.findFragmentByTag("effect_player") as EffectComponentFragment
        var shown: List<ReportItem>? = null
        // Keeps the element list of the slider's current request, which stays null until one is
        // showing.
        room.await { ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS); shown = player.getSliderEffectView(EffectPlayer.AnchorPoint.BottomAnchor).currentRequest?.data?.elements?.elements; shown != null }
        // single() requires exactly one text element keyed content and one image element keyed
        // avatar, built from member 9's nickname and avatar_url.
        assertEquals("Lina entered the room", shown!!.filterIsInstance<ReportItem.TextExt>().single { it.key == "content" }.value)
        assertEquals("https://cdn.example/lina.png", shown!!.filterIsInstance<ReportItem.ImageExt>().single { it.key == "avatar" }.value)
    }
}
