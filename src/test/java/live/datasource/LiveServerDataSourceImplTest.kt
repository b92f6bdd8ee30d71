/*
 * Runs the live room data source against stub rows built by room(): room 1001, which is living,
 * and room 1003, which is free and has no members. The first test joins through the app's Koin
 * graph and checks the room repository. The second applies a mic operation and reads the seat back
 * through updateRoom. The third checks the waiting state of the free room and the error for a room
 * that has no row.
 */
package live.datasource

import app.live.room.RoomState
import app.live.room3.LiveRoomRepository
import koin.bootstrap.KoinManager
import com.obrovan.data.live.bean.LiveRoom
import com.obrovan.data.live.datasource.server.request.MicOperate
import kotlinx.coroutines.runBlocking
import livecore.ErrorStrings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.junit.Rule
import testing.StubSession

@RunWith(RobolectricTestRunner::class)
class LiveServerDataSourceImplTest {
    @get:Rule
    val session = StubSession(koin = false, token = null)
    private val server = session.server

    /**
     * room builds a mutable row whose ids derive from roomId. For 1001 it gives live_id 1002,
     * channel "live-1001" and chat room "chat-1001". Owner "7" is also the only live member, on a
     * video mic.
     */
    private fun room(roomId: Long, status: String) = mutableMapOf<String, Any?>(
        "room_id" to roomId, "live_id" to roomId + 1, "mode" to 1, "status" to status,
        "chat_room_id" to "chat-$roomId",
        "rtc_server" to mapOf("channel_id" to "live-$roomId", "access_token" to "rtc-$roomId"),
        "owner_member" to mapOf("id" to "7", "mic_type" to "video"),
        "live_members" to mutableListOf(mapOf("id" to "7", "mic_type" to "video"))
    )

    @Before
    fun setUp() {
        server.table("live_rooms")["1001"] = room(1001, "living")
        // The free room keeps its owner, but its member list is replaced with an empty one.
        server.table("live_rooms")["1003"] = room(1003, "free").apply { put("live_members", mutableListOf<Any>()) }
    }

    @Test
    fun joinsARoomTheServerHoldsAndTheRoomRepositorySeesIt() = runBlocking {
        // The app's Koin graph: one room data source, read by the room repository
        val koin = KoinManager.get()
        // The arguments 1002 and 1001 match the live_id and room_id of the seeded row. The cast to
        // Joined fails with a ClassCastException for any other state.
        val joined = koin.get<LiveDataSource>().joinRoom(LiveRoom(1, 1002, 1001, "", "", ""), null, false).roomState as RoomState.Joined

        assertEquals("live-1001", joined.room.rtcChannelId)
        assertEquals("chat-1001", joined.room.imRoomId)
        // The join is never passed to LiveRoomRepository directly, yet its liveRoom now holds room
        // 1001.
        assertEquals(1001L, koin.get<LiveRoomRepository>().liveRoom.value?.roomId)
    }

    @Test
    fun aMicOperationMovesAMemberOntoASeatOfTheRoom() = runBlocking {
        val dataSource = LiveServerDataSourceImpl()
        val room = LiveRoom(1, 1002, 1001, "", "", "")
        // After the operation for member "7" succeeds, updateRoom re-reads room 1001. The member's
        // seat then shows mic 2 and type video, and it is not muted.
        assertTrue(dataSource.operateMic(MicOperate(1001, 1002, 1, "7", 3, 2, "video", is_video = 1, is_audio = 1)).await()?.isSuccess() == true)

        val seat = dataSource.updateRoom(room).members.getValue("7")
        assertEquals(2, seat.mic_id)
        assertEquals("video", seat.mic_type)
        assertFalse(seat.isMute)
        // Member "9" has no entry in the room, and awaiting this operation gives null rather than
        // a failed result.
        assertNull(dataSource.operateMic(MicOperate(1001, 1002, 1, "9", 1, -1, "audience_audio")).await())
    }

    @Test
    fun roomInfoWaitsInAFreeRoomAndFailsForAnUnknownOne() = runBlocking {
        val dataSource = LiveServerDataSourceImpl()
        // Room 1003's status is "free", so getRoomInfo reports Waiting, with the room and its
        // owner "7" as presenter, instead of Joined.
        val free = dataSource.getRoomInfo(LiveRoom(1, 1004, 1003, "", "", "")).roomState as RoomState.Waiting
        assertEquals(1003L, free.room?.roomId)
        assertEquals("7", free.presenter?.id)

        val unknown = dataSource.getRoomInfo(LiveRoom(1, 10, 9, "", "", "")).roomState
        assertTrue(unknown is RoomState.Error)
        // A room with no row gives Error. Its message is the enterRoomFailed string resolved
        // through the Robolectric application, so it matches the test's resources.
        assertEquals(RuntimeEnvironment.getApplication().getString(ErrorStrings.enterRoomFailed), (unknown as RoomState.Error).errorMessage)
    }
}
