/*
 * Tests RoomFaceStatusViewModel two ways. The first test builds it on a LiveRoomStateSource whose
 * online count the test sets. The second resolves it from Koin built with KoinBootstrap.modules
 * after joining an RTC channel, then feeds face positions through the listener captured from the
 * engine factory. Results are read from the view model's flows or from the face_status_reports
 * table on RoomPageFixture's server.
 */
package app.liveroom2

import app.lifecycle.KoinBootstrap
import app.live.repo.LiveRoomStateSource
import app.live.room.Member2
import app.live.room.RoomMember
import app.rtc.event.RtcEventListener
import app.rtc.events.RtcEngine2
import app.rtc.params.JoinChannelParams
import app.rtc.standin.StandInRtcEngine
import com.ixradex.feature.live.room.RoomPageFixture
import com.obrovan.core.rtc.RtcService
import com.obrovan.data.live.bean.LiveRoom
import io.agora.rtc2.IRtcEngineEventHandler.AgoraFacePositionInfo
import java.time.Duration
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowSystemClock

/** The room's face check: a second with no face and no guest online shows the no-face tip when it is switched on. */
@RunWith(RobolectricTestRunner::class)
class RoomFaceStatusViewModelTest {
    @get:Rule val room = RoomPageFixture()
    /**
     * The online guest count starts at 0, so no guest counts as a face until the test raises it.
     */
    private val online = MutableStateFlow<Int?>(0)
    private val source = object : LiveRoomStateSource {
        // Each call returns a new flow holding null, so no room is ever observed.
        override fun observeLiveRoom() = MutableStateFlow<LiveRoom?>(null)
        override fun observeOnlineCount() = online
        override fun reportRoomAction(roomId: Long, itemId: Long, itemFromType: Int, type: Int, duration: Long, handler: () -> Unit) {}
    }

    @Test
    fun aSecondWithoutAFaceShowsTheTipAndAnOnlineGuestCountsAsAFace() = runBlocking {
        val model = RoomFaceStatusViewModel(source)
        model.updateFaceStatus(60, true, "test")
        // withTimeout fails the test if noFaceFlow emits nothing within five seconds.
        withTimeout(5000) { model.noFaceFlow.first() }

        // Raising the online count to 1 is enough for faceDetectedFlow to emit true.
        online.value = 1
        assertEquals(true, withTimeout(5000) { model.faceDetectedFlow.first { it } })
        model.stopFaceStatusCheck(false)
    }

    /** From the app's Koin modules: a face the RTC engine reports on the joined channel is reported to the server as seen. */
    @Test
    fun aFaceTheRtcEngineSeesIsReportedAsSeen() {
        var engine: RtcEventListener? = null
        // The factory is wrapped to keep the listener handed to the engine, so the test can call
        // its callbacks directly.
        RtcService.engineFactory = { c, appId, listener -> StandInRtcEngine(c, appId, listener).also { engine = listener } }
        val koin = koinApplication { modules(KoinBootstrap.modules) }.koin
        runBlocking {
            // joinChannel suspends, so it runs blocking and the channel is joined before the view
            // model is resolved.
            koin.get<RtcEngine2>().joinChannel(RoomMember(Member2("7")), JoinChannelParams("live-1001", "rtc-1001", null, null, true, 2, true))
        }
        val model = koin.get<RoomFaceStatusViewModel>()
        model.updateFaceStatus(1, false, "test")

        room.await(8000) {
            // Each round reports one face in a 640 by 480 frame and moves the clock 100 ms. This
            // repeats until a report with face_status 1.0 appears under key 0.
            engine!!.onFacePositionChanged(640, 480, arrayOf(AgoraFacePositionInfo()))
            ShadowSystemClock.advanceBy(Duration.ofMillis(100))
            @Suppress("UNCHECKED_CAST")
            (room.server.table("face_status_reports")["0"] as List<Map<String, Any?>>?).orEmpty().any { it["face_status"] == 1.0 }
        }
        model.stopFaceStatusCheck(false)
    }
}
