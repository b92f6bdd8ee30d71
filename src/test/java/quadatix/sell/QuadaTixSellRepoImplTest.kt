/*
 * Runs GoldBeanOrderApi, taken from a fresh Koin application of ProductsModule, against the stub's
 * coin_sellers, order and wallet tables. The tests list sellers, create an order, list and detail
 * it, confirm it once, and transfer beans. The third test builds QuadaTixSellRepoImpl on a BeanApi
 * aimed at a loopback port with no listener, to show how each call reports an unanswered request.
 * One StubServer serves the class; setUp restores its address and clears its store.
 */
package quadatix.sell

import app.products.di.ProductsModule
import app.quadatix.BeansOrderDetailState
import app.quadatix.QuadaTixOrdersState
import app.quadatix.QuadaTixSellersState
import kotlinx.coroutines.runBlocking
import network.ApiClient
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import products.datasource.BeanApi
import stubs.server.StubServer

/**
 * QuadaTix: gold-bean sellers, bean orders and transfers, through the part's Koin module. Its own
 * sandbox keeps the module's API singles from pointing at another test class's server.
 */
@RunWith(RobolectricTestRunner::class)
class QuadaTixSellRepoImplTest {
    private lateinit var repo: GoldBeanOrderApi

    @Before
    fun setUp() {
        // Another test class may have pointed the API elsewhere since this one started.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, baseUrl)
        server.store.clear()
        repo = koinApplication { modules(ProductsModule.module) }.koin.get()
    }

    @Test
    fun anOrderWithASellerIsListedDetailedAndConfirmedOnce() = runBlocking {
        // With no sellers at the stub, the list comes back as Error rather than as an empty
        // Success.
        assertTrue(repo.loadGoldBeanPackages() is QuadaTixSellersState.Error)
        server.table("coin_sellers")["1"] = mapOf("chat_id" to "s1")
        assertEquals(1, (repo.loadGoldBeanPackages() as QuadaTixSellersState.Success).resp.coin_seller_list!!.size)

        val order = repo.createOrderWithChannel("s1", 500, "fast please")!!
        // The stub names the conversation as the letter c followed by the order id.
        assertEquals("c${order.order_id}", order.conversation_id)
        // loadOrderPage(1, 1) must return exactly this one order, as single() requires.
        val listed = (repo.loadOrderPage(1, 1) as QuadaTixOrdersState.Success).data.list.single()
        assertEquals(500L, listed.count)
        val detail = (repo.loadOrderDetail(order.order_id) as BeansOrderDetailState.Success).data
        assertEquals(1, detail.status)

        // The first checkRefundable returns true and moves the status from 1 to 2; a second call
        // on the same order returns false.
        assertTrue(repo.checkRefundable(order.order_id))
        assertEquals(2, (repo.loadOrderDetail(order.order_id) as BeansOrderDetailState.Success).data.status)
        assertEquals(false, repo.checkRefundable(order.order_id))
        // An id that was never created gives Failure.
        assertTrue(repo.loadOrderDetail(404) is BeansOrderDetailState.Failure)
    }

    @Test
    fun aTransferTakesBeansFromTheWalletAndTooManyIsRefused() = runBlocking {
        server.table("wallet")["bean_count"] = 300
        // The 200-bean order leaves 100 of the 300 beans, and the returned count is also 100. A
        // second order for 200 exceeds that balance, so it comes back null and the wallet keeps
        // 100.
        assertEquals(100L, repo.createOrder("m2", 200)!!.count)
        assertNull(repo.createOrder("m2", 200))
        assertEquals(100L, server.table("wallet")["bean_count"])
    }

    @Test
    fun aRequestThatGetsNoAnswerIsReportedAsAFailure() = runBlocking {
        // A port of this machine's loopback address (where the stub servers listen) that nothing listens on.
        val loopback = java.net.InetAddress.getLoopbackAddress()
        // Binding port 0 lets the system pick a free port, and closing the socket at once leaves
        // nothing listening on it.
        val port = java.net.ServerSocket(0, 1, loopback).use { it.localPort }
        System.setProperty(ApiClient.BASE_URL_PROPERTY, "http://${loopback.hostAddress}:$port/")
        // Its own API: the module's single keeps the URL it was made with.
        val offline = QuadaTixSellRepoImpl(ApiClient.create(BeanApi::class.java))
        // An unanswered request gives Error with an empty message, null from createOrder and false
        // from checkRefundable.
        assertEquals("", (offline.loadGoldBeanPackages() as QuadaTixSellersState.Error).message)
        assertNull(offline.createOrder("m2", 200))
        assertEquals(false, offline.checkRefundable(1))
    }

    companion object {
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
