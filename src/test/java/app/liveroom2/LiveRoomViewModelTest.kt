/*
 * Drives LiveRoomViewModel, taken from KoinManager, against rooms seeded on StubSession's server.
 * Room 1001 is living with a presenter and a guest on video seats, room 1003 is free, and room
 * 1001 also has extension data. setUp destroys the RtcService made at start, initialises a new one
 * and sets its engine factory; tearDown destroys it again. settle polls a block every 20 ms,
 * idling the main looper, until it returns non-null.
 */
package app.liveroom2

import app.live.room.ConnectionState
import app.live.room.LiveRoomConfig2
import app.rtc.standin.StandInRtcEngine
import com.obrovan.core.rtc.RtcService
import koin.bootstrap.KoinManager
import livecore.ErrorStrings
import livestate.ViewState
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import org.junit.Rule
import testing.StubSession

@OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class LiveRoomViewModelTest {
    @get:Rule
    val session = StubSession(koin = false, token = null)
    private val server = session.server

    /**
     * Builds a room record whose ids derive from roomId. For 1001 that gives live_id 1002, chat
     * room chat-1001, RTC channel live-1001 and token rtc-1001. Member 7 is the owner on video mic
     * 1.
     */
    private fun room(roomId: Long, status: String, members: List<Map<String, Any?>>) = mutableMapOf<String, Any?>(
        "room_id" to roomId, "live_id" to roomId + 1, "mode" to 2, "status" to status,
        "chat_room_id" to "chat-$roomId",
        "rtc_server" to mapOf("channel_id" to "live-$roomId", "access_token" to "rtc-$roomId"),
        "owner_member" to mapOf("id" to "7", "mic_type" to "video", "mic_id" to 1),
        "live_members" to members.toMutableList()
    )

    @Before
    fun setUp() {
        // Member 8 on video mic 2 with sex 1 is the guest the test later expects as maleUser.
        server.table("live_rooms")["1001"] = room(1001, "living", listOf(
            mapOf("id" to "7", "mic_type" to "video", "mic_id" to 1),
            mapOf("id" to "8", "mic_type" to "video", "mic_id" to 2, "sex" to 1)
        ))
        server.table("live_rooms")["1003"] = room(1003, "free", emptyList())
        server.table("live_room_ext")["1001"] = mapOf(
            "live_msg_theme" to mapOf("msg_bg_color" to "#112233", "msg_font_color" to "#FFFFFF"),
            "anniversary_card" to mapOf("container_url" to "https://card.test/a?x=1")
        )
        RtcService.destroy("test") // the one the app's start made
        RtcService.initialize(RuntimeEnvironment.getApplication()) {}
        // The factory is set after initialize, so engines created from here on are
        // StandInRtcEngine instances.
        RtcService.engineFactory = { c, appId, listener -> StandInRtcEngine(c, appId, listener) }
    }

    @After
    fun tearDown() {
        RtcService.destroy("test")
    }

    private fun <T : Any> settle(block: () -> T?): T = runBlocking {
        // withTimeout throws once 5000 ms pass without the block returning a value.
        withTimeout(5000) {
            var value = block()
            while (value == null) {
                ShadowLooper.idleMainLooper()
                delay(20)
                value = block()
            }
            value
        }
    }

    @Test
    fun enteringARoomShowsItsSeatsAndJoinsItsChannelMicOperationsMoveThemAndLeavingEndsIt() {
        val viewModel = KoinManager.get().get<LiveRoomViewModel>()
        // The arguments are mode 2, live id 1002 and room id 1001, matching the seeded record and
        // the query the card URL gets below.
        viewModel.enterLiveRoom(2, 1002, 1001, LiveRoomConfig2())

        // Video seat 2 is member 8's mic_id, so it is found only once the room has loaded.
        val guest = settle { viewModel.findVideoSeat(2) }
        assertEquals(1001L, viewModel.roomState.value?.roomId)
        assertEquals("7", viewModel.presenter.id)
        assertEquals("8", guest.member.id)
        assertEquals(guest, viewModel.maleUser)
        assertTrue(viewModel.isUserOnVideoSeat("8"))
        assertFalse(viewModel.isCurrentUserPresenter())
        assertNull(viewModel.roomErrorFlow.value)
        // The room's extension is read: its message colours and its anniversary card, for this room
        assertEquals("#112233", settle { viewModel.getRoomExtFlow().value }.msgBgColor)
        // The room's query parameters are appended with & after the card URL's own x=1.
        assertEquals("https://card.test/a?x=1&room_id=1001&live_id=1002&mode=2", (viewModel.getLiveCardFlow().value as ViewState.ShowWeb).url)
        // The room's RTC channel is joined
        assertEquals("live-1001", settle { viewModel.rtcState.value as? ConnectionState.JoinedState }.channelId)

        // The presenter takes the guest off the mic: the seats are read again from the server
        viewModel.offMic("8")
        // Waits until micUsers lists member 8 with mic type audience.
        settle { viewModel.micUsers.value.firstOrNull { it.member.id == "8" && it.mic.micType == "audience" } }
        assertFalse(viewModel.isUserOnMicSeat("8"))

        // Leaving ends the room's session: the room is gone, its channel left, the screen finishes
        val finished = GlobalScope.async(Dispatchers.Unconfined) { viewModel.finishActivityFlow.first() }
        viewModel.exitRoom("back")
        // finishActivityFlow carries the reason passed to exitRoom.
        assertEquals("back", settle { if (finished.isCompleted) finished.getCompleted() else null })
        // After leaving, roomState is null and rtcState is back at Idle.
        assertNull(viewModel.roomState.value)
        assertEquals(ConnectionState.Idle, viewModel.rtcState.value)
    }

    @Test
    fun aRoomNobodyIsLiveInStopsAndAnUnknownOneFails() {
        val viewModel = KoinManager.get().get<LiveRoomViewModel>()
        // A free room (its presenter closed it) reports the live stopped, and no room is entered
        val stopped = GlobalScope.async(Dispatchers.Unconfined) { viewModel.liveStoppedFlow.first() }
        // Room 1003 has status free, so liveStoppedFlow gets its room id and liveRoomState stays
        // null.
        viewModel.enterLiveRoom(2, 1004, 1003, LiveRoomConfig2())
        assertEquals(1003L, settle { if (stopped.isCompleted) stopped.getCompleted() else null }.roomId)
        assertNull(viewModel.liveRoomState.value)

        // Room 999 is not seeded, so entering fails and roomErrorFlow holds the app's
        // enterRoomFailed string.
        viewModel.enterLiveRoom(2, 1, 999, LiveRoomConfig2())
        assertEquals(RuntimeEnvironment.getApplication().getString(ErrorStrings.enterRoomFailed), settle { viewModel.roomErrorFlow.value })
    }
}
