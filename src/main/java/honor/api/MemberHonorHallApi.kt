/*
 * Declares suspending hall reads. The list and detail calls may return null, while the summary is
 * returned as an Outcome.
 */
package honor.api

import com.pelvinix.ixradex.feature.member.horor.bean.MemberHonorHall
import member.honor.MemberHonorMedalMemberBean
import model.Outcome

interface MemberHonorHallApi {
    suspend fun getHallList(
        memberId: String?,
        page: Int,
        memberLevel: String?
    ): MemberHonorMedalMemberBean?

    suspend fun getHallSummary(memberId: String?): Outcome

    /**
     * Unlike the other two calls, this one takes a non-null memberId.
     */
    suspend fun getHallDetail(
        memberId: String,
        page: Int,
        level: String?
    ): MemberHonorHall?
}
