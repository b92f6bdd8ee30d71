/*
 * Implements the sign-in repository by delegating each call. Sign-in, reward and calendar requests
 * go to the live-operate data source, and the status stream comes straight from the IM data
 * source's effects flow. The class holds no state of its own.
 */
package app.signin.data

import result.DaySignResult
import operate.LiveOperateResult
import kotlinx.coroutines.flow.Flow
import app.live.operate.LiveOperateDatasource
import com.ixradex.feature.live.room.bean.DaySignInfoBean
import im.source.ImDataSource
import message.ChatMessage

/**
 * 签到业务 Repository 实现
 */
class SignInRepositoryImpl(
    private val datasource: LiveOperateDatasource,
    private val mImDataSource: ImDataSource
) : SignInRepository {

    override suspend fun signIn(
        senderId: String,
        receiverId: String,
        messageId: Int,
        from: String
    ): DaySignResult {
        return datasource.liveDaySign(senderId, receiverId, messageId, from)
    }

    override suspend fun getSignInReward(
        senderId: String,
        receiverId: String,
        operateType: Int
    ): LiveOperateResult {
        return datasource.liveOperate(senderId, receiverId, operateType)
    }

    override fun getSignInStatusFlow(): Flow<ChatMessage> {
        return mImDataSource.observeEffects()
    }

    override suspend fun getDaySignInInfo(memberId: String): DaySignInfoBean {
        // A null calendar result becomes a default DaySignInfoBean, so callers never receive null.
        return datasource.getLiveDaySignList(memberId) ?: DaySignInfoBean()
    }
}
