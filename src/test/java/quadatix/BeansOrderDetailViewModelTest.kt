/*
 * Checks that BeansOrderDetailViewModel moves from Loading to Success for an order created through
 * GoldBeanOrderApi, and to Error for an id the stub does not know. The class shares one StubServer
 * started in startServer, and its address is put back into ApiClient.BASE_URL_PROPERTY before each
 * test. waitFor idles the main looper until the view model leaves Loading.
 */
package quadatix

import android.os.Looper
import app.products.di.ProductsModule
import app.quadatix.BeansOrderDetailUiState
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import kotlinx.coroutines.runBlocking
import network.ApiClient
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.parameter.parametersOf
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import quadatix.sell.GoldBeanOrderApi
import stubs.server.StubServer

/** The bean order page: an open order shows its amount and the open order's button. */
@RunWith(RobolectricTestRunner::class)
class BeansOrderDetailViewModelTest {

    @Before
    fun pointTheApiAtThisServer() {
        System.setProperty(ApiClient.BASE_URL_PROPERTY, baseUrl)
    }

    @Test
    fun anOpenOrderShowsItsAmountAndButtonAndAnUnknownOneAnError() {
        val app = RuntimeEnvironment.getApplication()
        AppContextHolder.initialize(app, StorageConfig())
        server.store.clear()
        val koin = koinApplication { modules(ProductsModule.module) }.koin
        // The order is created on the stub first, so its order_id can be passed as the view
        // model's parameter.
        val orderId = runBlocking { koin.get<GoldBeanOrderApi>().createOrderWithChannel("s1", 500, "")!!.order_id }

        val viewModel = koin.get<BeansOrderDetailViewModel> { parametersOf(orderId) }
        waitFor { viewModel.detailFlow.value !is BeansOrderDetailUiState.Loading }
        val order = (viewModel.detailFlow.value as BeansOrderDetailUiState.Success).data
        assertEquals(500L, order.count)
        // A newly created order has status 1, whose button text is order_status_1_button.
        assertEquals(app.getString(com.pelvinix.ixradex.R.string.order_status_1_button), order.buttonStr)

        // The store was cleared and only one order was created, so orderId + 1 is unknown to the
        // stub.
        val unknown = koin.get<BeansOrderDetailViewModel> { parametersOf(orderId + 1) }
        waitFor { unknown.detailFlow.value !is BeansOrderDetailUiState.Loading }
        assertTrue(unknown.detailFlow.value is BeansOrderDetailUiState.Error)
    }

    private fun waitFor(done: () -> Boolean) {
        // Polls every 10 ms for at most 10 seconds, idling the main looper each round. If the
        // condition still fails at the end, assertTrue fails the test.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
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
