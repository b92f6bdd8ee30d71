/*
 * Tests DecorationStoreViewModel from ProductsModule against a StubServer that the class shares.
 * It seeds one frame costing 300 gold and a wallet of 500 gold, loads the frame category and waits
 * for the loaded state. It then sends the frame to a friend and waits for the toast event. A
 * second identical send is expected to leave both the wallet and the sent table unchanged. waitFor
 * pumps the main looper until a condition holds or ten seconds pass, then asserts the condition.
 */
package app.store

import android.os.Looper
import app.products.di.ProductsModule
import app.quadatix.DecorationStoreToastEvent
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import app.store2.StoreUiState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import network.ApiClient
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/** The decoration store: a category's decorations, and sending one to a friend paid in gold. */
@RunWith(RobolectricTestRunner::class)
class DecorationStoreViewModelTest {

    @OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    @Before
    fun pointTheApiAtThisServer() {
        // startServer only records the URL; it is published here before each test.
        System.setProperty(ApiClient.BASE_URL_PROPERTY, baseUrl)
    }

    @Test
    fun aCategoryListsItsDecorationsAndSendingOneChargesTheWallet() {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        server.store.clear()
        // expire_day 7 with unit "d" is expected to show as "7d".
        server.table("decorations:frame")["1"] = mapOf(
            "product_id" to 7, "name" to "Golden frame", "price" to 300, "expire_day" to 7, "expire_unit" to "d", "isDiamond" to false
        )
        // 500 gold covers one 300-gold frame and leaves 200.
        server.table("wallet")["gold_count"] = 500
        val viewModel = koinApplication { modules(ProductsModule.module) }.koin.get<DecorationStoreViewModel>()

        viewModel.loadStoreList("frame")
        waitFor { viewModel.observeProduct("frame").value is StoreUiState.StoreUiLoaded }
        val item = (viewModel.observeProduct("frame").value as StoreUiState.StoreUiLoaded).items.single()
        assertEquals("Golden frame", item.name)
        assertEquals("7d", item.expireText)

        // The collector starts on IO before the send, and the sleep gives it time to subscribe so
        // the toast is not emitted before anyone is listening.
        val toast = GlobalScope.async(Dispatchers.IO) { viewModel.messagesFlow().first() }
        Thread.sleep(100)
        viewModel.sendDecorationProduct("frame", "friend-1", 7, 1)
        waitFor { toast.isCompleted }
        assertEquals("frame", (toast.getCompleted() as DecorationStoreToastEvent).category)
        // 500 - 300 = 200, which the server stores as a Long.
        assertEquals(200L, server.table("wallet")["gold_count"])

        viewModel.sendDecorationProduct("frame", "friend-1", 7, 1)
        // No event is awaited for the repeat send, so a fixed pause lets any request finish before
        // the check that nothing changed.
        Thread.sleep(500)
        assertEquals(200L, server.table("wallet")["gold_count"])
        // Still one record, so no second send was recorded.
        assertEquals(1, server.table("decorations_sent").size)
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // Asserting after the loop makes a timeout fail here, instead of later with a confusing
        // cast.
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
