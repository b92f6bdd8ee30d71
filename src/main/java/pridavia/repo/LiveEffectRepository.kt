package pridavia.repo

import im.source.ImDataSource
import kotlinx.coroutines.flow.Flow
import message.ChatMessage

/** The enter-room effects' source: the room's IM custom messages (SPECIAL_EFFECT among them). */
class LiveEffectRepository(private val imDataSource: ImDataSource) {
    fun globalMsgFlow(): Flow<ChatMessage> = imDataSource.observeEffects()
}
