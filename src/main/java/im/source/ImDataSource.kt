package im.source

import YB.L_2
import app.live.event.LiveEvent
import app.live.event.OptionalTextEvent
import kotlinx.coroutines.flow.Flow
import message.ChatMessage
import chat.RoomChatMessage

/**
 * Streams and key-value calls for the live room; LordaNixRepoImpl reads gift effects from
 * observeEffects.
 */
interface ImDataSource {
    fun observeMessages(): Flow<LiveEvent>

    fun removeKey(id: String)

    fun observeEffects(): Flow<ChatMessage>

    fun clear()

    fun putString(key: String, value: String)

    fun observeNotices(): L_2<OptionalTextEvent>

    fun observeGifts(): Flow<RoomChatMessage>
}
