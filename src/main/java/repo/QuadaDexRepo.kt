package repo

import im.source.ImDataSource
import kotlinx.coroutines.flow.Flow
import message.ChatMessage

/** The daily honor task's source: the room's IM custom messages (DAILY_COLLECT_TASK_FINISH among them). */
class QuadaDexRepo(private val imDataSource: ImDataSource) {
    fun observeChatMessages(): Flow<ChatMessage> = imDataSource.observeEffects()
}
