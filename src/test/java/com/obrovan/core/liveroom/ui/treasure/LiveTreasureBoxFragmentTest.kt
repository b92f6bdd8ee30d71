@file:OptIn(KoinInternalApi::class)

package com.obrovan.core.liveroom.ui.treasure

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
class LiveTreasureBoxFragmentTest {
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
        val now = System.currentTimeMillis() / 1000
        server.table("live_room_ext")["1001"] = mapOf(
            "ts" to 5,
            "chests" to listOf(
                mapOf("chest_uuid" to "c1", "expire_at" to now + 600, "member" to mapOf("id" to "7", "nickname" to "Mira")),
                mapOf("chest_uuid" to "c2", "expire_at" to now + 300, "member" to mapOf("id" to "8", "nickname" to "Lio")),
                mapOf("chest_uuid" to "c3", "expire_at" to now + 100, "claimed" to true)
            )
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
    fun theRoomsUnclaimedChestsShowWithTheirCountAndTheEarliestCountdown() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = RoomPage()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val box = LiveTreasureBoxFragment()
        page.childFragmentManager.beginTransaction().add(R.id.fragment_container, box).commitNow()

        page.roomViewModel.enterLiveRoom(2, 1002, 1001, LiveRoomConfig2())
        val badge = box.requireView().findViewById<TextView>(R.id.badge_count)!!
        runBlocking {
            withTimeout(5000) {
                while (badge.visibility != View.VISIBLE) {
                    ShadowLooper.idleMainLooper()
                    delay(20)
                }
            }
        }

        // The claimed chest is left out; the countdown is the earliest expiry's.
        assertEquals("2", badge.text.toString())
        assertEquals(View.VISIBLE, box.requireView().visibility)
        val left = box.requireView().findViewById<TextView>(R.id.count_down)!!.text.toString().toLong()
        assert(left in 290..300) { "countdown $left" }
    }
}
