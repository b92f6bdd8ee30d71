/*
 * Drives PayDataSource.pay from a Robolectric activity through to the stub's pay_orders and wallet
 * tables. Each test sets b_2.TestStore.products and purchaseOutcome to choose the case. The
 * StubServer is shared by the whole class: startServer starts it once, and setUp puts its address
 * back into ApiClient.BASE_URL_PROPERTY and clears its store. setUp also resets TestStore, seeds
 * the gold_100 recharge product, initialises PayManager and takes the data source from a fresh
 * Koin application of ProductsModule.
 */
package products.datasource

import android.app.Activity
import android.os.Looper
import app.pay.config.GiftTabConfig
import app.pay.config.PayAbTestConfig
import app.pay.config.PayConfig
import app.products.di.ProductsModule
import app.store2.ProductBean
import app.store2.RechargeState
import app.store2.Sku
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.ExperimentalCoroutinesApi
import n7.b_2
import n7.m_2
import network.ApiClient
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import pay.PayManager
import payment.PayError
import stubs.server.StubServer

/**
 * Buying gold with Google Play through the part's PayDataSource, PayManager and the Google pay
 * module, against the billing stand-in and the stub server's order and verify endpoints.
 */
@RunWith(RobolectricTestRunner::class)
class PayDataSourceImplTest {
    private lateinit var activity: Activity
    private lateinit var dataSource: PayDataSource
    /**
     * The id gold_100 matches the id seeded in recharge_products and in TestStore.products.
     */
    private val product = ProductBean("gold_100", "100 gold", "US$0.99", Sku(1, 100), default = true, bonusIcon = null, currencyPrice = null, icon = "")

    @Before
    fun setUp() {
        // Another test class may have pointed the API elsewhere since this one started.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, baseUrl)
        server.store.clear()
        b_2.TestStore.reset()
        server.table("recharge_products")["gold_100"] = mapOf("id" to "gold_100", "sku_count" to 100)
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        PayManager.initialize(activity.applicationContext, PayConfig("u1", "US", "US", true, GiftTabConfig("pk_test"), PayAbTestConfig()))
        dataSource = koinApplication { modules(ProductsModule.module) }.koin.get()
        Thread.sleep(600) // the pay module refuses a second tap within 500 ms
    }

    @Test
    fun aPurchaseStaysUnpaidByDefault() {
        // Unknown to the store: no price, or (priced from an earlier query) no product to buy.
        val state = pay() as RechargeState.RechargeResult
        // Each refusal in this class is read from RechargeResult.retryCount, which is compared
        // with an error code.
        assertTrue(state.retryCount in setOf(PayError.PriceInfoMissing.code, PayError.GoogleProductQueryFailed().code))
        // Removes the order, if any, left by the first attempt, so that single() below sees only
        // the next one.
        server.table("pay_orders").clear()

        // Known to the store, but the store never completes a purchase on its own.
        b_2.TestStore.products["gold_100"] = goldInStore()
        // Waits past the 500 ms guard again, because the first pay() in this test counts as a tap.
        Thread.sleep(600)
        val refused = pay() as RechargeState.RechargeResult
        // The refusal comes back as the code mapped from BILLING_UNAVAILABLE. The stub's order
        // stays created and the wallet gets no gold.
        assertEquals(PayError.toErrorCode(BillingClient.BillingResponseCode.BILLING_UNAVAILABLE), refused.retryCount)
        assertEquals("created", (server.table("pay_orders").values.single() as Map<*, *>)["state"])
        assertEquals(null, server.table("wallet")["gold_count"])
    }

    @Test
    fun aPurchaseTheTestCompletesIsOrderedVerifiedAndCredited() {
        b_2.TestStore.products["gold_100"] = goldInStore()
        b_2.TestStore.purchaseOutcome = Purchase.PurchaseState.PURCHASED

        val state = pay() as RechargeState.RechargeDone
        assertTrue(state.enabled)
        // The wallet gains 100 gold and the order moves from created to consumed.
        assertEquals(100L, server.table("wallet")["gold_count"])
        assertEquals("consumed", (server.table("pay_orders").values.single() as Map<*, *>)["state"])
    }

    @Test
    fun aPendingPurchaseEndsWithoutCredit() {
        b_2.TestStore.products["gold_100"] = goldInStore()
        b_2.TestStore.purchaseOutcome = Purchase.PurchaseState.PENDING

        val state = pay() as RechargeState.RechargeDone
        // A pending purchase ends as RechargeDone with enabled false, and the order stays created.
        assertEquals(false, state.enabled)
        assertEquals(null, server.table("wallet")["gold_count"])
        assertEquals("created", (server.table("pay_orders").values.single() as Map<*, *>)["state"])
    }

    @Test
    fun aSecondTapWithinHalfASecondIsRefused() {
        // The result of this first call is ignored; the call only opens the 500 ms window.
        pay()
        val refused = pay() as RechargeState.RechargeResult
        assertEquals(PayError.ClickTooFast.code, refused.retryCount)
    }

    private fun goldInStore() = m_2("gold_100", BillingClient.ProductType.INAPP, listOf(m_2.b_2("US$0.99", 990_000L, "USD")))

    @OptIn(ExperimentalCoroutinesApi::class, kotlinx.coroutines.DelicateCoroutinesApi::class)
    private fun pay(): RechargeState {
        // pay runs on an IO thread so that this thread can keep idling the main looper every 10
        // ms. The loop stops when the result arrives or after 10 seconds, and getCompleted throws
        // if the call never finished.
        val result = GlobalScope.async(Dispatchers.IO) {
            dataSource.pay(activity, "Google Pay", "google_pay", "session-1", product, false)
        }
        val deadline = System.currentTimeMillis() + 10_000
        while (!result.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result.getCompleted()
    }

    companion object {
        /**
         * One server serves the whole class; setUp clears its store instead of restarting it.
         */
        private val server = StubServer()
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
