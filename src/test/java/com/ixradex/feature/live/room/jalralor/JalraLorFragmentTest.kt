package com.ixradex.feature.live.room.jalralor

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.live.room.LiveRoomConfig2
import app.liveroom2.LiveRoomViewModel
import app.modules.createModule
import app.rtc.standin.StandInRtcEngine
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.obrovan.core.rtc.RtcService
import com.pelvinix.ixradex.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import network.ApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.context.loadKoinModules
import org.koin.core.context.unloadKoinModules
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class JalraLorFragmentTest {
    private val server = StubServer()
    private val settings = createModule()

    /** A room page holding the audio seats, as LiveRoomFragment does. */
    class RoomPage : BaseLiveContainerFragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = R.id.fragment_container }
    }

    @Before
    fun setUp() {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        server.table("live_rooms")["1001"] = mutableMapOf<String, Any?>(
            "room_id" to 1001L, "live_id" to 1002L, "mode" to 1, "status" to "living", "chat_room_id" to "chat-1001",
            "rtc_server" to mapOf("channel_id" to "live-1001", "access_token" to "rtc-1001"),
            "owner_member" to mapOf("id" to "7", "mic_type" to "video", "mic_id" to 1, "nickname" to "Mira"),
            "live_members" to mutableListOf(
                mapOf("id" to "7", "mic_type" to "video", "mic_id" to 1, "nickname" to "Mira"),
                mapOf("id" to "8", "mic_type" to "audio", "mic_id" to 2, "nickname" to "Nia")
            )
        )
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
        RtcService.initialize(RuntimeEnvironment.getApplication()) {}
        RtcService.engineFactory = { c, appId, listener -> StandInRtcEngine(c, appId, listener) }
        loadKoinModules(settings)
    }

    @After
    fun tearDown() {
        unloadKoinModules(settings)
        RtcService.destroy("test")
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        ApiClient.reset()
    }

    @Test
    fun theSeatRowShowsTheRoomsAudioGuestOnTheirSeatAndTheOthersEmpty() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = RoomPage()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val seats = JalraLorFragment.newInstance()
        page.childFragmentManager.beginTransaction().add(R.id.fragment_container, seats).commitNow()
        activity.getViewModel<LiveRoomViewModel>().enterLiveRoom(1, 1002, 1001, LiveRoomConfig2())

        val list = seats.requireView().findViewById<RecyclerView>(R.id.recyclerView)!!
        runBlocking {
            withTimeout(8000) {
                while (list.adapter?.itemCount != 5 || list.findViewHolderForAdapterPosition(1) == null) {
                    ShadowLooper.idleMainLooper()
                    delay(50)
                }
            }
        }

        assertEquals(View.VISIBLE, list.visibility)
        assertEquals(listOf(0, 1, 0, 0, 0), (0 until 5).map { list.adapter!!.getItemViewType(it) })
        val guest = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("2", guest.findViewById<TextView>(R.id.titleText)!!.text.toString())
    }
}
