@file:OptIn(KoinInternalApi::class)

package com.ixradex.feature.live.room

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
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
import org.junit.rules.ExternalResource
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper
import stubs.server.StubServer

/** The live-room page tests' fixture: a stub server holding one living room, with storage, API and RTC set up around each test. */
class RoomPageFixture(
    val roomId: Long = 1001, private val mode: Int = 2,
    host: Map<String, Any?> = mapOf("id" to "7", "mic_type" to "video", "mic_id" to 1, "nickname" to "Mira"),
    guests: List<Map<String, Any?>> = emptyList()
) : ExternalResource() {
    val server = StubServer()
    private val row = mutableMapOf<String, Any?>(
        "room_id" to roomId, "live_id" to roomId + 1, "mode" to mode, "status" to "living", "chat_room_id" to "chat-$roomId",
        "rtc_server" to mapOf("channel_id" to "live-$roomId", "access_token" to "rtc-$roomId"),
        "owner_member" to host, "live_members" to (mutableListOf(host) + guests).toMutableList()
    )

    /** A room page: it holds the room's view model, as the room fragments do. */
    class RoomPage : BaseLiveContainerFragment() {
        val roomViewModel: LiveRoomViewModel by lazy {
            resolveViewModel(LiveRoomViewModel::class, viewModelStore, null, defaultViewModelCreationExtras, null, getKoinScope(), null)
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = R.id.fragment_container }
    }

    override fun before() {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        server.table("live_rooms")[roomId.toString()] = row
        System.setProperty(ApiClient.BASE_URL_PROPERTY, server.start())
        RtcService.destroy("test") // the one the app's start made
        RtcService.initialize(RuntimeEnvironment.getApplication()) {}
        RtcService.engineFactory = { c, appId, listener -> StandInRtcEngine(c, appId, listener) }
    }

    override fun after() {
        RtcService.destroy("test")
        server.stop()
        System.clearProperty(ApiClient.BASE_URL_PROPERTY)
        ApiClient.reset()
    }

    /** Shows [page] in a new activity (with [theme] if given). */
    fun <T : Fragment> show(page: T, theme: Int = 0): T {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        if (theme != 0) activity.setTheme(theme)
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        return page
    }

    /** Adds [child] to the room page's container. */
    fun <T : Fragment> add(page: Fragment, child: T): T {
        page.childFragmentManager.beginTransaction().add(R.id.fragment_container, child).commitNow()
        return child
    }

    /** Enters the room through [viewModel] and waits until [done]. */
    fun enter(viewModel: LiveRoomViewModel, timeoutMs: Long = 5000, done: () -> Boolean) {
        viewModel.enterLiveRoom(mode, roomId + 1, roomId, LiveRoomConfig2())
        await(timeoutMs, done)
    }

    fun await(timeoutMs: Long = 5000, done: () -> Boolean) = runBlocking {
        withTimeout(timeoutMs) {
            while (!done()) {
                ShadowLooper.idleMainLooper()
                delay(20)
            }
        }
    }
}
