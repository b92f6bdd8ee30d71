/*
 * Checks the two stage dialogs against the stub server's contribution table, whose keys join the
 * dialog's second argument with a stage member's id and whose values map contributor ids to
 * amounts. setUp seeds four members and contributions for stage members 7 and 8. The settlement
 * test reads whole rows off holders the adapter builds, while the rank test reads the adapter's
 * item list and the title. Both tests show a dialog, idle the main looper so its view exists, then
 * poll until the adapter holds two items.
 */
package com.ixradex.feature.live_angel7.room.stage.dialog

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import testing.StubSession

@RunWith(RobolectricTestRunner::class)
class AngelStageDialogsTest {
    @get:Rule
    val session = StubSession(koin = false, token = null)
    private val server = session.server

    @Before
    fun setUp() {
        server.table("members")["21"] = mapOf("nickname" to "Lina", "avatar_url" to "")
        server.table("members")["22"] = mapOf("nickname" to "Omar", "avatar_url" to "")
        server.table("members")["7"] = mapOf("nickname" to "Maya", "avatar_url" to "")
        server.table("members")["8"] = mapOf("nickname" to "Sara", "avatar_url" to "")
        server.table("angel_contributions")["5002:7"] = mapOf("21" to 40, "22" to 90)
        server.table("angel_contributions")["5002:8"] = mapOf("21" to 150)
    }

    /**
     * Polls on the test thread, idling the main looper every 20 ms so posted results reach the
     * views; withTimeout throws after 5000 ms, which fails the test instead of letting it hang.
     */
    private fun waitFor(done: () -> Boolean) = runBlocking {
        withTimeout(5000) {
            while (!done()) {
                ShadowLooper.idleMainLooper()
                delay(20)
            }
        }
    }

    @Test
    fun theSettlementRanksTheStageMembersByTheirContributionsWithTheirMvp() {
        Robolectric.buildActivity(FragmentActivity::class.java).setup().use { host ->
            val activity = host.get()
            val dialog = CurrentSettlementDialog.show(activity.supportFragmentManager, 5001, 5002, 7, "a1")!!
            ShadowLooper.idleMainLooper()
            val list: RecyclerView = dialog.requireView().findViewById(com.pelvinix.ixradex.R.id.settlement_list)!!
            waitFor { list.adapter?.itemCount == 2 }
            // Holders are created and bound by hand, so the rows are read without a layout pass.
            val rows = (0..1).map { position ->
                val holder = list.adapter!!.createViewHolder(list, 0) as CurrentSettlementDialog.SettlementViewHolder
                list.adapter!!.bindViewHolder(holder, position)
                holder.binding.run { listOf(hostNicknameText.text, hostScoreText.text, mvpNicknameText.text).joinToString() }
            }
            // Member 8 totals 150 from one contributor, 21, who is its MVP; member 7 totals 40 +
            // 90 = 130, and 22, with 90, is its MVP; 150 ranks above 130.
            assertEquals(listOf("Sara, 150, Lina", "Maya, 130, Omar"), rows)
        }
    }

    @Test
    fun theRankListsTheStageMembersContributorsHighestFirst() {
        Robolectric.buildActivity(FragmentActivity::class.java).setup().use { host ->
            val activity = host.get()
            val dialog = CurrentContributionRankDialog.show(activity.supportFragmentManager, 5001, 5002, 7, "a1", "7")!!
            ShadowLooper.idleMainLooper()
            val list: RecyclerView = dialog.requireView().findViewById(com.pelvinix.ixradex.R.id.contribution_rank_list)!!
            waitFor { list.adapter?.itemCount == 2 }
            val title: TextView = dialog.requireView().findViewById(com.pelvinix.ixradex.R.id.contribution_rank_title)!!
            // The title shows member 7's total, 40 + 90.
            assertEquals("130", title.text.toString())
            val rows = (list.adapter as CurrentContributionRankDialog.ContributionRankAdapter).items
            assertEquals(listOf("Omar" to "90", "Lina" to "40"), rows.map { it.nickname to it.contribution })
        }
    }
}
