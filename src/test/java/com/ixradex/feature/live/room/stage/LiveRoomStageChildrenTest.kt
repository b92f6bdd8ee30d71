@file:OptIn(KoinInternalApi::class)

package com.ixradex.feature.live.room.stage

import android.view.View
import androidx.fragment.app.FragmentActivity
import app.live.room.LiveRoomConfig2
import app.rtc.standin.StandInRtcEngine
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import com.ixradex.feature.live.room.LiveRoomClosedFragmentTest.RoomPage
import com.obrovan.core.rtc.RtcService
import com.pelvinix.ixradex.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import network.ApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.annotation.KoinInternalApi
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import router.Router
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class LiveRoomStageChildrenTest {
    private val server = StubServer()

    @Before
    fun setUp() {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        val host = mapOf("id" to "7", "mic_type" to "video", "mic_id" to 1, "nickname" to "Mira", "avatar" to "a7.png")
        server.table("live_rooms")["1001"] = mutableMapOf<String, Any?>(
            "room_id" to 1001L, "live_id" to 1002L, "mode" to 2, "status" to "living", "chat_room_id" to "chat-1001",
            "rtc_server" to mapOf("channel_id" to "live-1001", "access_token" to "rtc-1001"),
            "owner_member" to host, "live_members" to mutableListOf(host)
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
    fun thePresenterSeatShowsTheRoomsPresenterWithItsVideoFrame() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = RoomPage()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val presenter = LiveRoomPresenterFragment()
        page.childFragmentManager.beginTransaction().add(R.id.fragment_container, presenter).commitNow()
        val stateText = presenter.requireView().findViewById<View>(R.id.state_text)!!
        // An empty presenter seat hides the seat's state; the room's presenter shows it.
        waitFor { !stateText.isShown }
        page.roomViewModel.enterLiveRoom(2, 1002, 1001, LiveRoomConfig2())
        waitFor { stateText.isShown }

        assertTrue(presenter.requireView().findViewById<View>(R.id.frame_lower)!!.isShown)
        assertNotNull(presenter.childFragmentManager.findFragmentByTag("PresenterVideoFrameFragment"))
    }

    @Test
    fun theDailyRankEntryOpensTheRankPageOfTheRoom() {
        Router.start(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = RoomPage()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        page.roomViewModel.enterLiveRoom(2, 1002, 1001, LiveRoomConfig2())
        waitFor { page.roomViewModel.currentRoom != null }
        val rank = RoomDailyRankFragment()
        page.childFragmentManager.beginTransaction().add(R.id.fragment_container, rank).commitNow()

        rank.requireView().performClick()
        val pageUrl = android.net.Uri.parse(shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.getStringExtra("page_url"))
        assertEquals("/h5/daily_rank", pageUrl.path)
        assertEquals("1001", pageUrl.getQueryParameter("room_id"))
    }

    private fun waitFor(done: () -> Boolean) = runBlocking {
        withTimeout(5000) {
            while (!done()) {
                ShadowLooper.idleMainLooper()
                delay(20)
            }
        }
    }
}
