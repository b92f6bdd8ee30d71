/*
 * Exercises the live-room gift panel through RoomPageFixture. setUp seeds 100 gold and one gift
 * priced 10. The test shows a room page, waits until member 7 is on the mic, then resolves the
 * gift_panel route to a SendQuadeLioFragment shown inside the page. Tapping the first gift and
 * confirming the dialog must take the price from the wallet, both on screen and on the server. It
 * must also record one sent gift to member 7 and show the repeat-send view. All waiting goes
 * through the fixture's await with a 10 s limit.
 */
package com.obrovan.gift_panel.quadelio.ui

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.ixradex.feature.live.room.RoomPageFixture
import com.ixradex.feature.live.room.RoomPageFixture.RoomPage
import com.obrovan.gift_panel.quadelio.bean.QuadeLioMember
import com.pelvinix.ixradex.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog
import quadelio.model.QuadeLioParams
import router.Router
import router.route

/** The live room's gift panel, opened by its route: a gift to the host on the mic is paid from the wallet and offered again. */
@RunWith(RobolectricTestRunner::class)
class SendQuadeLioFragmentTest {
    @get:Rule val room = RoomPageFixture()
    /**
     * A getter, so each access asks the fixture for its server at that moment instead of keeping
     * one taken when the test object was built.
     */
    private val server get() = room.server

    @Before
    fun setUp() {
        Router.start(RuntimeEnvironment.getApplication())
        server.table("wallet")["gold_count"] = 100
        server.table("gift_panel_tabs")["1"] = mapOf("key" to "gift", "name" to "Gifts", "list" to listOf(mapOf("id" to 3, "name" to "rose", "price" to 10)))
    }

    @Test
    fun theGiftRouteOpensThePanelAndAGiftToTheHostIsPaidFromTheWallet() {
        val page = room.show(RoomPage(), com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar)
        // Waits for member 7 on the mic, the same id the panel targets below.
        room.enter(page.roomViewModel, 10_000) { page.roomViewModel.hasMicUser("7") }

        // The route result is cast only to BottomSheetDialogFragment; the next assert checks the
        // concrete type.
        val panel = route("route://gift/gift_panel")
            .param("target", QuadeLioMember().apply { id = "7" })
            .param("gift_scene", QuadeLioParams(roomId = "1001", liveId = "1002", mode = "2", source = "live_room"))
            .result() as BottomSheetDialogFragment
        assertTrue(panel is SendQuadeLioFragment)
        panel.show(page.childFragmentManager, "live_gift_panel")
        waitFor { panel.view?.findViewById<TextView>(R.id.label_one)?.text.toString() == "100" }
        // recycler_list holds one item here, and setUp put a single tab in gift_panel_tabs.
        assertEquals(1, panel.requireView().findViewById<RecyclerView>(R.id.recycler_list)!!.adapter!!.itemCount)

        val gifts = panel.childFragmentManager.fragments.filterIsInstance<CommonGiftListFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.giftRecyclerView)!!
        // A row's view holder exists only after the list has laid out, so the click waits for it.
        waitFor { gifts.findViewHolderForAdapterPosition(0) != null }
        gifts.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.linear_second)!!.performClick()
        // Sending asks for confirmation in a separate dialog, so the latest dialog shown is
        // searched for the OK button.
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.sendGiftConfirmOk) != null }
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.sendGiftConfirmOk)!!.performClick()

        // 100 gold minus the rose's price of 10 leaves 90, on the label and in the wallet table
        // alike.
        waitFor { panel.view?.findViewById<TextView>(R.id.label_one)?.text.toString() == "90" }
        // Compared as 90L, so the stored balance must be a Long: an Int 90 would not equal 90L,
        // even though setUp wrote an Int 100.
        assertEquals(90L, server.table("wallet")["gold_count"])
        // The first sent gift, under key "0", must list only member 7 as its targets.
        assertEquals(listOf("7"), (server.table("sent_gifts")["0"] as Map<*, *>)["targets"])
        assertEquals(View.VISIBLE, panel.requireView().findViewById<View>(R.id.repeat_send_view)!!.visibility)
    }

    /**
     * Delegates to the fixture's await with a 10 000 ms limit.
     */
    private fun waitFor(done: () -> Boolean) = room.await(10_000, done)
}
