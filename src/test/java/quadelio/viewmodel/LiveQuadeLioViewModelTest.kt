/*
 * Runs LiveQuadeLioViewModel, built from KoinBootstrap.modules with the Robolectric application as
 * Android context, against StubSession's server. setUp puts 100 gold in the wallet and one gift
 * tab holding a rose priced 10 and a crown priced 500. The first test sends the rose through the
 * confirm event and then the crown, which the remaining gold cannot cover. The second test shows
 * that a tab's red dot clears once the tab has been selected. Events are collected on IO
 * coroutines started before the action, and waitFor idles the main looper until they arrive.
 */
package quadelio.viewmodel

import android.os.Looper
import app.lifecycle.KoinBootstrap
import com.obrovan.gift_panel.quadelio.bean.QuadeLioMember
import giftmodel.GiftSendConfirmData
import giftmodel.GiftSendRequest
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.first
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.parametersOf
import org.koin.dsl.koinApplication
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import quadelio.model.QuadeLioParams
import testing.StubSession

/** The gift panel outside a live room: a gift sent to the chat partner, paid from the wallet. */
@RunWith(RobolectricTestRunner::class)
@OptIn(kotlinx.coroutines.DelicateCoroutinesApi::class, kotlinx.coroutines.ExperimentalCoroutinesApi::class)
class LiveQuadeLioViewModelTest {
    @get:Rule
    val session = StubSession(koin = false, token = null)
    private val server = session.server

    @Before
    fun setUp() {
        server.table("wallet")["gold_count"] = 100
        server.table("gift_panel_tabs")["1"] = mapOf(
            "key" to "gift", "name" to "Gifts",
            "list" to listOf(mapOf("id" to 3, "name" to "rose", "price" to 10), mapOf("id" to 4, "name" to "crown", "price" to 500))
        )
    }

    @Test
    fun aConfirmedGiftIsPaidAndOneDearerThanTheGoldOpensTheRecharge() {
        val koin = koinApplication { androidContext(RuntimeEnvironment.getApplication()); modules(KoinBootstrap.modules) }.koin
        val viewModel = koin.get<LiveQuadeLioViewModel> { parametersOf(false) }
        viewModel.setGiftScene(QuadeLioParams(source = "conversation", conversationId = "c1"))
        viewModel.updateSelectedMemberList(listOf(QuadeLioMember().apply { id = "7" }), true, "test")
        waitFor { viewModel.giftTabsFlow.value.isNotEmpty() }
        // The gifts keep the stub's order, so the first is the rose and the second the crown.
        val (rose, crown) = viewModel.giftTabsFlow.value.single().gifts

        // Collection starts before sendGift, and the 100 ms sleep lets the collector subscribe
        // before the event is emitted.
        val confirm = GlobalScope.async(Dispatchers.IO) { viewModel.sendConfirmEvent.first() }
        Thread.sleep(100)
        val combo = mutableListOf<Int>()
        // The callback records each count it is given; one send must record exactly 1.
        viewModel.sendGift(GiftSendRequest(rose, combo = true) { count, _ -> combo += count })
        waitFor { confirm.isCompleted }
        (confirm.getCompleted() as GiftSendConfirmData).onConfirm(false)
        waitFor { viewModel.coinRechargeInfoFlow.replayCache.lastOrNull()?.goldCount == 90 }
        assertEquals(90L, server.table("wallet")["gold_count"])
        assertEquals(listOf(1), combo)

        val recharge = GlobalScope.async(Dispatchers.IO) { viewModel.buyRoseEvent.first() }
        Thread.sleep(100)
        // The crown's 500 exceeds the remaining 90, so buyRoseEvent fires and sent_gifts still
        // holds only the rose.
        viewModel.sendGift(GiftSendRequest(crown))
        waitFor { recharge.isCompleted }
        assertEquals(1, server.table("sent_gifts").size)
    }

    @Test
    fun aTabChangedSinceTheMemberLastOpenedItShowsARedDot() {
        // Replaces the tab from setUp with one that has an update_timestamp and no gifts.
        server.table("gift_panel_tabs")["1"] = mapOf("key" to "gift", "name" to "Gifts", "update_timestamp" to 20, "list" to emptyList<Any>())
        val koin = koinApplication { androidContext(RuntimeEnvironment.getApplication()); modules(KoinBootstrap.modules) }.koin
        val first = koin.get<LiveQuadeLioViewModel> { parametersOf(false) }
        first.setGiftScene(QuadeLioParams(source = "conversation", conversationId = "c1"))
        waitFor { first.giftTabsFlow.value.isNotEmpty() }
        assertTrue(first.giftTabsFlow.value.single().isRedDot())

        // Selecting the tab marks it as opened. A second view model from the same Koin then loads
        // the tabs through refreshRoseCounts and shows no red dot.
        first.updateSelectedTab("gift")
        val again = koin.get<LiveQuadeLioViewModel> { parametersOf(false) }
        again.refreshRoseCounts()
        waitFor { again.giftTabsFlow.value.isNotEmpty() }
        assertFalse(again.giftTabsFlow.value.single().isRedDot())
    }

    private fun waitFor(done: () -> Boolean) {
        // Same polling as the first test's waits: 10 ms steps, a 10 second limit, and an assertion
        // at the end.
        val deadline = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }
}
