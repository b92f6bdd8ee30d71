/*
 * One received-gift row's display data; all fields default, so partial data constructs.
 */
package app.member.ui

data class MemberGiftReceivedUiBean(
    val memberName: String? = null,
    val memberAvatar: String? = null,
    val giftUrl: String? = null,
    val content: String? = null,
    val memberAvatarEffectId: Int = 0,
    val memberId: String? = null
)
