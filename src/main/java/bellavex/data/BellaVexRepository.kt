package bellavex.data

import com.ixradex.feature.live.bellavex.bean.BellaVexRequestBody
import im.source.ImDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.withContext
import live.mic.api.MicQueueApi
import message.ChatMessage

/**
 * A room's mic queue: the queue's pushed messages (the room's IM messages) and the member's own
 * requests to join (action 1) or leave it.
 */
class BellaVexRepository(
    private val api: MicQueueApi,
    imDataSource: ImDataSource
) {
    val messages: Flow<ChatMessage> = imDataSource.observeEffects()

    /** Whether the server took the request. */
    suspend fun bellaVex(liveId: Long, action: Int, targetId: String): Boolean = withContext(Dispatchers.IO) {
        api.bellaVex(BellaVexRequestBody(liveId, action, targetId)).execute(false, false, false)?.isSuccess == true
    }
}
