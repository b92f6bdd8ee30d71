/*
 * Opens the day sign-in dialog from the home's sign entry fragment, against a server seeded with a
 * seven-day list and a visible golden love winner. openSignDialog seeds the list, starts the
 * router, shows and taps the entry, and waits for the dialog's view under its tag. The first test
 * checks the remaining-days text and that claiming records a sign on the server and disables the
 * claim button. The second test seeds a weekly rank and opens it from the sign dialog. It checks
 * the row order and date text, then opens the rules dialog from the rank. The v helper returns the
 * view with the given id and fails at once if it is missing.
 */
package com.ixradex.feature.live.room.ui

import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.ixradex.feature.live.room.RoomPageFixture
import com.ixradex.feature.live.room.ui.goldenlove.dialog.GoldenLoveRulesDialog
import com.ixradex.feature.live.room.ui.goldenlove.dialog.GoldenLoveWeeklyDialog
import com.pelvinix.ixradex.R
import com.pelvinix.ixradex.feature.home.recommend.fragments.DalySignEnterFragment
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import router.Router

/** The day sign-in dialog the home's sign entry opens, and the golden love rank it opens in turn. */
@RunWith(RobolectricTestRunner::class)
class LiveSignDialogFragmentTest {
    @get:Rule val room = RoomPageFixture()

    /**
     * Builds one day of the list, whose total price is ten times the day and whose single reward
     * has a count equal to the day. For example, day 3 gives a price of 30 and a count of 3.
     */
    private fun day(day: Int, status: Int) = mutableMapOf<String, Any?>("day" to day, "status" to status, "total_price" to 10 * day,
        "rewards" to listOf(mapOf("count" to day, "icon" to "")))

    private fun openSignDialog(): DialogFragment {
        // Days before 3 get status 3, day 3 gets status 2 and days 4 to 7 get status 1, with
        // pick_day 3. The days value of 5 is what the first test expects to see as "5 days left".
        // gold_love_weekly has is_visible set to true, and the second test waits for the golden
        // love entry to show.
        room.server.table("day_sign_lists")["ixradex_new_sign"] = mapOf(
            "day_sign_list" to mapOf("days" to 5, "pick_day" to 3, "list" to (1..7).map { day(it, if (it < 3) 3 else if (it == 3) 2 else 1) }),
            "gold_love_weekly" to mapOf("nickname" to "Lena", "avatar_url" to "", "is_visible" to true))
        Router.start(RuntimeEnvironment.getApplication())
        val entry = room.show(DalySignEnterFragment.newInstance(true))
        entry.requireView().performClick()
        var dialog: DialogFragment? = null
        // The dialog is a child of the entry fragment, so the test waits on the entry's child
        // manager until the dialog's view exists.
        room.await { dialog = entry.childFragmentManager.findFragmentByTag("LiveSignDialogFragment") as? DialogFragment; dialog?.view != null }
        return dialog!!
    }

    @Test
    fun theHomeEntryOpensTheWeeksSignListAndClaimingSignsToday() {
        val view = openSignDialog().requireView()
        // The list has seven items, one for each seeded day.
        room.await { view.v<RecyclerView>(R.id.day_sign_rv).adapter?.itemCount == 7 }
        assertEquals("5 days left", view.v<TextView>(R.id.day_sign_remain_days_tv).text.toString())

        val claim = view.v<View>(R.id.day_sign_claim_tv)
        claim.performClick()
        // After a claim, the button is dimmed to half alpha and made unclickable.
        room.await { claim.alpha == 0.5f && !claim.isClickable }
        // The server's day_signs table must hold 1 under "/ixradex_new_sign", the sign list's key
        // after a slash.
        assertEquals(1, room.server.table("day_signs")["/ixradex_new_sign"])
    }

    @Test
    fun theGoldenLoveRankListsTheWeeksSendersAndItsRules() {
        // The two senders are listed in this order: member 8 with an amount of "12" and member 9
        // with "129". reward_info has a single effect, at count 3.
        room.server.table("gold_love_weekly")["week"] = mapOf("date_text" to "06.01-06.07",
            "list" to listOf(mapOf("id" to "8", "nickname" to "Ava", "gold_love_amount" to "12"), mapOf("id" to "9", "nickname" to "Lena", "gold_love_amount" to "129")),
            "reward_info" to mapOf("winner_min_sent_count" to 10, "effect_list" to listOf(mapOf("count" to 3, "effect" to mapOf("id" to 21)))))
        val sign = openSignDialog()
        // The entry is tapped only once it is shown.
        room.await { sign.requireView().v<View>(R.id.day_sign_golden_love).isShown }
        sign.requireView().v<View>(R.id.day_sign_golden_love).performClick()

        var weekly: GoldenLoveWeeklyDialog? = null
        // The weekly dialog is added to the sign dialog's child manager after the tap. The wait
        // ends only when its list has both senders.
        room.await { weekly = sign.childFragmentManager.findFragmentByTag("GoldenLoveWeeklyDialog") as? GoldenLoveWeeklyDialog
            weekly?.view?.v<RecyclerView>(R.id.golden_love_dialog_list)?.adapter?.itemCount == 2 }
        val list = weekly!!.requireView().v<RecyclerView>(R.id.golden_love_dialog_list)
        room.await { list.findViewHolderForAdapterPosition(0) != null }
        // The sender with "129" is at position 0, although the server listed the sender with "12"
        // first.
        assertEquals("Lena", list.findViewHolderForAdapterPosition(0)!!.itemView.v<TextView>(R.id.name_text).text.toString())
        // date_text is shown exactly as the server sent it.
        assertEquals("06.01-06.07", weekly!!.requireView().v<TextView>(R.id.golden_love_dialog_time).text.toString())

        weekly!!.requireView().v<View>(R.id.golden_love_dialog_rules).performClick()
        var rules: GoldenLoveRulesDialog? = null
        room.await { rules = weekly!!.childFragmentManager.findFragmentByTag("GoldenLoveRulesDialog") as? GoldenLoveRulesDialog; rules?.view != null }
        val rulesList = rules!!.requireView().v<RecyclerView>(R.id.golden_love_rules_list)
        // There is one rule row, built from the single entry in effect_list.
        assertEquals(1, rulesList.adapter!!.itemCount)
        room.await { rulesList.findViewHolderForAdapterPosition(0) != null }
        // The row's count text is the effect's count of 3 with an "x" prefix.
        assertEquals("x3", rulesList.findViewHolderForAdapterPosition(0)!!.itemView.v<TextView>(R.id.count_text).text.toString())
    }
}

/**
 * The helper is file-private, so it can sit beside the identical one in the raffle test of the
 * same package.
 */
private fun <T : View> View.v(id: Int): T = findViewById<T>(id)!!
