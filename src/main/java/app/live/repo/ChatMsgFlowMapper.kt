/*
 * Wraps a source of chat-room messages so that each collection routes its items through a
 * GlobalMsgEmitter.
 */
package app.live.repo

import com.obrovan.core.liveroom.repo.bean.AbsChatRoomMsg
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 包装源消息流，交由 GlobalMsgEmitter 转发给下游
 */
class ChatMsgFlowMapper(private val source: Flow<AbsChatRoomMsg> , private val chatMsgRepoImpl: ChatMsgRepoImpl) : Flow<AbsChatRoomMsg> {

    override suspend fun collect(collector: FlowCollector<AbsChatRoomMsg>) {
        // Each collect call starts a fresh collection of source, with the downstream collector and
        // chatMsgRepoImpl given to a new GlobalMsgEmitter.
        source.collect(GlobalMsgEmitter(collector,chatMsgRepoImpl))
    }
}
