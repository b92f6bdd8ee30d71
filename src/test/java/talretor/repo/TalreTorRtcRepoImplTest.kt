/*
 * Runs TalreTorRtcRepoImpl on a StandInRtcEngine that RtcService.engineFactory builds. The factory
 * captures the engine and its event listener, so the test can read the joined channel and role,
 * feed in a volume report and check the leave. RtcService is destroyed and re-initialised before
 * the factory is set, and the repo is built only after that.
 */
package talretor.repo

import android.app.Application
import app.live.RoleType
import app.rtc.event.RtcEventListener
import app.rtc.standin.StandInRtcEngine
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import app.talretor.TalreTorGameSpeakState
import com.obrovan.core.rtc.RtcService
import io.agora.rtc2.IRtcEngineEventHandler
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TalreTorRtcRepoImplTest {

    @Test
    fun joinSpeaksInTheGameChannelReportsVolumeAndLeaves() = runBlocking {
        val context = RuntimeEnvironment.getApplication()
        AppContextHolder.initialize(context, StorageConfig())
        RtcService.destroy("test") // the one the app's start made
        RtcService.initialize(context) {}
        // Filled by the factory each time it builds an engine.
        var engine: StandInRtcEngine? = null
        var events: RtcEventListener? = null
        RtcService.engineFactory = { c, appId, listener ->
            events = listener
            StandInRtcEngine(c, appId, listener).also { engine = it }
        }
        val repo = TalreTorRtcRepoImpl()

        repo.joinChannel("game-3", "t", autoSpeak = false, autoRetry = false, source = "test")
        assertEquals("game-3", engine!!.channelId)
        // With autoSpeak false, the channel is still joined as a mic speaker.
        assertEquals(RoleType.MIC_SPEAKER.value, engine!!.role)

        // Subscribes before the callback below fires, because it starts undispatched.
        val report = async(start = CoroutineStart.UNDISPATCHED) { repo.getVolumeEvents().first() }
        val loud = IRtcEngineEventHandler.AudioVolumeInfo().apply { uid = 42; volume = 80 }
        val quiet = IRtcEngineEventHandler.AudioVolumeInfo().apply { uid = 43; volume = 2 }
        // Uid 42 at volume 80 and uid 43 at volume 2 (total 82) map to speaking true and false, in
        // that order.
        events!!.onAudioVolumeIndication(arrayOf(loud, quiet), 82)
        val speaking = withTimeout(5000) { report.await() } as TalreTorGameSpeakState.Speaking
        assertEquals(listOf(true, false), speaking.speakMap.values.toList())

        repo.leaveChannel()
        assertNull(engine!!.channelId)
        RtcService.destroy("test")
    }
}
