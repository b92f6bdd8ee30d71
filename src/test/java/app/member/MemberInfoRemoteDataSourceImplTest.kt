/*
 * Calls MemberInfoRemoteDataSourceImpl against the StubSession's server, using fetchWhenLogin with
 * a seeded token and with none, and getWeldaNexEntrance over the collect_hall table. setUp
 * registers token-7 as belonging to member 7 and stores member 7's profile, which both tests read.
 */
package app.member

import app.model.MemberInfoFetchResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testing.StubSession

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class MemberInfoRemoteDataSourceImplTest {
    @get:Rule
    val session = StubSession(koin = false, token = null)
    private val server = session.server

    @Before
    fun setUp() {
        server.table("tokens")["token-7"] = "7"
        server.table("members")["7"] = mapOf("id" to "7", "nickname" to "Seven", "intro" to "hello", "region_code" to "EG")
    }

    @Test
    fun fetchesTheSignedInMemberWithItsToken() = runBlocking {
        val source = MemberInfoRemoteDataSourceImpl()
        // token-7 maps to member 7 in the tokens table, so member 7's profile comes back.
        val fetched = source.fetchWhenLogin("token-7", "7", "login")
        assertTrue(fetched.success)
        assertEquals("Seven", fetched.data?.nickname)
        assertEquals("EG", fetched.data?.region_code)

        // Without a token the fetch fails with the message not signed in and no data.
        val refused = source.fetchWhenLogin(null, "7", "login")
        assertFalse(refused.success)
        assertNull(refused.data)
        assertEquals("not signed in", refused.message)
    }

    @Test
    fun honourWallEntrancesCarryTheTargetAndSourceUnlessTheSchemaHasThem() = runBlocking {
        // Three entries cover the schema rewrite: one with a query, one without, and one that
        // already names a target_id.
        server.table("collect_hall")["7"] = listOf(
            mapOf("name" to "Gifts", "current_count" to 3, "schema" to "app://hall?tab=1", "collect_type" to 5),
            mapOf("name" to "Medals", "current_count" to 1, "schema" to "app://medals"),
            mapOf("name" to "Own", "schema" to "app://own?target_id=9")
        )
        val result = MemberInfoRemoteDataSourceImpl().getWeldaNexEntrance("7", "live_room") as MemberInfoFetchResult.Success
        assertEquals(
            listOf("app://hall?tab=1&target_id=7&source=live_room&half=1", "app://medals?target_id=7&source=live_room&half=1", "app://own?target_id=9"),
            result.data.map { it.schema }
        )
        // collect_type comes back as type and current_count as count.
        assertEquals(5, result.data[0].type)
        assertEquals(3, result.data[0].count)

        // Member 8 has no collect_hall row, which yields an Error rather than a Success.
        assertEquals(MemberInfoFetchResult.Error(""), MemberInfoRemoteDataSourceImpl().getWeldaNexEntrance("8", "profile"))
    }
}
