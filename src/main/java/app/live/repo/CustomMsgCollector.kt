/*
 * Parses a chat message's JSON into a CustomMsg and stores it in a shared Ref, which is the cell
 * that the click handlers taking the same Ref type read later.
 */
package app.live.repo

import message.ChatMessage
import json.JsonParser
import com.obrovan.core.liveroom.ui.chat.bean.CustomMsg
import kotlinx.coroutines.CoroutineScope
import kotlin.jvm.internal.Ref

class CustomMsgCollector(private val chatMsgRepoImpl: ChatMsgRepoImpl, private val chatMessage: ChatMessage, private val customMsg: Ref.ObjectRef<CustomMsg>) : suspend (CoroutineScope) -> Unit {

    /**
     * Callable as a coroutine block; it overwrites customMsg.element with the parsed result.
     */
    override suspend fun invoke(scope: CoroutineScope) {
        customMsg.element = JsonParser.fromJson(
            chatMessage.getJson(),
            CustomMsg::class.java
        )

    }
}
