/*
 * Opens the decoration store against a StubSession server seeded with a "frame" category holding
 * two decorations and a wallet of 1000 gold. It finds the store list among nested fragments and
 * checks both rows' names. Then it opens the buy dialog for the first item, raises the quantity
 * once and buys. Finally it waits for the sent record and checks the gold that is left.
 */
package com.pelvinix.ixradex.products.purchase.store

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.store.StoreItemAdapter
import com.pelvinix.ixradex.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.StubSession

/** The decoration store lists a tab's decorations from the server; buying one with gold sends it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DecorationStoreActivityTest {
    @get:Rule
    val session = StubSession(token = null)
    private val server = session.server

    @Before
    fun setUp() {
        server.table("decoration_categories")["frame"] = "Frames"
        server.table("decorations:frame")["1"] = mapOf("product_id" to 11, "name" to "Gold frame", "price" to 300, "expire_day" to 7, "expire_unit" to "d", "max" to 5)
        server.table("decorations:frame")["2"] = mapOf("product_id" to 12, "name" to "Rose frame", "price" to 500, "expire_day" to 30, "expire_unit" to "d")
        server.table("wallet")["gold_count"] = 1000L
    }

    /**
     * Polls for up to ten seconds, draining the main looper before each check, and returns the
     * first non-null result or fails with an AssertionError.
     */
    private fun <T : Any> await(find: () -> T?): T {
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            find()?.let { return it }
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    /**
     * Collects this fragment and, recursively, every fragment under its childFragmentManager. Tab
     * pages and the buy dialog may sit several levels deep.
     */
    private fun Fragment.all(): List<Fragment> = listOf(this) + childFragmentManager.fragments.flatMap { it.all() }

    @Test
    fun aTabListsTheServersDecorationsAndBuyingOneSendsIt() {
        Robolectric.buildActivity(DecorationStoreActivity::class.java).setup().use { host ->
            val store = host.get()
            // A lambda, so each call walks the fragment tree afresh as pages and dialogs get
            // added.
            val fragments = { store.supportFragmentManager.fragments.flatMap { it.all() } }
            // Accepts a list only once it has a StoreItemAdapter and row 1 is bound, which means
            // both decorations are laid out.
            val list = await {
                fragments().firstNotNullOfOrNull { it.view?.findViewById<RecyclerView>(R.id.recyclerView) }
                    ?.takeIf { it.adapter is StoreItemAdapter && it.findViewHolderForAdapterPosition(1) != null }
            }
            val names = (0..1).map { list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.detailPanelSubtitle)!!.text.toString() }
            assertEquals(listOf("Gold frame", "Rose frame"), names)

            list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
            // The dialog is found by type anywhere in the fragment tree, and its view is awaited
            // because it inflates after the click.
            val dialog = await { fragments().filterIsInstance<BuyDecorationGiftDialog>().firstOrNull()?.view }
            // Waits until the dialog has bound the clicked item's name before its buttons are
            // used.
            await { dialog.findViewById<TextView>(R.id.decorationDialogNameTv)!!.text.takeIf { it == "Gold frame" } }
            dialog.findViewById<TextView>(R.id.decorationDialogAddBt)!!.performClick()
            // The add tap comes before buy, so the purchase uses the raised quantity.
            dialog.findViewById<TextView>(R.id.decorationDialogBuyBt)!!.performClick()

            // The first purchase is recorded under the key "1" in decorations_sent.
            val sent = await { server.table("decorations_sent")["1"] as? Map<*, *> }
            assertEquals(11, (sent["product_id"] as Number).toInt())
            // 400 means 600 gold spent: twice the Gold frame's price of 300 after one tap on add,
            // taken from the seeded 1000.
            assertEquals(400L, (server.table("wallet")["gold_count"] as Number).toLong())
        }
    }
}
