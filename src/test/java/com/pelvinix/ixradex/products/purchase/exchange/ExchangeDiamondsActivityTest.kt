/*
 * Drives the diamond exchange screen against the StubSession rule's stub server. Setup seeds one
 * exchange product and a wallet of 120 diamonds. The test taps the first list row and confirms the
 * ExchangeDialog that opens. It then polls the wallet table until the gold count reaches 100 and
 * checks the diamonds left over.
 */
package com.pelvinix.ixradex.products.purchase.exchange

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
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
import org.robolectric.shadows.ShadowDialog
import testing.StubSession

/** The diamond exchange screen lists the server's exchange products; confirming one exchanges the member's diamonds for gold. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ExchangeDiamondsActivityTest {
    @get:Rule
    val session = StubSession(token = null)
    private val server = session.server

    @Before
    fun setUp() {
        server.table("products:exchange")["p1"] = mapOf("id" to "p1", "name" to "100 gold", "price" to "50", "sku_type" to 1, "sku_count" to 100)
        server.table("wallet")["diamond_count"] = 120L
    }

    /**
     * Polls for up to ten seconds and drains the main looper before each check, so posted UI work
     * and server callbacks get to run. It returns the first non-null result and otherwise fails
     * with an AssertionError.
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

    @Test
    fun confirmingAProductExchangesDiamondsForGold() {
        Robolectric.buildActivity(ExchangeDiamondsActivity::class.java).setup().use { host ->
            val screen = host.get()
            val list = screen.findViewById<RecyclerView>(R.id.recyclerView)!!
            // Waits until row 0 is actually laid out, since the product list loads from the server
            // asynchronously.
            await { list.findViewHolderForAdapterPosition(0) }.itemView.performClick()
            // The dialog opened by the row click is found as Robolectric's latest dialog and must
            // be an ExchangeDialog, not just any dialog.
            val dialog = await { ShadowDialog.getLatestDialog() as? ExchangeDialog }
            dialog.findViewById<android.view.View>(R.id.dialogConfirmBtn)!!.performClick()

            // Waits for the wallet's gold_count to equal the product's sku_count of 100.
            await { (server.table("wallet")["gold_count"] as? Number)?.takeIf { it.toLong() == 100L } }
            // 70 is the seeded 120 diamonds minus the product's price of 50.
            assertEquals(70L, (server.table("wallet")["diamond_count"] as Number).toLong())
        }
    }
}
