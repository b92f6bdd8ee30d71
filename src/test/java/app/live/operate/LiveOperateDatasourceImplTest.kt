/*
 * Seeds one banner row under position 1001 in the operate_positions table on StubSession's server.
 * It then reads the row back through the LiveOperateDatasource that KoinManager provides, checking
 * a Success for the seeded position and Empty for a position with no row.
 */
package app.live.operate

import koin.bootstrap.KoinManager
import kotlinx.coroutines.runBlocking
import operate.LiveOperateResult
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.StubSession

@RunWith(RobolectricTestRunner::class)
class LiveOperateDatasourceImplTest {
    @get:Rule
    val session = StubSession(koin = false, token = null)
    private val server = session.server

    @Test
    fun readsTheRoomsBanners() = runBlocking {
        server.table("operate_positions")["1001"] = listOf(mapOf("img_url" to "https://img/1.png", "h5_url" to "https://h5/1"))
        val datasource = KoinManager.get().get<LiveOperateDatasource>()

        // The second argument, 1001, is the key the banner was stored under, and each banner's
        // imgUrl comes from img_url.
        val banners = datasource.liveOperate("1002", "1001", 1) as LiveOperateResult.Success
        assertEquals(listOf("https://img/1.png"), banners.data.map { it.imgUrl })
        // A key with no row, 1003, gives the shared Empty object rather than an empty Success.
        assertSame(LiveOperateResult.Empty, datasource.liveOperate("1004", "1003", 1))
    }
}
