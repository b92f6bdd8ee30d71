/*
 * Checks LiveRelationStageDataSourceImpl against a StubServer started for each test. The base URL
 * goes into a system property before the API is created. After each test the property is cleared
 * and ApiClient is reset, so no later test reuses this server's client.
 */
package datasource

import kotlinx.coroutines.runBlocking
import network.ApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import stubs.server.StubServer

class LiveRelationStageDataSourceImplTest {

    private val server = StubServer()
    private lateinit var dataSource: LiveRelationStageDataSource

    @Before
    fun setUp() {
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
        dataSource = LiveRelationStageDataSourceImpl(ApiClient.create(LiveRelationStageApi::class.java))
    }

    @After
    fun tearDown() {
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        ApiClient.reset()
    }

    @Test
    fun readsTheRoomsFreeCardsAndSwitchesAutoInviteOnTheServer() = runBlocking {
        // Seeds three free cards for room 12.
        server.table("free_cards")["12"] = 3

        assertEquals(3, dataSource.getMemberExt(12, 34, 2)?.freeCardCount)
        assertTrue(dataSource.switchAutoInvite(12, 34, 2, 5, 1))
        // The server stores the switch under a key built from the first and fourth arguments.
        assertEquals(1, server.table("auto_invite")["12/5"])
    }

    @Test
    fun aRefusalOrNoServerGivesFalseAndNull() = runBlocking {
        // With room 0, the server refuses the switch and the call returns false.
        assertFalse(dataSource.switchAutoInvite(0, 34, 2, 5, 1))

        // Once the server is stopped, requests fail. The data source then returns null and false
        // instead of throwing.
        server.stop()
        assertNull(dataSource.getMemberExt(12, 34, 2))
        assertFalse(dataSource.switchAutoInvite(12, 34, 2, 5, 1))
    }
}
