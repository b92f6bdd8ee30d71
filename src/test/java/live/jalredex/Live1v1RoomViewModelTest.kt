/*
 * Checks the 1v1 view model's price-tip and call-state flows against two price rows that differ
 * only in pay_role: 1 for "31" and 0 for "32". Each assertion goes through settle, which waits
 * until the flow reaches the state it expects instead of reading a state in between.
 */
package live.jalredex

import koin.bootstrap.KoinManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import result2.ResultState
import room.RoomType
import testing.StubSession
import ui.overlay.TextOverlayState

@RunWith(RobolectricTestRunner::class)
class Live1v1RoomViewModelTest {
    @get:Rule
    val session = StubSession(koin = false, token = null)
    private val server = session.server

    @Before
    fun setUp() {
        server.table("call_prices")["31"] = mapOf("video_1v1_price" to 60, "audio_1v1_price" to 30, "pay_role" to 1)
        server.table("call_prices")["32"] = mapOf("video_1v1_price" to 60, "audio_1v1_price" to 30, "pay_role" to 0)
    }

    /**
     * settle re-runs block every 20 ms until it gives a non-null value. withTimeout turns a state
     * that never arrives into a TimeoutCancellationException after 5 seconds instead of a hang,
     * and runBlocking lets the plain test methods call it.
     */
    private fun <T : Any> settle(block: () -> T?): T = runBlocking {
        withTimeout(5000) {
            var value = block()
            while (value == null) {
                delay(20)
                value = block()
            }
            value
        }
    }

    @Test
    fun aPayingCallerSeesTheVideoPriceAndTheCallOpens() {
        val viewModel = KoinManager.get().get<Live1v1RoomViewModel>()
        viewModel.fetch1v1Price(RoomType.LIVE_1V1_VIDEO.value, "31", false)
        // With pay_role 1 and a video price of 60, the tip reads "Video call: 60 coins a minute".
        val tip = settle { viewModel.priceResultFlow.value as? TextOverlayState.Show }
        assertEquals("Video call: 60 coins a minute", tip.text.toString())

        viewModel.operateLive1v1Call("31", RoomType.LIVE_1V1_VIDEO.value, 1)
        // Operation 1 on "31" ends in a Success whose result status is "living".
        val call = settle { viewModel.callStateFlow.value as? ResultState.Success }
        assertEquals("living", call.result?.status)
    }

    @Test
    fun aFreeRoleGetsNoPriceTip() {
        val viewModel = KoinManager.get().get<Live1v1RoomViewModel>()
        viewModel.fetch1v1Price(RoomType.LIVE_1V1_VIDEO.value, "31", false)
        // The first fetch is settled on Show, so the Hide read later must come from the "32" fetch
        // and not from the flow's starting value.
        settle { viewModel.priceResultFlow.value as? TextOverlayState.Show }

        viewModel.fetch1v1Price(RoomType.LIVE_1V1_VIDEO.value, "32", false)
        assertSame(TextOverlayState.Hide, settle { viewModel.priceResultFlow.value as? TextOverlayState.Hide })
    }
}
