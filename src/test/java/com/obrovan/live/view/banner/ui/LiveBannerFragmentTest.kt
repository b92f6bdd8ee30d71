/*
 * Seeds operate_positions on the fixture's stub server and counts the pages each banner shows. For
 * a room, the entries are keyed by the room id and the banner is added to the room page before
 * entering. Outside a room, they are keyed "0" and the banner sits in an activity the fixture
 * opens. pages finds the first ViewPager2 in the fragment's view tree and reads its adapter's item
 * count. A banner not yet built therefore counts as 0 until the waited condition holds.
 */
package com.obrovan.live.view.banner.ui

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.widget.ViewPager2
import com.ixradex.feature.live.room.RoomPageFixture
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import router.Router

/** The banner route table (LiveBannerModule): a room's banner in its gift panel, and the banner outside a room, each showing the operate positions. */
@RunWith(RobolectricTestRunner::class)
class LiveBannerFragmentTest {
    @get:Rule val room = RoomPageFixture()

    /**
     * Each entry shares the h5 link and text; only the image url differs.
     */
    private fun banner(url: String) = mapOf("img_url" to url, "h5_url" to "https://h5.example/b", "text" to "Banner")

    @Before
    fun setUp() {
        Router.start(RuntimeEnvironment.getApplication())
    }

    @Test
    fun aRoomsBannerShowsItsOperatePositions() {
        // Two entries under the room's id, so the room banner must reach two pages.
        room.server.table("operate_positions")[room.roomId.toString()] = listOf(banner("https://cdn.example/a.png"), banner("https://cdn.example/b.png"))
        val page = room.show(RoomPageFixture.RoomPage())
        val banner = room.add(page, Router.getFragment("/live/live_banner", "category" to "gift", "banner_type" to "gift_banner") as Fragment)
        // The page count is checked only as the condition passed to enter; there is no separate
        // assert.
        room.enter(page.roomViewModel) { pages(banner) == 2 }
    }

    @Test
    fun theBannerOutsideARoomShowsTheOutsidePositions() {
        // Stored under key "0" rather than a room id; the outside banner must show this one entry.
        room.server.table("operate_positions")["0"] = listOf(banner("https://cdn.example/c.png"))
        val activity = room.open(FragmentActivity::class.java)
        val banner = Router.getFragment("/feature/outside_banner_fragment", "category" to "chat") as Fragment
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, banner).commitNow()
        // Both the single page and the banner's own visibility must hold at the same time.
        room.await { pages(banner) == 1 && banner.requireView().visibility == View.VISIBLE }
    }

    /**
     * Gives 0 while the view is not created, or when no pager or adapter is found.
     */
    private fun pages(fragment: Fragment): Int = fragment.view?.let { pager(it) }?.adapter?.itemCount ?: 0

    /**
     * Depth-first: a view that is itself a ViewPager2 is returned before any children are
     * searched, and the first match in child order wins.
     */
    private fun pager(view: View): ViewPager2? = when (view) {
        is ViewPager2 -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { pager(view.getChildAt(it)) }
        else -> null
    }
}
