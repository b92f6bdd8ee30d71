/*
 * Rebuilds RtcService around an engineFactory that records the StandInRtcEngine it creates. The
 * test destroys the existing instance, re-initialises, and sets the factory before calling
 * getInstance. It then drives join, mute, role change and leave through the service, and checks
 * both the engine's fields and the events the registered listener received.
 */
package com.obrovan.core.rtc.service

import android.app.Application
import app.live.RoleType
import app.live.RtcVendor
import app.rtc.event.RtcEventListener
import app.rtc.standin.StandInRtcEngine
import channel.ChannelConfig
import com.obrovan.core.rtc.RtcService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RtcServiceImplTest {

    @Test
    fun joinMuteChangeRoleLeaveReachTheEngineAndTheListener() {
        val context = RuntimeEnvironment.getApplication()
        RtcService.destroy("test") // the one the app's start made
        RtcService.initialize(context) {}
        var engine: StandInRtcEngine? = null
        // Stores each engine the factory builds in engine, so the test can read channelId,
        // localAudioMuted and role after every call.
        RtcService.engineFactory = { c, appId, listener -> StandInRtcEngine(c, appId, listener).also { engine = it } }
        val events = mutableListOf<String>()
        val service = RtcService.getInstance(context, RtcVendor.AGORA.code)!!
        service.registerEventHandler(object : RtcEventListener {
            override fun onJoinChannelSuccess(channel: String, uid: Int, elapsed: Int) { events += "join $channel" }
            override fun onClientRoleChanged(oldRole: Int, newRole: Int) { events += "role $oldRole>$newRole" }
            override fun onLeaveChannel(stats: io.agora.rtc2.IRtcEngineEventHandler.RtcStats?) { events += "leave" }
        })

        assertEquals(0, service.joinChannel(ChannelConfig(channelId = "room-7", token = "t")))
        assertEquals("room-7", engine!!.channelId)

        assertTrue(service.muteLocalAudioStream(true, "test"))
        assertTrue(engine!!.localAudioMuted)

        service.changeRole(RoleType.PRESENT, publishAudio = true)
        assertEquals(RoleType.PRESENT.value, engine!!.role)
        // Changing role with publishAudio set to true also clears the local mute set two steps
        // earlier.
        assertTrue(!engine!!.localAudioMuted)

        service.leaveChannel()
        assertNull(engine!!.channelId)
        // Only the three overridden callbacks add entries, so the list holds join, role change and
        // leave in call order, and the mute adds nothing.
        assertEquals(listOf("join room-7", "role 2>1", "leave"), events)
        RtcService.destroy("test")
    }
}
