/*
 * Feeds gift sends to LiveSideEffectsViewModel through a SideEffectRepo backed by a
 * MutableSharedFlow and reads the banners it shows. The main looper's virtual clock, advanced with
 * idleFor, decides when banners expire. The traced sends show three rules: a repeat from the same
 * sender and gift moves to the front with its new count, at most three banners show, and each
 * banner expires between 2 and 3 s after its send.
 */
package feature.live.sideeffects

import android.os.Looper
import gift2.SendGiftSideState
import gift2.SendGiftState
import java.time.Duration
import kotlinx.coroutines.flow.MutableSharedFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import sideeffect.SideEffectRepo

@RunWith(RobolectricTestRunner::class)
class LiveSideEffectsViewModelTest {
    /**
     * The buffer lets tryEmit hand over a value without suspending.
     */
    private val sends = MutableSharedFlow<SendGiftState>(extraBufferCapacity = 8)

    private fun send(from: String, gift: String, count: Int) {
        // Idling after each emit lets the view model handle one send before the next arrives.
        sends.tryEmit(SendGiftState.SendGift(SendGiftSideState("", from, "Bo", gift, count, 1, 1)))
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aRepeatedSendReplacesItsBannerTheNewestThreeShowAndEachGoesAfterItsTime() {
        val viewModel = LiveSideEffectsViewModel(object : SideEffectRepo {
            override suspend fun observeSideEffects() = sends
        })
        // Idled first so the view model is already collecting. Otherwise tryEmit would drop the
        // sends, because no subscriber would be present.
        shadowOf(Looper.getMainLooper()).idle()
        fun shown() = viewModel.getSideEffects().value.map { (it as SendGiftState.SendGift).data.let { d -> "${d.fromNickName}:${d.giftIconUrl}x${d.count}" } }

        send("Al", "rose", 1)
        send("Cy", "car", 1)
        // Al's repeat replaces his first banner and comes first, as the newest.
        send("Al", "rose", 2)
        assertEquals(listOf("Al:rosex2", "Cy:carx1"), shown())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        send("Di", "ring", 1)
        send("Ed", "cake", 1)
        // Cy, fourth newest, is no longer shown. Al, sent at 0 ms, is still up at 2000 ms.
        assertEquals(listOf("Ed:cakex1", "Di:ringx1", "Al:rosex2"), shown())

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        // At 3000 ms, Al's banner is gone.
        assertEquals(listOf("Ed:cakex1", "Di:ringx1"), shown())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000))
        // Di and Ed, sent at 2000 ms, are gone by 5000 ms.
        assertEquals(emptyList<String>(), shown())
    }
}
