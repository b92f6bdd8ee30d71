/*
 * Joins two sources: IM effect messages become refresh signals, and the stage API supplies the
 * task itself. The flow and the fetch share no state. Calling requestMatchmakerTask when a true
 * signal arrives is left to the caller.
 */
package app.room.repo

import com.ixradex.feature.live.room.stage.bean.MatchmakerTask
import json.JsonParser
import message.ChatMessage
import com.obrovan.core.liveroom.ui.chat.bean.CustomMsg
import im.source.ImDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.withContext
import live.stage.api.RoomStageApi

class RoomMatchmakerTaskRepoImpl(
    private val api: RoomStageApi,
    private val imDataSource: ImDataSource,
) : MatchmakerTaskRepo {

    override fun observeMatchmakerTaskUpdate(): Flow<Boolean> {
        // The lambda always returns a non-null Boolean, so mapNotNull drops nothing. Every effect
        // message emits true when its content parses to a CustomMsg whose msgType is
        // REFRESH_MATCHMAKER_TASK, and false otherwise.
        return imDataSource.observeEffects().mapNotNull { chatMessage: ChatMessage ->
            var bean: CustomMsg? = null
            // Parsing runs on the main dispatcher, and the result is passed out through the
            // captured var.
            withContext(Dispatchers.Main) {
                bean = JsonParser.fromJson(chatMessage.content, CustomMsg::class.java)
            }
            bean?.msgType == "REFRESH_MATCHMAKER_TASK"
        }
    }

    override suspend fun requestMatchmakerTask(roomId: Long): MatchmakerTask? {
        // A null reply gives null; otherwise its data is returned as it is, which may itself be
        // null.
        val result = api.getTaskSchedule(roomId).await(true, false) ?: return null
        return result.data
    }
}
