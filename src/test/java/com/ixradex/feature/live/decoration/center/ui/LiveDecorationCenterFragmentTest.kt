/*
 * Opens the decoration centre dialog by route inside a room page and checks its tabs, its cards
 * and the wear action. setUp starts the router and maps token-7 to member 7. It makes every API
 * call send that token and seeds two tabs and three effects for member 7. Two of the effects are
 * avatar frames, and only the first of those is worn. open shows the page, enters the room, shows
 * the dialog in the page's child fragment manager and waits for two cards. cards reads the holders
 * from the first child fragment's list.
 */
package com.ixradex.feature.live.decoration.center.ui

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.ixradex.feature.live.room.RoomPageFixture
import com.ixradex.feature.live.room.RoomPageFixture.RoomPage
import com.pelvinix.ixradex.R
import effect.ui.EffectAdapter
import network.ApiClientFactory
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import router.Router
import java.time.Duration

/** In a room, the decoration centre opens by its route with the member's decorations by tab; tapping one wears it on the server. */
@RunWith(RobolectricTestRunner::class)
class LiveDecorationCenterFragmentTest {
    @get:Rule val room = RoomPageFixture()

    @Before
    fun setUp() {
        Router.start(RuntimeEnvironment.getApplication())
        // Ties the Authorization header's token to member 7, so the member's decorations come from
        // the special_effects:7 table.
        room.server.table("tokens")["token-7"] = "7"
        ApiClientFactory.initialize { it.headers = mapOf("Authorization" to "token-7") }
        room.server.table("wear_center_tabs").putAll(mapOf("1" to "AvatarFrame", "2" to "ChatBubble"))
        room.server.table("special_effects:7").putAll(mapOf(
            "1" to mapOf("special_effect_id" to 1, "category" to "AvatarFrame", "name" to "Rose frame", "resource_id" to 12, "wear_status" to 1, "expire_at" to "2027-01-01"),
            "2" to mapOf("special_effect_id" to 2, "category" to "AvatarFrame", "name" to "Star frame", "resource_id" to 13, "wear_status" to 0, "expire_at" to "2027-02-01"),
            "3" to mapOf("special_effect_id" to 3, "category" to "ChatBubble", "name" to "Blue bubble", "wear_status" to 0)
        ))
    }

    @Test
    fun theRouteOpensTheCentreWithTheMembersDecorations() {
        val centre = open()
        val tabs = centre.binding!!.tabLayout
        // The AvatarFrame tab is expected to show a display title, while ChatBubble keeps its raw
        // category name.
        assertEquals(listOf("Avatar frames", "ChatBubble"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tabTitle)!!.text.toString() })
        val cards = cards(centre)
        assertEquals(listOf("Rose frame", "Star frame"), cards.map { it.binding.name.text.toString() })
        // The checked state follows wear_status: 1 for the first frame and 0 for the second.
        assertEquals(listOf(true, false), cards.map { it.binding.checkBox.isChecked })
    }

    @Test
    fun tappingADecorationWearsItOnTheServer() {
        val centre = open()
        // Taps the second frame, the one not yet worn.
        cards(centre)[1].binding.container.performClick()

        room.await { cards(centre).map { it.binding.checkBox.isChecked } == listOf(false, true) }
        // Wearing the second frame must take the first one off, while the bubble, in another
        // category, stays at 0.
        val worn = room.server.table("special_effects:7").mapValues { (it.value as Map<*, *>)["wear_status"] }
        assertEquals(mapOf("1" to 0, "2" to 1, "3" to 0), worn)
    }

    private fun open(): LiveDecorationCenterFragment {
        val page = room.show(RoomPage(), com.google.android.material.R.style.Theme_MaterialComponents_DayNight_NoActionBar)
        room.enter(page.roomViewModel) { page.roomViewModel.roomState.value != null }
        // The route yields a DialogFragment; showNow adds it synchronously so its child fragments
        // can be awaited at once.
        val centre = Router.navigation("/live/live_decoration_center") as DialogFragment
        centre.showNow(page.childFragmentManager, "LiveDecorationCenterFragment")
        // The pages come with the sheet's layout passes, which run on the main looper's clock: the wait moves it on.
        room.await(20_000) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); cards(centre as LiveDecorationCenterFragment).size == 2 }
        return centre as LiveDecorationCenterFragment
    }

    private fun cards(centre: LiveDecorationCenterFragment): List<EffectAdapter.EffectViewHolder> {
        // Returns empty until the first child fragment has a view with the list, so open's wait
        // can keep retrying.
        val list = centre.childFragmentManager.fragments.firstOrNull()?.view?.findViewById<RecyclerView>(R.id.recyclerView) ?: return emptyList()
        // Positions without a laid-out holder come back null and are dropped, so the size counts
        // only bound cards.
        return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it) as EffectAdapter.EffectViewHolder? }
    }
}
