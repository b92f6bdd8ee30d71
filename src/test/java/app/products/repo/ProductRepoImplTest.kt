/*
 * Tests PayRepo from ProductsModule under Robolectric, with the billing store faked through
 * b_2.TestStore. setUp points the API at this class's server and resets both the server and the
 * fake store. It then builds an Activity so PayManager can be initialized with a test config, and
 * seeds two pay methods that share one product priced "$1.20". Each test calls the repo through
 * await, which runs the call on the IO dispatcher while it pumps the main looper. The tests check
 * which price wins: the store's price on the first method when the store knows the product, and
 * the server's price otherwise.
 */
package app.products.repo

import android.app.Activity
import app.pay.config.GiftTabConfig
import app.pay.config.PayAbTestConfig
import app.pay.config.PayConfig
import app.products.di.ProductsModule
import app.store2.PayState
import recharge.FirstRechargePopupState
import com.android.billingclient.api.BillingClient
import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import n7.b_2
import n7.m_2
import network.ApiClient
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pay.PayManager
import stubs.server.StubServer

/** The recharge product list: the server's pay methods, priced by the store where it knows them. */
@RunWith(RobolectricTestRunner::class)
class ProductRepoImplTest {
    /**
     * Activity controllers opened in setUp; after each test they are closed in reverse order of
     * opening.
     */
    private val pages = mutableListOf<AutoCloseable>()

    @After
    fun closePages() = pages.asReversed().forEach { it.close() }
    private lateinit var repo: PayRepo

    @Before
    fun setUp() {
        // Another test class may have pointed the API elsewhere since this one started.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, baseUrl)
        // Both the server tables and the fake store's products are reset, so a price one test adds
        // cannot leak into the next.
        server.store.clear()
        b_2.TestStore.reset()
        // PayManager needs an application context, so an Activity is built and set up; its
        // controller goes into pages for teardown.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().also { pages += it }.get()
        PayManager.initialize(activity.applicationContext, PayConfig("u1", "US", "US", true, GiftTabConfig("pk_test"), PayAbTestConfig()))
        repo = koinApplication { modules(ProductsModule.module) }.koin.get()
        val product = mapOf("id" to "gold_100", "name" to "100", "price" to "$1.20", "sku_type" to 1, "sku_count" to 100)
        server.table("pays:gold_coin_page")["1"] = mapOf("name" to "Google Pay", "pay_method" to "google_pay", "default" to true, "products" to listOf(product))
        server.table("pays:gold_coin_page")["2"] = mapOf("name" to "Card", "pay_method" to "card", "products" to listOf(product))
    }

    @Test
    fun storePricesReplaceTheServerPriceOfGooglePayProducts() {
        // Once the store knows gold_100 with its own price string, the first method's product is
        // expected to show that string while the card method keeps the server's "$1.20".
        b_2.TestStore.products["gold_100"] = m_2("gold_100", BillingClient.ProductType.INAPP, listOf(m_2.b_2("US$0.99", 990_000L, "USD")))
        val methods = (products() as PayState.Success).payMethods
        // The methods are expected to keep the server's order.
        assertEquals(listOf("google_pay", "card"), methods.map { it.payMethod })
        assertEquals("US$0.99", methods[0].products!!.single().price)
        assertEquals("$1.20", methods[1].products!!.single().price)
    }

    @Test
    fun productsTheStoreDoesNotKnowKeepTheServerPrice() {
        // Nothing is added to the fake store here, so the server's price and sku count pass
        // through unchanged.
        val methods = (products() as PayState.Success).payMethods
        assertEquals("$1.20", methods[0].products!!.single().price)
        assertEquals(100, methods[0].products!!.single().sku.count)
    }

    @Test
    fun theFirstRechargeOfferShowsTheStorePriceOfItsDefaultMethod() {
        // Only gold_300 is known to the store, and both methods of the offer point at it.
        b_2.TestStore.products["gold_300"] = m_2("gold_300", BillingClient.ProductType.INAPP, listOf(m_2.b_2("US$0.99", 990_000L, "USD")))
        val inStore = mapOf("id" to "gold_300", "price" to "$1.50", "sku_type" to 1, "sku_count" to 300)
        // The default method is also marked hidden, which drives the default check below.
        server.table("first_recharge").putAll(mapOf(
            "promo_title" to "-50%", "display_price" to "$2.00", "final_price" to "$0.99", "acivity_countdown" to 3600,
            "product" to mapOf("name" to "300", "price" to "$0.99", "sku_type" to 1, "sku_count" to 300, "pay_methods" to listOf(
                mapOf("name" to "Google Pay", "pay_method" to "google_pay", "is_hide" to true, "default" to true, "product" to inStore),
                mapOf("name" to "Card", "pay_method" to "card", "product" to inStore)
            ))
        ))
        val offer = (await { repo.getOrderDetail("session-1") } as FirstRechargePopupState.FirstRechargePopupReady).uiData
        assertEquals("-50%", offer.discountDesc)
        // The "US$" form shows the value came from the store, because none of the server's price
        // strings have it.
        assertEquals("US$0.99", offer.product!!.currencyPrice)
        // A hidden method loses its default; the first visible one takes it.
        assertEquals(listOf(false, true), offer.product!!.payMethods!!.map { it.default })
        assertEquals(300, offer.product!!.sku.count)

        // Without a product, the offer is expected to be hidden rather than reported as an error.
        server.table("first_recharge").remove("product")
        assertEquals(FirstRechargePopupState.FirstRechargePopupHidden, await { repo.getOrderDetail("session-1") })
    }

    /**
     * The product list is fetched through submitWithdraw with the page key gold_coin_page, which
     * matches the seeded pays:gold_coin_page table.
     */
    private fun products(): PayState = await { repo.submitWithdraw("gold_coin_page", "", null) }

    /** Runs a call of the repository off the main looper, which the store answers on. */
    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class, kotlinx.coroutines.DelicateCoroutinesApi::class)
    private fun <T> await(call: suspend () -> T): T {
        // The call runs on IO so that this thread stays free to drive the looper; blocking it here
        // would stall the very queue the store's answer needs.
        val result = GlobalScope.async(Dispatchers.IO) { call() }
        // After ten seconds getCompleted throws IllegalStateException if the call is still
        // running, so the test fails instead of hanging.
        val deadline = System.currentTimeMillis() + 10_000
        while (!result.isCompleted && System.currentTimeMillis() < deadline) {
            // idle() runs every task posted to the main looper, including the store's callbacks;
            // the short sleep then lets the IO side make progress.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result.getCompleted()
    }

    companion object {
        private val server = StubServer()
        /**
         * startServer only records the URL, and setUp publishes it before each test.
         */
        private lateinit var baseUrl: String

        @BeforeClass
        @JvmStatic
        fun startServer() {
            baseUrl = server.start()
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            server.stop()
            System.clearProperty(ApiClient.BASE_URL_PROPERTY)
            ApiClient.reset()
        }
    }
}
