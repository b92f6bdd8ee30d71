/*
 * Checks that the operate fragment shows a room's operation positions as banner pages. Setup puts
 * two positions for room 1001 on the stub server. The test shows a local room page, enters the
 * room through its room view model and waits until the operate view model's flow holds positions.
 * It then hands those positions to the operate fragment in its arguments and checks the pager, its
 * indicators and the image page. The opt-in covers the Koin internal call that resolves the view
 * models.
 */
@file:OptIn(KoinInternalApi::class)

package com.ixradex.feature.live.room

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import app.liveroom2.LiveRoomViewModel
import app.res3.RoomViewModel
import com.obrovan.core.liveroom.ui.BaseLiveContainerFragment
import com.obrovan.live.view.banner.fragment.LiveImageFragment
import com.pelvinix.ixradex.R
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import org.koin.core.annotation.KoinInternalApi
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LiveRoomOperateFragmentTest {
    @get:Rule val room = RoomPageFixture()

    /** A room page: it holds the room's view models and shows the operate fragment as the room pages do. */
    class RoomPage : BaseLiveContainerFragment() {
        // Resolved lazily from this fragment's own view model store and Koin scope, so it is
        // created on first use and lives as long as this page.
        val roomViewModel: LiveRoomViewModel by lazy {
            resolveViewModel(LiveRoomViewModel::class, viewModelStore, null, defaultViewModelCreationExtras, null, getKoinScope(), null)
        }
        // Resolved from the same store and scope as roomViewModel; its roomOperatesFlow is what
        // the test waits on after entering the room.
        val operateViewModel: RoomViewModel by lazy {
            resolveViewModel(RoomViewModel::class, viewModelStore, null, defaultViewModelCreationExtras, null, getKoinScope(), null)
        }

        // The container carries operate_container, the id the operate fragment is later put into
        // by replace.
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context).apply { id = R.id.operate_container }
    }

    @Before
    fun setUp() {
        // Keyed by 1001, the fixture's default room id; one entry has a schema_url and the other
        // an h5_url, so two banner pages are expected.
        room.server.table("operate_positions")["1001"] = listOf(
            mapOf("img_url" to "http://127.0.0.1/a.png", "schema_url" to "app://pay/recharge"),
            mapOf("img_url" to "http://127.0.0.1/b.png", "h5_url" to "h5/rank")
        )
    }

    @Test
    fun theRoomsOperationPositionsShowAsBannerPages() {
        val page = room.show(RoomPage())
        val operates = page.operateViewModel.roomOperatesFlow
        // Returns once the flow's value is non-empty, meaning the server's positions have reached
        // the view model.
        room.enter(page.roomViewModel) { operates.value.isNotEmpty() }

        // As the room pages show it: the room's operates handed over in the arguments.
        val operate = LiveRoomOperateFragment()
        // putParcelableArrayList takes an ArrayList, hence the wrapping of the flow's list.
        operate.arguments = Bundle().apply { putParcelableArrayList("room_operates", ArrayList(operates.value)) }
        // commitNow attaches the fragment synchronously, so its view exists on the next line.
        page.childFragmentManager.beginTransaction().replace(R.id.operate_container, operate).commitNow()
        // Runs pending main-looper work so that work the operate fragment posts is done before its
        // views are checked.
        ShadowLooper.idleMainLooper()

        val root = operate.requireView()
        val pager = root.findViewById<ViewPager2>(R.id.viewPager)!!
        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.bannerPager)!!.visibility)
        // Two positions give two pager items and two indicator children.
        assertEquals(2, pager.adapter!!.itemCount)
        assertEquals(2, root.findViewById<LinearLayout>(R.id.indicatorContainer)!!.childCount)
        // The first banner has no inline page, so it shows its image.
        assert(operate.childFragmentManager.fragments.any { it is LiveImageFragment })
    }
}
