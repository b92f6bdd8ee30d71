/*
 * Tests the recharge-record repository, resolved as TaskRepo from ProductsModule, against a
 * StubServer that the class shares. Each test clears the store, seeds orders through order, then
 * asks for a page of one category or for an appeal entry and checks the state that comes back. The
 * tests cover filtering by category, the next position reported with a page, the failure when
 * pages run out, and the appeal page URL or the server's error.
 */
package app.products.repo

import app.products.di.ProductsModule
import kotlinx.coroutines.runBlocking
import network.ApiClient
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.koin.dsl.koinApplication
import recharge.H5PageState
import recharge.RechargeRecordState
import stubs.server.StubServer

/** The recharge records list and its appeal entry, through the part's Koin module against the stub server. */
class RechargeRecordRepoImplTest {
    private lateinit var repo: TaskRepo

    @Before
    fun setUp() {
        server.store.clear()
        repo = koinApplication { modules(ProductsModule.module) }.koin.get()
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

    /**
     * Keys are zero-padded to three digits so that they compare as strings in number order, e.g.
     * "002" before "010"; each order gets trade number T<no> and status 1.
     */
    private fun order(no: Int, category: String) {
        server.table("recharge_orders")["%03d".format(no)] =
            mapOf("out_trade_no" to "T$no", "title" to "coins $no", "category" to category, "status" to 1)
    }

    @Test
    fun listsTheRecordsOfACategoryWithTheNextPage() = runBlocking {
        order(1, "gold")
        order(2, "bean")
        // Page 1 of "gold": only T1 is gold, and the reported position is expected to be 2.
        val state = repo.getTaskList(1, "gold", 0)
        assertTrue(state is RechargeRecordState.Success)
        state as RechargeRecordState.Success
        assertEquals(listOf("T1"), state.response.list?.map { it.out_trade_no })
        assertEquals(2, state.position)
    }

    @Test
    fun emptyPagesAreSkippedWhileAttemptsRemainThenFail() = runBlocking {
        (1..21).forEach { order(it, if (it == 21) "gold" else "bean") }
        // page 1 of "gold" holds the one record; page 2 is empty and the last page
        assertTrue(repo.getTaskList(2, "gold", 3) is RechargeRecordState.Failure)
        // A category with no orders at all is also expected to fail, not to return an empty
        // success.
        assertTrue(repo.getTaskList(1, "none", 0) is RechargeRecordState.Failure)
    }

    @Test
    fun appealEntryOpensItsPageOrReportsTheServerError() = runBlocking {
        // Only "gold" has an entry, so "bean" is expected to come back as an H5PageError that
        // carries the server's message.
        server.table("order_appeal_entry")["gold"] = "https://help.invalid/appeal"
        val open = repo.getTaskDetail("gold")
        assertTrue(open is H5PageState.H5PageOpen)
        assertEquals("https://help.invalid/appeal", (open as H5PageState.H5PageOpen).h5Url)
        val error = repo.getTaskDetail("bean")
        assertEquals("no appeal entry for bean", (error as H5PageState.H5PageError).message)
    }
}
