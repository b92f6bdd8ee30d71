/*
 * Tests RoomInputViewModel wired by hand to RoomInputRepoImpl. The live room service and the IM
 * source are faked by a JDK proxy, and the API comes from ApiClient against the StubSession
 * server. send starts collecting the view model's first send result before it calls sendMsg, then
 * pumps the main looper until that collector finishes. It returns the result, or null after two
 * seconds. The tests check that a sent message lands on the server under the room id, that blank
 * text gets no result, and that a send with no room comes back false.
 */
package app.res.main

import android.os.Looper
import app.roominput.RoomInputApi
import app.roominput.RoomInputDataSourceImpl
import com.obrovan.data.live.bean.LiveRoom
import im.source.ImDataSource
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import live.repo.LiveRoomService
import liveroom.api.RoomInputRepoImpl
import network.ApiClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import testing.StubSession

@RunWith(RobolectricTestRunner::class)
class RoomInputViewModelTest {
    @get:Rule
    val session = StubSession(koin = false, token = null)
    private val server = session.server

    /** The room the member is in, as the live room's service holds it, and an IM without messages. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> roomPart(type: Class<T>, room: LiveRoom?): T =
        Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, _ ->
            when (method.name) {
                "observeRoom" -> MutableStateFlow(room)
                else -> emptyFlow<Any>()
            }
        } as T

    /** Sends the text from the room's input as the input bar does; the result it reports, or null when none comes. */
    private fun send(text: String, room: LiveRoom?): Boolean? = runBlocking {
        // One API instance backs both the data source and the repository.
        val api = ApiClient.create(RoomInputApi::class.java)
        val viewModel = RoomInputViewModel(RoomInputRepoImpl(
            roomPart(LiveRoomService::class.java, room), roomPart(ImDataSource::class.java, room),
            RoomInputDataSourceImpl(api), api))
        // UNDISPATCHED runs the collector on this thread at once, until it suspends in first(), so
        // it is already subscribed when sendMsg emits; a result emitted earlier could otherwise be
        // missed.
        val result = async(Dispatchers.Default, start = CoroutineStart.UNDISPATCHED) {
            // withTimeoutOrNull turns "no result within two seconds" into null, which is how blank
            // text shows up.
            withTimeoutOrNull(2_000) { viewModel.sendMsgResultFlow.first() }
        }
        viewModel.sendMsg(text)
        // The loop has no deadline of its own; it ends because the timeout above completes result
        // either way.
        while (!result.isCompleted) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        result.await()
    }

    /**
     * roomId 12 is the key the server's room_msgs table uses for the sent text.
     */
    private val room = LiveRoom(mode = 2, liveId = 34, roomId = 12, rtcChannelId = "ch", rtcAccessToken = "rtc", imRoomId = "im")

    @Test
    fun aChatMessageReachesTheRoom() {
        assertEquals(true, send("hello", room))
        assertEquals(listOf("hello"), server.table("room_msgs")["12"])
    }

    @Test
    fun blankTextIsNotSentAndOutsideARoomTheServerRefuses() {
        // Blank text gets no result at all, while a send with no room reaches the server and comes
        // back false.
        assertNull(send("  ", room))
        assertEquals(false, send("hello", null))
        // Neither call stored a message for room 12.
        assertNull(server.table("room_msgs")["12"])
    }
}
