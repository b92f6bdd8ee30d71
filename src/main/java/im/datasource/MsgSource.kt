package im.datasource

import com.obrovan.data.message.bean.im.AbsIMMsg
import conversation.ConversationInfo2
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emptyFlow

/** The messages that arrive over the IM, parsed. */
interface MsgSource {
    fun flow(): Flow<AbsIMMsg?>

    /** The greeting conversations the IM reports changed; a source that parses no greetings gives none. */
    fun getSayHelloFlow(): Flow<ConversationInfo2> = emptyFlow()

    fun initialize()

    fun release()
}
