/*
 * Seeds the fixture server's raffle progress and starts the router. It then creates the fragment
 * from its route, as the game dialog does, and adds it to a bare room page. The progress has two
 * points, at counts 20 and 50, and a current count of 30. The test checks the second point's
 * reward, the progress bar's values and that tapping the title opens the rules dialog. The v
 * helper returns the view with the given id and fails at once if it is missing.
 */
package com.ixradex.feature.live.room.ui

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixradex.feature.live.room.RoomPageFixture
import com.ixradex.feature.live.room.RoomPageFixture.RoomPage
import com.ixradex.feature.live.room.ui.raffle.LiveGameRaffleFragment
import com.ixradex.feature.live.room.ui.raffle.dialog.GameRaffleRulesDialog
import com.pelvinix.ixradex.R
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import router.Router

/** The game's raffle progress, as the game dialog adds it by its route: the points to reach, the count reached and the rules. */
@RunWith(RobolectricTestRunner::class)
class LiveGameRaffleFragmentTest {
    @get:Rule val room = RoomPageFixture()

    @Test
    fun theRaffleShowsItsPrizePointsAndProgress() {
        // The reached point at 20 carries a member, while the point ahead at 50 carries an icon.
        room.server.table("raffle_progress")["current"] = mapOf("switch" to 1, "current_count" to 30, "next_interval" to 60,
            "progress_list" to listOf(mapOf("count" to 20, "reward" to "100", "member" to mapOf("id" to "8", "avatar_url" to "")),
                mapOf("count" to 50, "reward" to "500", "icon" to "")))
        Router.start(RuntimeEnvironment.getApplication())
        val page = room.show(RoomPage())
        val raffle = room.add(page, Router.createFragment("/live/live_game_raffle_fragment") as LiveGameRaffleFragment)

        val points = raffle.requireView().v<RecyclerView>(R.id.recycler_view)
        room.await { points.adapter?.itemCount == 2 && points.findViewHolderForAdapterPosition(1) != null }
        // Position 1 is the second point, whose reward is "500".
        assertEquals("500", points.findViewHolderForAdapterPosition(1)!!.itemView.v<TextView>(R.id.text_view).text.toString())
        val bar = raffle.requireView().v<ProgressBar>(R.id.progress_bar)
        // With current_count 30 and the last point at 50, the bar has progress 30 and max 50. The
        // max is the last point's count, not next_interval's 60.
        assertEquals(30 to 50, bar.progress to bar.max)

        raffle.requireView().v<View>(R.id.game_raffle_title_iv).performClick()
        // The rules dialog is added to the raffle's own child fragment manager under the tag
        // GameRaffleRulesDialog.
        room.await { (raffle.childFragmentManager.findFragmentByTag("GameRaffleRulesDialog") as? GameRaffleRulesDialog)?.view != null }
    }
}

/**
 * The helper is file-private, so the same one can be declared again in other test files of this
 * package.
 */
private fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!
