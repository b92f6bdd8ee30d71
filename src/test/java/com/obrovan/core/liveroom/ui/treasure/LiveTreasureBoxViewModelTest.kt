/*
 * Feeds chest lists to LiveTreasureBoxViewModel through an ImDataSource proxy and checks the
 * chests it shows as pushes and a remove action arrive. Every method on the proxy returns the im
 * flow. A chest removed through handleEvent leaves the state and stays out when a later push lists
 * it again.
 */
package com.obrovan.core.liveroom.ui.treasure

import app.live.event.LiveEvent
import app.live.event.ToastEvent
import app.payload.JsonPayload
import im.source.ImDataSource
import java.lang.reflect.Proxy
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LiveTreasureBoxViewModelTest {

    /** The room's control messages as the IM hands them on. */
    private val im = MutableSharedFlow<LiveEvent>()
    /**
     * The handler ignores the method and its arguments, so every call on this proxy returns im.
     */
    private val imDataSource = Proxy.newProxyInstance(ImDataSource::class.java.classLoader, arrayOf(ImDataSource::class.java)) { _, _, _ -> im } as ImDataSource

    private fun push(ts: Long, vararg chests: String) = runBlocking {
        // Every pushed chest expires 600 seconds from now, so none of them lapses during the test.
        val expireAt = System.currentTimeMillis() / 1000 + 600
        im.emit(ToastEvent("""{"ts":$ts,"chests":[${chests.joinToString { """{"chest_uuid":"$it","expire_at":$expireAt}""" }}]}"""))
    }

    /** The chests shown once the state holds count chests as of ts. */
    private fun LiveTreasureBoxViewModel.shown(ts: Long, count: Int): List<String?> = runBlocking {
        // Waits up to 3 s for a state whose time is ts and which holds count chests. A state that
        // is not a LiveTreasureBoxList counts as holding zero.
        withTimeout(3_000) { state.first { it.time == ts && ((it as? Companion.LiveTreasureBoxList)?.list?.size ?: 0) == count } }
        (state.value as? Companion.LiveTreasureBoxList)?.list.orEmpty().map { it.chestUUID }
    }

    @Test
    fun chestsPushedByTheImShowUntilClaimedAndStayClaimedInLaterPushes() {
        val viewModel = LiveTreasureBoxViewModel(imDataSource)
        // A MutableSharedFlow built with no replay drops emissions made while it has no
        // collectors. The test therefore waits for a subscriber before the first push.
        runBlocking { withTimeout(3_000) { while (im.subscriptionCount.value == 0) Thread.sleep(10) } }

        push(5, "a", "b")
        assertEquals(listOf("a", "b"), viewModel.shown(5, 2))

        viewModel.handleEvent(JsonPayload("""{"action":"remove","chest_uuid":"a"}"""))
        assertEquals(listOf("b"), viewModel.shown(5, 1))

        push(6, "a", "b")
        // The ts 6 push lists a again, yet only b is shown, so the earlier removal of a outlasts a
        // newer push.
        assertEquals(listOf("b"), viewModel.shown(6, 1))
    }
}
