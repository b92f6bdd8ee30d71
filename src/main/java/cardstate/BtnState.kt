package cardstate

/**
 * The member card's top buttons: [showMore] shows the more (report) button; the state picks the
 * block button or the end button's popup rows (block, mic off, mic status).
 * [micStatus] 1 is mic on, 2 mic off; [blockStatus] 0 hides the block row, 2 offers unblock,
 * any other value block.
 */
sealed class BtnState(val showMore: Boolean) {
    class AllOptions(showMore: Boolean, val micStatus: Int, val blockStatus: Int, val isFriend: Boolean) : BtnState(showMore)
    class BlockMicOff(showMore: Boolean, val blockStatus: Int, val isFriend: Boolean) : BtnState(showMore)
    class BlockMicStatus(showMore: Boolean, val micStatus: Int, val blockStatus: Int, val isFriend: Boolean) : BtnState(showMore)
    class Block(showMore: Boolean, val isFriend: Boolean) : BtnState(showMore)
    class Unblock(showMore: Boolean, val isFriend: Boolean) : BtnState(showMore)
    class Hidden(showMore: Boolean) : BtnState(showMore)
}
