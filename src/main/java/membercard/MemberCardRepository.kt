/*
 * Contract for loading member card data inside a live room. Implementations decide where room ids
 * come from and how failures map to results.
 */
package membercard

import cardmodel.MemberFriendsResult
import cardmodel.MemberGiftResult
import com.obrovan.core.liveroom.ui.membercard.repo.MemberCardBean

/**
 * Friends and gifts return a result type rather than null, so callers handle Empty explicitly.
 */
interface MemberCardRepository {
    // 获取麦友卡
    suspend fun getMemberInfo(
        targetId: String?,
        roomId: Long,
        liveId: Long,
        mode: Int,
        cupidId: String?
    ): MemberCardBean?

    // 获取麦友卡好友头像
    suspend fun getMemberFriends(targetId: String?): MemberFriendsResult

    // 获取麦友卡收到送礼物列表
    suspend fun getMemberGiftReceived(targetId: String?): MemberGiftResult
}
