/*
 * Drives the chat-side gift panel end to end against a stub server. setUp fills the wallet, one
 * gift tab and the bag. The test builds the panel through the router, shows it in a bare host
 * activity and polls the main looper until the views reflect that data. The gift list is read from
 * the panel's child CommonGiftListFragment. A click on the content layout must then bring in a
 * GiftBagFragment whose list holds the one bag entry. waitFor is the only synchronisation: it runs
 * queued work between checks and fails the test after ten seconds.
 */
package com.obrovan.gift_panel.quadelio.ui

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.obrovan.gift_panel.quadelio.bean.QuadeLioMember
import com.pelvinix.ixradex.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import quadelio.model.QuadeLioParams
import router.Router
import testing.StubSession

/** The gift panel opened from a chat by its route: its gift tab lists the gifts with the gold, and its bag lists the bag's gifts. */
@RunWith(RobolectricTestRunner::class)
class OutsideQuadeLioFragmentTest {
    @get:Rule
    val session = StubSession(koin = false, token = null)
    /**
     * The server is taken from the rule once, when the test object is built, and setUp writes its
     * tables through this reference.
     */
    private val server = session.server

    @Before
    fun setUp() {
        // The router is started before the panel's route is built in the test.
        Router.start(RuntimeEnvironment.getApplication())
        server.table("wallet")["gold_count"] = 100
        // One tab with a single gift, so the panel's gift list is expected to show exactly one
        // item.
        server.table("gift_panel_tabs")["1"] = mapOf("key" to "gift", "name" to "Gifts", "list" to listOf(mapOf("id" to 3, "name" to "rose", "price" to 10)))
        // One bag entry keyed by its propId. Its count of 2 is a quantity, not a number of rows,
        // so the bag list expects one item, not two.
        server.table("gift_bag")["9"] = mapOf("propId" to "9", "name" to "ring", "count" to 2)
    }

    @Test
    fun thePanelShowsTheGiftsTheGoldAndTheBag() {
        Robolectric.buildActivity(AppCompatActivity::class.java).setup().use { host ->
            val activity = host.get()
            // The Material theme is set before the panel is shown, so the dialog's views inflate
            // under it.
            activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar)
            val panel = Router.build(
                "/gift/outside_gift_panel",
                "target" to QuadeLioMember().apply { id = "7" },
                "gift_scene" to QuadeLioParams(source = "conversation", conversationId = "c1")
            ) as OutsideQuadeLioFragment
            panel.show(activity.supportFragmentManager, "gift_panel")
            // label_one should read the wallet's 100 gold once loading is done; the poll waits for
            // the stub server's answer to reach the view.
            waitFor { panel.view?.findViewById<TextView>(R.id.label_one)?.text.toString() == "100" }
            // single() fails if the panel hosts no gift list page or several, so exactly one tab
            // page must exist.
            val page = panel.childFragmentManager.fragments.filterIsInstance<CommonGiftListFragment>().single()
            assertEquals(1, page.view!!.findViewById<RecyclerView>(R.id.giftRecyclerView)!!.adapter!!.itemCount)

            // Clicking content_layout is what brings in the bag here. The bag fragment appears
            // later, hence the waits that follow.
            panel.view!!.findViewById<View>(R.id.content_layout)!!.performClick()
            waitFor { panel.childFragmentManager.fragments.any { it is GiftBagFragment } }
            val bag = panel.childFragmentManager.fragments.filterIsInstance<GiftBagFragment>().single()
            waitFor { bag.view?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == 1 }
            // The bag is hosted in fragment_container, which must now be visible.
            assertEquals(View.VISIBLE, panel.view!!.findViewById<View>(R.id.fragment_container)!!.visibility)
        }
    }

    /**
     * Polls done, running the main looper's queued work and sleeping 10 ms between tries, for up
     * to 10 000 ms of wall time. The final assert turns a timeout into a test failure instead of
     * returning quietly.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            // Idling runs work posted to the main thread. The sleep gives other threads real time
            // to progress between checks.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertEquals(true, done())
    }
}
