/*
 * Describes entries for the gift side display. Each entry gives a content hash from sender,
 * receiver and gift icon, and carries a mutable timestamp.
 */
package gift2

import giftside.GiftSideStateDefaults

sealed class SendGiftState {

    companion object {

        val defaults = GiftSideStateDefaults()
    }

    abstract fun contentHash(): Int

    var timeMillis: Long = 0

    class SendGift(val data: SendGiftSideState) : SendGiftState() {

        /**
         * Hashes the concatenated strings, so count and lucky-gold fields never affect it.
         */
        override fun contentHash(): Int = (data.fromNickName + data.sendToNickName + data.giftIconUrl).hashCode()

        override fun toString(): String = "SendGift(data=$data)"
    }
}
