/*
 * Gathers galleries, one-click send data, remaining time, reward and winner for one collection;
 * only winnerAvatarShowDelayed can change after creation.
 */
package member.honor

import com.pelvinix.ixradex.feature.member.horor.bean.HonorMember

data class MemberHonorGalleryDetail(
    val collectId: Int? = null,
    val galleries: List<MemberHonorGallery> = emptyList(),
    val oneClickSendGifts: MemberHonorOneClickSend? = null,
    val remainTime: CharSequence? = null,
    val reward: MemberHonorReward? = null,
    val winnerMember: HonorMember? = null,
    var winnerAvatarShowDelayed: Long = 0L,
)
