/*
 * setUp starts the router, initializes LiveRoomApi, and seeds a token, a wealth level and a gift
 * panel tab. Only then does it set the Authorization header, so every request carries token-5,
 * which the server resolves to member 5. The test shows a RoomPage, enters the room until member 7
 * is on a mic, and opens the gift panel by its route with member 7 as the target. It then looks
 * for the RoomWealthLevelProgressFragment among the panel's children and checks the progress bar
 * and the badge.
 */
package com.ixradex.feature.live.level

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixradex.feature.live.api.LiveRoomApi
import com.ixradex.feature.live.room.RoomPageFixture
import com.ixradex.feature.live.room.RoomPageFixture.RoomPage
import com.obrovan.gift_panel.quadelio.bean.QuadeLioMember
import com.pelvinix.ixradex.R
import network.ApiClientFactory
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import quadelio.model.QuadeLioParams
import router.Router
import router.route

/** The live room's gift panel shows the signed-in member's wealth level above a tab that asks for it. */
@RunWith(RobolectricTestRunner::class)
class RoomWealthLevelProgressFragmentTest {
    @get:Rule val room = RoomPageFixture()

    @Before
    fun setUp() {
        Router.start(RuntimeEnvironment.getApplication())
        // The app's start hands LiveRoomApi the application, which loads the room's Koin plugins (the level module too).
        LiveRoomApi.initialize(RuntimeEnvironment.getApplication())
        // The token table maps the header's token to member 5, which is the key of the seeded
        // wealth level.
        room.server.table("tokens")["token-5"] = "5"
        // current_score 300 out of level_score 1000 is 30 percent, the progress value the test
        // waits for.
        room.server.table("wealth_levels")["5"] = mapOf("level" to 12, "current_score" to 300, "level_score" to 1000, "desc" to "Level 12", "button_text" to "Lv.12")
        // The tab has is_show_wealth set to true and holds a single gift (id 3, "rose", price 10).
        room.server.table("gift_panel_tabs")["1"] = mapOf("key" to "gift", "name" to "Gifts", "is_show_wealth" to true, "list" to listOf(mapOf("id" to 3, "name" to "rose", "price" to 10)))
        ApiClientFactory.initialize { it.headers = mapOf("Authorization" to "token-5") }
    }

    @Test
    fun theGiftPanelShowsTheMembersWealthLevelProgress() {
        val page = room.show(RoomPage(), com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar)
        // Waits up to 10 000 ms until member 7, the later gift target, holds a mic in the room's
        // view model.
        room.enter(page.roomViewModel, 10_000) { page.roomViewModel.hasMicUser("7") }
        val panel = route("route://gift/gift_panel")
            .param("target", QuadeLioMember().apply { id = "7" })
            .param("gift_scene", QuadeLioParams(roomId = "1001", liveId = "1002", mode = "2", source = "live_room"))
            .result() as BottomSheetDialogFragment
        panel.show(page.childFragmentManager, "live_gift_panel")

        // The takeIf check matters because reading childFragmentManager on a fragment that is not
        // attached throws IllegalStateException. Until the panel is added, this lambda simply
        // returns null.
        val strip = { panel.takeIf { it.isAdded }?.childFragmentManager?.findFragmentByTag("RoomWealthLevelProgressFragment")?.view }
        room.await(10_000) { strip()?.findViewById<ProgressBar>(R.id.wealth_level_progress_bar)?.progress == 30 }
        val badge = strip()!!.findViewById<TextView>(R.id.wealth_level_badge_text)!!
        assertEquals(View.VISIBLE, badge.visibility)
        // The badge shows button_text ("Lv.12"), not desc ("Level 12").
        assertEquals("Lv.12", badge.text.toString())
    }
}
