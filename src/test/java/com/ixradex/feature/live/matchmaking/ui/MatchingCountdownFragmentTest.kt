/*
 * Starts the router, loads RoomLauncher's plugin modules into Koin, and seeds a matching for room
 * 3001 that starts now with a 300-second countdown. It then shows a MatchmakingRoomFragment for
 * that room. The countdown is found two levels down: the page's MatchmakingRoomStageFragment holds
 * the MatchingCountdownFragment, and the test waits for its message text to read the time left.
 */
package com.ixradex.feature.live.matchmaking.ui

import android.view.View
import android.widget.TextView
import com.ixradex.feature.live.room.MatchmakingRoomFragment
import com.ixradex.feature.live.room.RoomLauncher
import com.ixradex.feature.live.room.RoomPageFixture
import com.pelvinix.ixradex.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import room.RoomType
import router.Router

/** The matchmaking page's stage adds the countdown by its route, which shows the time left of the server's matching. */
@RunWith(RobolectricTestRunner::class)
class MatchingCountdownFragmentTest {
    /**
     * The fixture is built for room 3001 with the matchmaking room type, the same id the page is
     * created with below.
     */
    @get:Rule val room = RoomPageFixture(3001, RoomType.MATCHMAKING_ROOM.value)

    @Test
    fun theMatchmakingPageShowsTheMatchingCountdown() {
        Router.start(RuntimeEnvironment.getApplication())
        loadKoinModules(RoomLauncher.plugins.toList())
        // started_at is in seconds, the same unit as countdown. 300 seconds is 5:00, so once the
        // countdown has begun to tick the text reads 4:5x.
        room.server.table("matchings")["3001"] = mapOf("match_id" to 5, "countdown" to 300, "started_at" to System.currentTimeMillis() / 1000)
        val page = room.show(MatchmakingRoomFragment.newInstance(3001, 3002, RoomType.MATCHMAKING_ROOM.value, null, null))

        val countdown = {
            page.childFragmentManager.findFragmentByTag("MatchmakingRoomStageFragment")
                ?.childFragmentManager?.findFragmentByTag("MatchingCountdownFragment")?.view
        }
        // startsWith("4:5") accepts anything from 4:59 down to 4:50. That gives roughly ten
        // seconds between seeding and this check.
        room.await(10_000) { countdown()?.findViewById<TextView>(R.id.messageText)?.text?.startsWith("4:5") == true }
        assertEquals(View.VISIBLE, countdown()!!.visibility)
    }
}
