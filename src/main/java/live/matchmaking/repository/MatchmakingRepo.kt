package live.matchmaking.repository

import com.ixradex.feature.live.matchmaking.bean.EndMatchingRequestBody
import com.obrovan.data.live.bean.LiveRoom
import im.source.ImDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import live.datasource.LiveDataSource
import live.matchmaking.api.MatchmakingApi
import live.matchmaking.bean.MatchingInfo
import message.ChatMessage

/**
 * The matchmaking room's matching: the entered room, the room's IM messages (the matching's
 * MATCH_PROCEDURE and MATCH_END_POPUP messages come through them) and the server's matching calls.
 */
class MatchmakingRepo(
    private val api: MatchmakingApi,
    private val dataSource: LiveDataSource,
    private val imDataSource: ImDataSource
) {
    fun getLiveRoomState(): StateFlow<LiveRoom?> = dataSource.liveRoom

    fun getMessageFlow(): Flow<ChatMessage> = imDataSource.observeEffects()

    /** The room's current matching, or null when the server gives none. */
    suspend fun getMatchingInfo(singleRoomId: Long, liveId: Long, mode: Int): MatchingInfo? = withContext(Dispatchers.IO) {
        api.getMatchingInfo(singleRoomId, liveId, mode).execute(true, false, false)?.data?.let { MatchingInfo.from(it) }
    }

    /** Whether the server ended the matching. */
    suspend fun endMatching(singleRoomId: Long, liveId: Long, mode: Int, matchId: Int): Boolean = withContext(Dispatchers.IO) {
        api.endMatching(EndMatchingRequestBody(singleRoomId, liveId, mode, matchId)).execute(true, false, false)?.isSuccess == true
    }
}
