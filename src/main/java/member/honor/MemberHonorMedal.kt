/*
 * Mutable medal holder with the member's nickname and avatar, the medal galleries and a current
 * count.
 */
package member.honor

data class MemberHonorMedal(
    var nickname: String? = null,
    var avatar: String? = null,
    var galleries: List<MemberHonorMedalGallery> = emptyList(),
    var currentCount: Int = 0,
)
