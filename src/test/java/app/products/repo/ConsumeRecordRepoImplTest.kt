/*
 * Tests the consume-record repository from ProductsModule against one StubServer that the whole
 * class shares. The companion starts the server once and publishes its URL as a system property
 * before any test runs. Each test clears the server store, resolves a new repo from a standalone
 * Koin application, seeds server tables and checks the mapped records. Teardown stops the server,
 * clears the property and resets ApiClient so the next class reads its own URL.
 */
package app.products.repo

import app.products.di.ProductsModule
import app.store2.MemberState
import consume.ConsumeType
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
import stubs.server.StubServer

/** The consume records and refund reason, through the part's Koin module against the stub server. */
@RunWith(RobolectricTestRunner::class)
class ConsumeRecordRepoImplTest {
    private lateinit var repo: ConsumeRecordRepo

    @Before
    fun setUp() {
        // The server outlives each test, so clearing first keeps rows seeded by the other test out
        // of this one.
        server.store.clear()
        // A standalone koinApplication, not startKoin, so no global Koin context is left between
        // tests.
        repo = koinApplication { modules(ProductsModule.module) }.koin.get()
    }

    @Test
    fun listsTheRecordsWithSignedCountsAndTheirColours() = runBlocking {
        // Only the gold table is seeded, so the DIAMOND query at the end is expected to come back
        // empty.
        val records = server.table("consume_records:gold")
        records["1"] = mapOf("detail_id" to 1, "title" to "recharge", "count" to "5", "time" to 10)
        records["2"] = mapOf("detail_id" to 2, "title" to "gift", "count" to "-3", "end_icon" to "https://img.invalid/g.png")
        records["3"] = mapOf("detail_id" to 3, "title" to "summary", "count" to null, "category" to "summary")
        val state = repo.getConsumeRecord(ConsumeType.GOLD, 1, 20)
        val items = (state as MemberState.MemberList).items
        // Counts are expected signed: "5" becomes "+5", "-3" stays as it is, and a null count
        // becomes "0".
        assertEquals(listOf("+5", "-3", "0"), items.map { it.count })
        assertEquals(listOf(1, 2, 3), items.map { it.rank })
        assertTrue(items[1].level != items[0].level) // a negative count has its own colour
        assertEquals("https://img.invalid/g.png", items[1].remark)
        // Only the row whose category is "summary" is expected to be flagged.
        assertEquals(listOf(false, false, true), items.map { it.online }) // the gold flow summary style
        assertTrue((repo.getConsumeRecord(ConsumeType.DIAMOND, 1, 20) as MemberState.MemberList).items.isEmpty())
    }

    @Test
    fun refundReasonIsNullWhenTheServerHasNone() = runBlocking {
        server.table("refund_reason")["7"] = "paid twice"
        assertEquals("paid twice", repo.getRefundReason(7))
        assertNull(repo.getRefundReason(8))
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
