/*
 * Exercises the gold purchase screen against a StubSession server, after initializing PayManager
 * as app start does. One test taps the records button and checks the started intent. It then
 * builds the records activity from that intent and polls its fragments for the
 * ConsumeRecordAdapter list. The other test seeds a pay method that carries two products and polls
 * for the RechargeCoinsAdapter list. Every activity controller built here is kept in pages and
 * closed after the test.
 */
package com.pelvinix.ixradex.products.purchase.goldcoin

import android.os.Looper
import androidx.recyclerview.widget.RecyclerView
import app.member.records.ConsumeRecordAdapter
import app.ui.recharge.RechargeCoinsAdapter
import app.pay.config.GiftTabConfig
import app.pay.config.PayAbTestConfig
import app.pay.config.PayConfig
import com.pelvinix.ixradex.R
import com.pelvinix.ixradex.products.records.ConsumeCoinCouponRecordActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import pay.PayManager
import org.junit.Rule
import testing.StubSession

/** The gold purchase screen lists the server's products; its records button opens the gold records the server keeps. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PurchaseGoldActivityTest {
    /**
     * Holds each activity controller that a test builds, so closePages can close it even if an
     * assertion fails partway through.
     */
    private val pages = mutableListOf<AutoCloseable>()

    /**
     * Closing in reverse shuts the records page before the gold page that started it.
     */
    @After
    fun closePages() = pages.asReversed().forEach { it.close() }
    @get:Rule
    val session = StubSession(token = null)
    private val server = session.server

    @Before
    fun setUp() {
        // The two records are read back in key order. The second record's count "100" has no sign,
        // and the records list is expected to show it as "+100".
        server.table("consume_records:gold")["1"] = mapOf("detail_id" to 7, "title" to "Gift to Nine", "time" to 1_700_000_000L, "count" to "-30")
        server.table("consume_records:gold")["2"] = mapOf("detail_id" to 8, "title" to "Recharge", "time" to 1_700_000_100L, "count" to "100")
        // What the app's start does before any pay screen opens.
        PayManager.initialize(RuntimeEnvironment.getApplication(), PayConfig("u1", "US", "US", true, GiftTabConfig("pk_test"), PayAbTestConfig()))
    }

    @Test
    fun theRecordsButtonOpensTheGoldRecords() {
        val gold = Robolectric.buildActivity(PurchaseGoldActivity::class.java).setup().also { pages += it }.get()
        gold.findViewById<android.view.View>(R.id.goldRecordBtn)!!.performClick()
        // The button is expected to start an activity rather than open a fragment, so the intent
        // is taken from the gold activity's shadow.
        val intent = shadowOf(gold).nextStartedActivity
        assertEquals(ConsumeCoinCouponRecordActivity::class.java.name, intent.component!!.className)
        // The records page is expected to receive the category "default" from the gold screen.
        assertEquals("default", intent.getStringExtra("category"))

        // Building from the captured intent gives the records activity the same extras, including
        // category, that the gold screen sent.
        val records = Robolectric.buildActivity(ConsumeCoinCouponRecordActivity::class.java, intent).setup().also { pages += it }.get()
        var list: RecyclerView? = null
        val end = System.currentTimeMillis() + 10_000
        // Loops until a list with rows appears or ten seconds pass. The list is looked up again on
        // each pass, because the fragment that holds it may not have its view yet.
        while ((list?.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            // The takeIf skips any recyclerView id whose adapter is not a ConsumeRecordAdapter.
            list = records.supportFragmentManager.fragments.firstNotNullOfOrNull { it.view?.findViewById<RecyclerView>(R.id.recyclerView)?.takeIf { v -> v.adapter is ConsumeRecordAdapter } }
        }
        // If the loop timed out with no list, the !! fails the test here.
        val adapter = list!!.adapter as ConsumeRecordAdapter
        // The titles follow the seeded order of keys "1" and "2".
        assertEquals(listOf("Gift to Nine", "Recharge"), adapter.currentList.map { it.title })
        assertEquals("+100", adapter.currentList[1].count)
    }

    @Test
    fun theProductListShowsTheServersProducts() {
        val products = listOf(
            mapOf("id" to "p1", "name" to "100 gold", "price" to "0.99", "sku_type" to 1, "sku_count" to 100),
            mapOf("id" to "p2", "name" to "600 gold", "price" to "4.99", "sku_type" to 1, "sku_count" to 600)
        )
        // The single pay method is marked default and carries both products, so its product list
        // is the one expected to fill.
        server.table("pays:")["1"] = mapOf("name" to "PayPal", "pay_method" to "paypal", "default" to true, "products" to products)
        val gold = Robolectric.buildActivity(PurchaseGoldActivity::class.java).setup().also { pages += it }.get()
        var list: RecyclerView? = null
        val end = System.currentTimeMillis() + 10_000
        while ((list?.adapter?.itemCount ?: 0) == 0 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
            // Same polling as the records test, but it accepts only a list bound to
            // RechargeCoinsAdapter.
            list = gold.supportFragmentManager.fragments.firstNotNullOfOrNull { it.view?.findViewById<RecyclerView>(R.id.recyclerView)?.takeIf { v -> v.adapter is RechargeCoinsAdapter } }
        }
        val adapter = list!!.adapter as RechargeCoinsAdapter
        // The counts come from each product's sku_count in the given order: 100, then 600.
        assertEquals(listOf(100, 600), adapter.currentList.map { it.product.sku.count })
    }
}
