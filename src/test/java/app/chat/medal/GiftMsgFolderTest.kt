/*
 * Feeds GiftMsgFolder three gift messages built from IM JSON and checks how they fold. Gifts with
 * the same gift id and receiver that arrive within the countdown should be shown once with their
 * counts summed. A gift to a different receiver should get its own entry. The callback passed to
 * mergeGift collects what is shown, and advancing the main looper's clock makes the countdown run.
 */
package app.chat.medal

import android.os.Looper
import com.obrovan.core.liveroom.repo.bean.GiftChatRoomMsg
import com.obrovan.core.liveroom.ui.chat.bean.CustomMsg
import json.JsonParser
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GiftMsgFolderTest {

    /** A gift message as the room's IM delivers it, turned into the chat's gift message. */
    private fun giftFromIm(giftId: String, count: Int, receiver: String): GiftChatRoomMsg {
        // Only the gift id, count and receiver id vary between calls; the sender is always member
        // "7", nicknamed "Ayu".
        val json = """{"msgType":"SEND_GIFT","content":"sent a rose","gift_info":{"id":"$giftId","name":"Rose",
            "price":"10","count":$count,"icon":"","member":{"id":"7","nickname":"Ayu"},"target":{"id":"$receiver","nickname":"Budi"}}}"""
        return GiftMsgConverter.convert(JsonParser.fromJson(json, CustomMsg::class.java))
    }

    @Test
    fun repeatedGiftsWithinTheCountdownShowOnceWithTheirCountsAdded() {
        val folder = GiftMsgFolder()
        val shown = mutableListOf<GiftChatRoomMsg>()
        folder.mergeGift(giftFromIm("3", 2, "8")) { shown += it }
        folder.mergeGift(giftFromIm("3", 1, "8")) { shown += it }
        folder.mergeGift(giftFromIm("3", 1, "9")) { shown += it }

        // Nothing may be shown after 2 s. The extra 1 s brings the clock to 3 s, past the
        // countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_000))
        assertEquals(0, shown.size)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_000))

        // Expected result: receiver "8" with 2 + 1 = 3 and receiver "9" with 1, in arrival order.
        assertEquals(listOf("8" to 3, "9" to 1), shown.map { it.target?.id to it.gift?.count })
        assertEquals("Ayu", shown[0].member?.nickname)
    }
}
