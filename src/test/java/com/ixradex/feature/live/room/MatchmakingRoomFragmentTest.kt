package com.ixradex.feature.live.room

import androidx.fragment.app.FragmentActivity
import app.rtc.standin.StandInRtcEngine
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import com.obrovan.core.rtc.RtcService
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import network.ApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import room.RoomType
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class MatchmakingRoomFragmentTest {
    private val server = StubServer()

    @Before
    fun setUp() {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        server.table("live_rooms")["3001"] = mutableMapOf<String, Any?>(
            "room_id" to 3001L, "live_id" to 3002L, "mode" to RoomType.MATCHMAKING_ROOM.value, "status" to "living",
            "chat_room_id" to "chat-3001", "rtc_server" to mapOf("channel_id" to "live-3001", "access_token" to "rtc-3001"),
            "owner_member" to mapOf("id" to "9", "mic_type" to "video", "mic_id" to 1, "nickname" to "Noor"),
            "live_members" to mutableListOf(mapOf("id" to "9", "mic_type" to "video", "mic_id" to 1, "nickname" to "Noor"))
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
    fun theMatchmakingPageEntersItsRoom() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = MatchmakingRoomFragment.newInstance(3001, 3002, RoomType.MATCHMAKING_ROOM.value, null, null)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        runBlocking {
            withTimeout(5000) {
                while (page.mRoomViewModel.presenter.id != "9") {
                    ShadowLooper.idleMainLooper()
                    delay(20)
                }
            }
        }
        assertEquals(3001L, page.mRoomViewModel.getCurrentRoom()?.roomId)
    }
}
