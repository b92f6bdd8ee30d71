/*
 * Tests that SvipViewModel loads the member's SVIP info by itself once it is created, with no call
 * from the test, against a StubServer that the class shares. The test seeds svip_info, builds a
 * view model from ProductsModule and waits for svipInfo. It then empties the table, builds a
 * second view model and waits for popupState to report Error while svipInfo stays null.
 */
package app.svip

import android.os.Looper
import app.products.di.ProductsModule
import recharge.SvipState
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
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
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/** The SVIP card: the member's level and keep progress, loaded from the server when the page opens. */
@RunWith(RobolectricTestRunner::class)
class SvipViewModelTest {

    @Before
    fun pointTheApiAtThisServer() {
        System.setProperty(ApiClient.BASE_URL_PROPERTY, baseUrl)
    }

    @Test
    fun theCardShowsTheMembersLevelOrTheServersError() {
        server.store.clear()
        server.table("svip_info").putAll(mapOf("current_level" to 3, "amount" to 1200, "keep_current" to 40, "keep_total" to 100))
        val viewModel = koinApplication { modules(ProductsModule.module) }.koin.get<SvipViewModel>()
        // Nothing here starts the load, so it has to begin when the view model is created; waitFor
        // pumps the main looper until the value arrives.
        waitFor { viewModel.svipInfo.value != null }
        assertEquals(3, viewModel.svipInfo.value!!.current_level)
        assertEquals(40, viewModel.svipInfo.value!!.keep_current)

        // A new view model is needed because the first one has already loaded; with the table
        // emptied, this one is expected to report Error.
        server.table("svip_info").clear()
        val failed = koinApplication { modules(ProductsModule.module) }.koin.get<SvipViewModel>()
        // first() reads the current popup state, and runBlocking is needed because waitFor takes a
        // plain lambda.
        waitFor { runBlocking { failed.popupState.first() } is SvipState.Error }
        assertEquals(null, failed.svipInfo.value)
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        // A timed-out wait fails at this point rather than at the assertions that follow.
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
