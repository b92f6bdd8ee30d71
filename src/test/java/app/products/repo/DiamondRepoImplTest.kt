/*
 * Tests the diamond repository from ProductsModule against a StubServer that the class shares.
 * setUp clears the store, resolves a new repo and seeds one exchange product that costs 50
 * diamonds for 100 gold. The tests list the product, exchange it and read the wallet back from the
 * server table to check the balances moved. They also check how a short wallet, an unknown product
 * id and the withdraw switch come back as states.
 */
package app.products.repo

import app.products.di.ProductsModule
import app.store2.DiamondState
import app.store2.PaymentState
import app.store2.WithDrawState
import kotlinx.coroutines.runBlocking
import network.ApiClient
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.koin.dsl.koinApplication
import stubs.server.StubServer

/** Exchanging diamonds for gold, through the part's Koin module against the stub server. */
class DiamondRepoImplTest {
    private lateinit var repo: DiamondRepo

    @Before
    fun setUp() {
        server.store.clear()
        repo = koinApplication { modules(ProductsModule.module) }.koin.get()
        server.table("products:exchange")["d1"] =
            mapOf("id" to "d1", "name" to "100 gold", "price" to "50", "sku_type" to 1, "sku_count" to 100)
    }

    @Test
    fun exchangesTheListedProductForGold() = runBlocking {
        // 80 covers the 50-diamond price and leaves 30 after one exchange.
        server.table("wallet")["diamond_count"] = 80
        val diamonds = (repo.getDiamonds() as DiamondState.DiamondList).products
        assertEquals(listOf("d1"), diamonds.map { it.id })
        assertEquals(100, diamonds[0].sku.count)

        // A successful exchange is expected as PaymentEmpty, a state without data.
        assertEquals(PaymentState.PaymentEmpty, repo.exchangeDiamonds(diamonds[0]))
        // The server keeps counts as Long, so the expected values are 30L and 100L: 80 - 50 = 30
        // diamonds and 100 gold from one exchange.
        assertEquals(30L, server.table("wallet")["diamond_count"])
        assertEquals(100L, server.table("wallet")["gold_count"])
    }

    @Test
    fun tooFewDiamondsIsAFailureAndOtherErrorsAnError() = runBlocking {
        // No wallet row is seeded here, so the first exchange is expected to be refused, with the
        // server's message, as a PaymentFailure.
        val diamond = (repo.getDiamonds() as DiamondState.DiamondList).products[0]
        val failure = repo.exchangeDiamonds(diamond)
        assertEquals("not enough diamonds", (failure as PaymentState.PaymentFailure).message)
        // An id the server does not list is expected to give PaymentError, a separate state from a
        // refused payment.
        val unknown = repo.exchangeDiamonds(diamond.copy(id = "gone"))
        assertTrue(unknown is PaymentState.PaymentError)
    }

    @Test
    fun withdrawInfoShowsOnlyWhenOpen() = runBlocking {
        // With withdraw_info empty the state is Empty; only after is_open is set does Loaded come
        // back, with its title taken from exchange_title.
        assertEquals(WithDrawState.Empty, repo.getWithDrawState())
        server.table("withdraw_info").putAll(mapOf("is_open" to true, "exchange_title" to "Withdraw", "tip" to "daily", "is_host" to true))
        val loaded = repo.getWithDrawState() as WithDrawState.Loaded
        assertEquals("Withdraw", loaded.data.title)
        assertTrue(loaded.data.isHost)
    }

    companion object {
        // One server for the class: the API client keeps the base URL it first read.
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
