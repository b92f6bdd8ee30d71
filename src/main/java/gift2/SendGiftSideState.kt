/*
 * Immutable snapshot of one gift send, shown in the side gift display.
 */
package gift2

data class SendGiftSideState(
    val avatarUrl: String,
    val fromNickName: String,
    val sendToNickName: String,
    val giftIconUrl: String,
    val count: Int,
    val luckyGoldAdd: Int,
    val luckyGoldBgType: Int
)
