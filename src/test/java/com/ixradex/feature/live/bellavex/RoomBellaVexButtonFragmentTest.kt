@file:OptIn(KoinInternalApi::class)

package com.ixradex.feature.live.bellavex

import account2.AccountFacade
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
import bellavex.BellaVexModules
import com.obrovan.core.account.bean.Credential
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.obrovan.core.rtc.RtcService
import com.pelvinix.ixradex.R
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import livebase.LiveBaseModule
import network.ApiClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.loadKoinModules
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.server.StubServer

@RunWith(RobolectricTestRunner::class)
class RoomBellaVexButtonFragmentTest {
    private val server = StubServer()

    /** A room page: it holds the room's view model, as the room fragments do. */
    class RoomPage : BaseLiveContainerFragment() {
        val roomViewModel: LiveRoomViewModel by lazy {
            resolveViewModel(LiveRoomViewModel::class, viewModelStore, null, defaultViewModelCreationExtras, null, getKoinScope(), null)
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = R.id.fragment_container }
    }

    private fun await(done: () -> Boolean) = runBlocking {
        withTimeout(5000) {
            while (!done()) {
                ShadowLooper.idleMainLooper()
                delay(20)
            }
        }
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
        AccountFacade.login(Credential("21", "erin", "im-e"), true)
        loadKoinModules(BellaVexModules.modules.toList())
    }

    @After
    fun tearDown() {
        AccountFacade.logout()
        RtcService.destroy("test")
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        ApiClient.reset()
    }

    @Test
    fun theButtonJoinsTheRoomsMicQueueAndLeavesItAgain() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = RoomPage()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        page.roomViewModel.enterLiveRoom(2, 1002, 1001, LiveRoomConfig2())
        await { LiveBaseModule.getLiveRoom()?.liveId == 1002L }
        val fragment = RoomBellaVexButtonFragment()
        page.childFragmentManager.beginTransaction().add(R.id.fragment_container, fragment).commitNow()
        val button = fragment.requireView().requireViewById<TextView>(R.id.bella_vex_button)
        val count = fragment.requireView().requireViewById<TextView>(R.id.bella_vex_count)

        button.performClick()
        await { button.text.toString() == "Cancel apply" }
        assertEquals(listOf(AccountFacade.token), server.table("mic_queues")["1002"])
        assertEquals("1", count.text.toString())

        button.performClick()
        await { button.text.toString() == "Apply for mic" }
        assertEquals(emptyList<String>(), server.table("mic_queues")["1002"])
        assertEquals("0", count.text.toString())
    }
}
