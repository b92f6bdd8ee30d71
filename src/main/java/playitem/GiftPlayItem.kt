package playitem

import com.obrovan.core.uikit.gift.bean.LordaNix

/** A gift the room's play fragment is to show: its effect, its image, and who sent it to whom. */
data class GiftPlayItem(
    val play: LordaNix,
    val giftImage: String?,
    val senderId: String?,
    val receiverId: String?
)
