/*
 * Signs member 8 in, stores that member locally, seeds two games on the fixture's server, and
 * opens the game list dialog through the router on top of a bare RoomPage. It waits for the grid's
 * adapter to fill, then measures and lays out the grid so its rows exist as child views, and reads
 * the game names from them. Tapping the Ludo row must then add a fragment tagged
 * "LiveGameMidWayFragment" to the page, whose first child shows Ludo's id. Every wait goes through
 * the fixture's await.
 */
package com.ixradex.feature.live.game.ui

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import account2.AccountFacade
import app.member.MemberInfoLocalDataSourceImpl
import com.obrovan.core.account.bean.Credential
import com.obrovan.data.member_info.bean.MemberBean
import kotlinx.coroutines.runBlocking
import com.ixradex.feature.live.room.RoomPageFixture
import com.ixradex.feature.live.room.RoomPageFixture.RoomPage
import com.pelvinix.ixradex.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import router.Router

/** The room's game list, opened by its route as the input bar's game button does, shows the server's games; a tapped midway game loads on the game engine. */
@RunWith(RobolectricTestRunner::class)
class LiveGameListDialogFragmentTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own fixture, with its
     * own server tables and page host.
     */
    @get:Rule val room = RoomPageFixture()

    /**
     * AccountFacade holds the signed-in account for the whole process, so logging out here keeps
     * member 8 from leaking into the next test.
     */
    @After
    fun tearDown() = AccountFacade.logout()

    @Test
    fun theGameListShowsTheServersGamesAndLoadsTheTappedOne() {
        AccountFacade.login(Credential("8", "8", "im-8"), true)
        // The saved member's id "8" matches the credential's first value, so the account and the
        // local member record agree.
        runBlocking { MemberInfoLocalDataSourceImpl().saveMemberInfo(MemberBean().apply { id = "8" }, "login") }
        // Games are keyed by their game_id. Only the sud game carries sud_game_type.
        room.server.table("games")["1043"] = mapOf("game_id" to "1043", "name" to "Domino", "type" to "sud", "group" to "Party", "sud_game_type" to 2)
        room.server.table("games")["1022"] = mapOf("game_id" to "1022", "name" to "Ludo", "type" to "midway", "group" to "Party")
        Router.start(RuntimeEnvironment.getApplication())
        val page = room.show(RoomPage(), com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar)
        val dialog = Router.create("/live/live_game_list_dialog", "room_id" to room.roomId, "live_id" to room.roomId + 1,
            "live_mode" to 2, "on_game" to false, "play_game_source" to "live_room") as DialogFragment
        dialog.show(page.childFragmentManager, "LiveGameListDialogFragment")

        val grid = { dialog.view?.findViewById<RecyclerView>(R.id.game_recycler_view) }
        // The test waits for three adapter items although it seeds two games. One extra item comes
        // before the game rows, and the tap below adds one to a row's index because of it.
        room.await { (grid()?.adapter?.itemCount ?: 0) == 3 }
        // A RecyclerView only creates child views for its rows once it has been measured and laid
        // out. Without these two calls childCount stays 0 and the name list is empty.
        grid()!!.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY))
        grid()!!.layout(0, 0, 1080, 1000)
        // mapNotNull drops any child that has no game_name TextView, such as the extra item. That
        // leaves [Domino, Ludo] in layout order.
        val names = (0 until grid()!!.childCount).mapNotNull { grid()!!.getChildAt(it).findViewById<TextView>(R.id.game_name)?.text?.toString() }
        // The names are compared as a set, so row order does not matter for this check.
        assertEquals(setOf("Domino", "Ludo"), names.toSet())

        // Ludo is at index 1 of the names. With the extra item first, that is adapter position 2.
        grid()!!.findViewHolderForAdapterPosition(names.indexOf("Ludo") + 1)!!.itemView.performClick()
        val game = { page.childFragmentManager.findFragmentByTag("LiveGameMidWayFragment")?.view as? ViewGroup }
        // "1022" is Ludo's game_id, so this passes only if the tapped game is the one that was
        // loaded.
        room.await { (game()?.getChildAt(0) as? TextView)?.text == "1022" }
    }
}
