@file:OptIn(KoinInternalApi::class)

package com.ixradex.feature.live.room

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.live.room.LiveRoomConfig2
import app.liveroom2.LiveRoomViewModel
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class LiveRoomClosedFragmentTest {
    private val server = StubServer()

    /** A room page: it holds the room's view model, as the room fragments do. */
    class RoomPage : BaseLiveContainerFragment() {
        val roomViewModel: LiveRoomViewModel by lazy {
            resolveViewModel(LiveRoomViewModel::class, viewModelStore, null, defaultViewModelCreationExtras, null, getKoinScope(), null)
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = R.id.fragment_container }
    }

    @Before
    fun setUp() {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        server.table("live_rooms")["1001"] = mutableMapOf<String, Any?>(
            "room_id" to 1001L, "live_id" to 1002L, "mode" to 2, "status" to "living", "chat_room_id" to "chat-1001",
            "rtc_server" to mapOf("channel_id" to "live-1001", "access_token" to "rtc-1001"),
            "owner_member" to mapOf("id" to "7", "mic_type" to "video", "mic_id" to 1, "nickname" to "Mira"),
            "live_members" to mutableListOf(mapOf("id" to "7", "mic_type" to "video", "mic_id" to 1, "nickname" to "Mira"))
        )
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
        RtcService.initialize(RuntimeEnvironment.getApplication()) {}
        RtcService.engineFactory = { c, appId, listener -> StandInRtcEngine(c, appId, listener) }
    }

    @After
    fun tearDown() {
        RtcService.destroy("test")
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        ApiClient.reset()
    }

    @Test
    fun theClosedPageShowsTheRoomsPresenterAndItsCloseButtonLeavesTheRoom() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = RoomPage()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        page.roomViewModel.enterLiveRoom(2, 1002, 1001, LiveRoomConfig2())
        runBlocking {
            withTimeout(5000) {
                while (page.roomViewModel.presenter.id != "7") {
                    ShadowLooper.idleMainLooper()
                    delay(20)
                }
            }
        }

        val closed = LiveRoomClosedFragment()
        page.childFragmentManager.beginTransaction().add(R.id.fragment_container, closed).commitNow()

        assertEquals("Mira", closed.requireView().findViewById<TextView>(R.id.nickname_text)!!.text.toString())
        closed.requireView().findViewById<View>(R.id.room_closed_finish_bt)!!.performClick()
        assertTrue(activity.isFinishing)
    }
}
