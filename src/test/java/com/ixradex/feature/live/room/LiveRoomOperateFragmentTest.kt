@file:OptIn(KoinInternalApi::class)

package com.ixradex.feature.live.room

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import app.live.room.LiveRoomConfig2
import app.liveroom2.LiveRoomViewModel
import app.res3.RoomViewModel
import app.rtc.standin.StandInRtcEngine
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.obrovan.core.rtc.RtcService
import com.obrovan.live.view.banner.fragment.LiveImageFragment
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
class LiveRoomOperateFragmentTest {
    private val server = StubServer()

    /** A room page: it holds the room's view models and shows the operate fragment as the room pages do. */
    class RoomPage : BaseLiveContainerFragment() {
        val roomViewModel: LiveRoomViewModel by lazy {
            resolveViewModel(LiveRoomViewModel::class, viewModelStore, null, defaultViewModelCreationExtras, null, getKoinScope(), null)
        }
        val operateViewModel: RoomViewModel by lazy {
            resolveViewModel(RoomViewModel::class, viewModelStore, null, defaultViewModelCreationExtras, null, getKoinScope(), null)
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = R.id.operate_container }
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
        server.table("operate_positions")["1001"] = listOf(
            mapOf("img_url" to "http://127.0.0.1/a.png", "schema_url" to "app://pay/recharge"),
            mapOf("img_url" to "http://127.0.0.1/b.png", "h5_url" to "h5/rank")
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
    fun theRoomsOperationPositionsShowAsBannerPages() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = RoomPage()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val operates = page.operateViewModel.roomOperatesFlow
        page.roomViewModel.enterLiveRoom(2, 1002, 1001, LiveRoomConfig2())
        runBlocking {
            withTimeout(5000) {
                while (operates.value.isEmpty()) {
                    ShadowLooper.idleMainLooper()
                    delay(20)
                }
            }
        }

        // As the room pages show it: the room's operates handed over in the arguments.
        val operate = LiveRoomOperateFragment()
        operate.arguments = Bundle().apply { putParcelableArrayList("room_operates", ArrayList(operates.value)) }
        page.childFragmentManager.beginTransaction().replace(R.id.operate_container, operate).commitNow()
        ShadowLooper.idleMainLooper()

        val root = operate.requireView()
        val pager = root.findViewById<ViewPager2>(R.id.viewPager)!!
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.bannerPager)!!.visibility)
        assertEquals(2, pager.adapter!!.itemCount)
        assertEquals(2, root.findViewById<LinearLayout>(R.id.indicatorContainer)!!.childCount)
        // The first banner has no inline page, so it shows its image.
        assert(operate.childFragmentManager.fragments.any { it is LiveImageFragment })
    }
}
