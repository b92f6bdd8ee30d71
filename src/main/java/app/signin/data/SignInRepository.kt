package app.signin.data

import result.DaySignResult
import operate.LiveOperateResult
import kotlinx.coroutines.flow.Flow
import com.ixradex.feature.live.room.bean.DaySignInfoBean
import message.ChatMessage

/**
 * 签到 Repository
 */
interface SignInRepository {
    /**
     * 执行签到
     */
    suspend fun signIn(
        senderId: String,
        receiverId: String,
        messageId: Int,
        from: String
    ): DaySignResult

    /**
     * 领取签到奖励
     */
    suspend fun getSignInReward(
        senderId: String,
        receiverId: String,
        operateType: Int
    ): LiveOperateResult

    /**
     * 获取签到状态推送流
     */
    fun getSignInStatusFlow(): Flow<ChatMessage>

    /**
     * 获取签到日历信息
     */
    suspend fun getDaySignInInfo(memberId: String): DaySignInfoBean
}
