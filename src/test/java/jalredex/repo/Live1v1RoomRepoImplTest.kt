/*
 * Exercises the 1v1 room repository, resolved from KoinManager, against rows in the stub server's
 * tables. setUp seeds a price row under "31". The first test reads that price back, then runs
 * callOperate with operation 1 and then 2, and checks the live's status after each. The second
 * test seeds play positions and checks which overlay state gameList picks.
 */
package jalredex.repo

import koin.bootstrap.KoinManager
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import result2.ResultState
import testing.StubSession
import ui.overlay.ListOverlayState

@RunWith(RobolectricTestRunner::class)
class Live1v1RoomRepoImplTest {
    @get:Rule
    val session = StubSession(koin = false, token = null)
    private val server = session.server

    @Before
    fun setUp() {
        // The row is keyed by the same "31" string that get1v1Price and callOperate receive. The
        // values 60 and 2 are what the assertions read back through the bean's camel-case
        // properties.
        server.table("call_prices")["31"] = mapOf("video_1v1_price" to 60, "audio_1v1_price" to 30, "male_experience_card_num" to 2)
    }

    @Test
    fun opensAPrivateCallReadsItsPriceAndChecksTheLive() = runBlocking {
        val repo = KoinManager.get().get<Live1v1RoomRepo>()
        val price = repo.get1v1Price(1, "31")
        assertEquals(60, price?.video1v1Price)
        assertEquals(2, price?.maleExperienceCardNum)

        val call = repo.callOperate("31", 121, 1) as ResultState.Success
        // The live_id from the Success result is the key checkLivingStatus looks up, so it is
        // captured before the call is operated on again.
        val liveId = call.result!!.live_id.toString()
        assertTrue(repo.checkLivingStatus(liveId)!!.isSuccess())

        assertTrue(repo.callOperate("31", 121, 2) is ResultState.Success)
        assertFalse(repo.checkLivingStatus(liveId)!!.isSuccess())
        // A repeated operation 2 on the same call comes back as a Fail whose code is 404, not as
        // an exception.
        assertEquals(404, (repo.callOperate("31", 121, 2) as ResultState.Fail).code)
    }

    @Test
    fun theGameListShowsOnlyWhenAGroupHoldsAGame() = runBlocking {
        // Only the first group holds a non-empty list. The row is stored under "1001", the first
        // argument of the call that yields GameList; 1003 has no row and yields HideList.
        server.table("play_positions")["1001"] = listOf(mapOf("title" to "Games", "list" to listOf(mapOf<String, Any>())), mapOf("title" to "Empty"))
        val repo = KoinManager.get().get<Live1v1RoomRepo>()
        assertSame(ListOverlayState.GameList, repo.gameList(1001, 1002, 1))
        assertSame(ListOverlayState.HideList, repo.gameList(1003, 1004, 1))
        // "32" has no price row, so get1v1Price gives null instead of failing.
        assertNull(repo.get1v1Price(1, "32"))
    }
}
