@file:OptIn(KoinInternalApi::class)

package com.obrovan.gift_panel.quadelio.ui

import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.live.room.LiveRoomConfig2
import app.liveroom2.LiveRoomViewModel
import app.rtc.standin.StandInRtcEngine
import app.storage.AppContextHolder
import app.storage2.StorageConfig
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.obrovan.core.rtc.RtcService
import com.obrovan.gift_panel.quadelio.bean.QuadeLioMember
import com.pelvinix.ixradex.R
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import quadelio.model.QuadeLioParams
import router.Router
import router.route
import stubs.server.StubServer

/** The live room's gift panel, opened by its route: a gift to the host on the mic is paid from the wallet and offered again. */
@RunWith(RobolectricTestRunner::class)
class SendQuadeLioFragmentTest {
    private val server = StubServer()

    /** A room page: it holds the room's view model, as the room fragments do. */
    class RoomPage : BaseLiveContainerFragment() {
        val roomViewModel: LiveRoomViewModel by lazy {
            resolveViewModel(LiveRoomViewModel::class, viewModelStore, null, defaultViewModelCreationExtras, null, getKoinScope(), null)
        }

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context)
    }

    @Before
    fun setUp() {
        AppContextHolder.initialize(RuntimeEnvironment.getApplication(), StorageConfig())
        Router.start(RuntimeEnvironment.getApplication())
        server.table("live_rooms")["1001"] = mutableMapOf<String, Any?>(
            "room_id" to 1001L, "live_id" to 1002L, "mode" to 2, "status" to "living", "chat_room_id" to "chat-1001",
            "rtc_server" to mapOf("channel_id" to "live-1001", "access_token" to "rtc-1001"),
            "owner_member" to mapOf("id" to "7", "mic_type" to "video", "mic_id" to 1, "nickname" to "Mira"),
            "live_members" to mutableListOf(mapOf("id" to "7", "mic_type" to "video", "mic_id" to 1, "nickname" to "Mira"))
        )
        server.table("wallet")["gold_count"] = 100
        server.table("gift_panel_tabs")["1"] = mapOf("key" to "gift", "name" to "Gifts", "list" to listOf(mapOf("id" to 3, "name" to "rose", "price" to 10)))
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
    fun theGiftRouteOpensThePanelAndAGiftToTheHostIsPaidFromTheWallet() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.setTheme(com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar)
        val page = RoomPage()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        page.roomViewModel.enterLiveRoom(2, 1002, 1001, LiveRoomConfig2())
        waitFor { page.roomViewModel.hasMicUser("7") }

        val panel = route("route://gift/gift_panel")
            .param("target", QuadeLioMember().apply { id = "7" })
            .param("gift_scene", QuadeLioParams(roomId = "1001", liveId = "1002", mode = "2", source = "live_room"))
            .result() as BottomSheetDialogFragment
        assertTrue(panel is SendQuadeLioFragment)
        panel.show(page.childFragmentManager, "live_gift_panel")
        waitFor { panel.view?.findViewById<TextView>(R.id.label_one)?.text.toString() == "100" }
        assertEquals(1, panel.requireView().findViewById<RecyclerView>(R.id.recycler_list)!!.adapter!!.itemCount)

        val gifts = panel.childFragmentManager.fragments.filterIsInstance<CommonGiftListFragment>().single()
            .requireView().findViewById<RecyclerView>(R.id.giftRecyclerView)!!
        waitFor { gifts.findViewHolderForAdapterPosition(0) != null }
        gifts.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.linear_second)!!.performClick()
        waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.sendGiftConfirmOk) != null }
        ShadowDialog.getLatestDialog()!!.findViewById<View>(R.id.sendGiftConfirmOk)!!.performClick()

        waitFor { panel.view?.findViewById<TextView>(R.id.label_one)?.text.toString() == "90" }
        assertEquals(90L, server.table("wallet")["gold_count"])
        assertEquals(listOf("7"), (server.table("sent_gifts")["0"] as Map<*, *>)["targets"])
        assertEquals(View.VISIBLE, panel.requireView().findViewById<View>(R.id.repeat_send_view)!!.visibility)
    }

    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }
}
