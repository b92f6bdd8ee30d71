package im.datasource

import com.obrovan.data.message.bean.im.AbsIMMsg
import conversation.ConversationInfo2
import kotlinx.coroutines.flow.Flow

/** The messages that arrive over the IM, parsed. */
interface MsgSource {
    fun flow(): Flow<AbsIMMsg?>

    /** The greeting conversations the IM reports changed. */
    fun getSayHelloFlow(): Flow<ConversationInfo2>

    fun initialize()

    fun release()
}
