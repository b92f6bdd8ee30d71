/*
 * Declares suspending gift operations keyed by a nullable memberId and collectId, so callers must
 * invoke them from a coroutine.
 */
package honor.api

import com.pelvinix.ixradex.feature.member.horor.bean.MemberHonorOneClickGift
import member.honor.MemberHonorGalleryDetail
import member.honor.MemberHonorMedal

interface MemberHonorGiftApi {

    /**
     * The return type is a non-null MemberHonorMedal, so no result can be reported as null.
     */
    suspend fun claimGifts(
        memberId: String?,
        collectId: String?,
        pos: IntArray?
    ): MemberHonorMedal

    /**
     * times is the only non-nullable argument here, and the outcome comes back as a Boolean.
     */
    suspend fun sendOneClickGifts(
        memberId: String?,
        collectId: String?,
        times: Int,
        nickname: String?,
        avatar: String?,
        gifts: List<MemberHonorOneClickGift>?
    ): Boolean

    suspend fun getGiftDetail(
        memberId: String?,
        collectId: String?,
        id: Int?
    ): MemberHonorGalleryDetail
}
