/*
 * Tests the all-members and on-mic view models against one seeded room, which holds a host on a
 * video mic and a guest whose mic type is "audience". Member lists are read from each model's
 * members flow, skipping nulls. The results of gag and kickOut are read from the message flow and
 * from the stub server's tables.
 */
package live.room.stage

import com.pelvinix.ixradex.R
import koin.bootstrap.KoinManager
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testing.StubSession

@RunWith(RobolectricTestRunner::class)
class RoomUsersViewModelTest {
    @get:Rule
    val session = StubSession(koin = false, token = null)
    private val server = session.server

    @Before
    fun setUp() {
        server.table("live_rooms")["1001"] = mutableMapOf<String, Any?>(
            "room_id" to 1001L, "live_id" to 1002L, "status" to "living",
            "live_members" to mutableListOf(
                mapOf("id" to "7", "nickname" to "Host", "mic_type" to "video"),
                mapOf("id" to "8", "nickname" to "Guest", "mic_type" to "audience")
            )
        )
    }

    @Test
    fun listsTheRoomsMembersAndGagsOneFromTheApp() = runBlocking {
        val koin = KoinManager.get()
        val all = koin.get<RoomAllUsersViewModel>()
        all.loadMembersList(1001, 1002, 1, 1)
        // The all-members list keeps the row's order: Host, then Guest.
        assertEquals(listOf("Host", "Guest"), withTimeout(5000) { all.members.filterNotNull().first() }.map { it.nickname })

        val onMic = koin.get<RoomMicUsersViewModel>()
        onMic.loadMembersList(1001, 1002, 1, 1)
        // Only "7", the member on a video mic, is listed; "8", of type "audience", is not.
        assertEquals(listOf("7"), withTimeout(5000) { onMic.members.filterNotNull().first() }.map { it.id })

        // UNDISPATCHED runs the collector until it suspends in first, so it is already subscribed
        // to message before gag runs. A tip emitted with no subscriber could otherwise be missed.
        val tip = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(5000) { all.message.first() } }
        all.gag(1001, 1002, targetId = "8", duration = 300)
        assertEquals(R.string.gag_tip, tip.await())
        // The stub records the gag under "roomId/targetId" as a Long, so duration 300 for member 8
        // in room 1001 lands at "1001/8".
        assertEquals(300L, server.table("gags")["1001/8"])
    }

    @Test
    fun kickingOutRemovesTheMemberAndAnUnknownMemberGivesNoTip() = runBlocking {
        val all = KoinManager.get().get<RoomAllUsersViewModel>()
        val tip = async(start = CoroutineStart.UNDISPATCHED) { withTimeout(5000) { all.message.first() } }
        // "9" is not in the room; "8" is the guest seeded in setUp.
        all.kickOut(1001, 1002, null, "9", null)
        all.kickOut(1001, 1002, null, "8", null)

        assertEquals(R.string.kick_out_tip, tip.await())
        @Suppress("UNCHECKED_CAST")
        val left = (server.table("live_rooms")["1001"] as Map<String, Any?>)["live_members"] as List<Map<String, Any?>>
        assertEquals(listOf("7"), left.map { it["id"] })
        assertFalse(server.table("gags").containsKey("1001/9"))
    }
}
