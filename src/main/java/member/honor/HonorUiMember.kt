/*
 * Mutable holder for a member's nickname and avatar, both defaulting to null.
 */
package member.honor

data class HonorUiMember(
    var nickName: String? = null,
    var avatar: String? = null
)
