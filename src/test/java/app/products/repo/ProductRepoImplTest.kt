package app.products.repo

import android.app.Activity
import app.pay.config.GiftTabConfig
import app.pay.config.PayAbTestConfig
import app.pay.config.PayConfig
import app.products.di.ProductsModule
import app.store2.PayState
import com.android.billingclient.api.BillingClient
import android.os.Looper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import n7.b_2
import n7.m_2
import network.ApiClient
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
    private lateinit var repo: PayRepo

    @Before
    fun setUp() {
        server.store.clear()
        b_2.TestStore.reset()
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        PayManager.initialize(activity.applicationContext, PayConfig("u1", "US", "US", true, GiftTabConfig(""), PayAbTestConfig()))
        repo = koinApplication { modules(ProductsModule.module) }.koin.get()
        val product = mapOf("id" to "gold_100", "name" to "100", "price" to "$1.20", "sku_type" to 1, "sku_count" to 100)
        server.table("pays:gold_coin_page")["1"] = mapOf("name" to "Google Pay", "pay_method" to "google_pay", "default" to true, "products" to listOf(product))
        server.table("pays:gold_coin_page")["2"] = mapOf("name" to "Card", "pay_method" to "card", "products" to listOf(product))
    }

    @Test
    fun storePricesReplaceTheServerPriceOfGooglePayProducts() {
        b_2.TestStore.products["gold_100"] = m_2("gold_100", BillingClient.ProductType.INAPP, listOf(m_2.b_2("US$0.99", 990_000L, "USD")))
        val methods = (products() as PayState.Success).payMethods
        assertEquals(listOf("google_pay", "card"), methods.map { it.payMethod })
        assertEquals("US$0.99", methods[0].products!!.single().price)
        assertEquals("$1.20", methods[1].products!!.single().price)
    }

    @Test
    fun productsTheStoreDoesNotKnowKeepTheServerPrice() {
        val methods = (products() as PayState.Success).payMethods
        assertEquals("$1.20", methods[0].products!!.single().price)
        assertEquals(100, methods[0].products!!.single().sku.count)
    }

    /** The list as the purchase screen asks for it; the store answers on the main looper. */
    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class, kotlinx.coroutines.DelicateCoroutinesApi::class)
    private fun products(): PayState {
        val result = GlobalScope.async(Dispatchers.IO) { repo.submitWithdraw("gold_coin_page", "", null) }
        val deadline = System.currentTimeMillis() + 10_000
        while (!result.isCompleted && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return result.getCompleted()
    }

    companion object {
        private val server = StubServer()

        @BeforeClass
        @JvmStatic
        fun startServer() {
            System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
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
