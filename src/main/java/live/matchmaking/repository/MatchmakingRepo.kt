package live.matchmaking.repository

import com.ixradex.feature.live.matchmaking.bean.ChangeTopicRequestBody
import com.ixradex.feature.live.matchmaking.bean.EndMatchingRequestBody
import com.ixradex.feature.live.matchmaking.bean.MatchingTopicData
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
 * MATCH_PROCEDURE and MATCH_END_POPUP messages come through them) and the server's matching and topic calls.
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

    /** The matching's current topic, or null when the server gives none. */
    suspend fun getCurrentTopic(singleRoomId: Long, liveId: Long, mode: Int, matchId: Int): MatchingTopicData? = withContext(Dispatchers.IO) {
        api.getCurrentTopic(singleRoomId, liveId, mode, matchId).execute(true, false, false)?.data?.topic
    }

    /** A page (from 1) of the topics the server offers, or null when the call fails. */
    suspend fun getTopics(singleRoomId: Long, liveId: Long, mode: Int, page: Int, pageCount: Int): List<MatchingTopicData>? = withContext(Dispatchers.IO) {
        api.getTopics(singleRoomId, liveId, mode, page, pageCount).execute(true, false, false)?.let { it.data?.topic_list.orEmpty() }
    }

    /** Sets the matching's topic (id 0: the server picks the next one) and gives the new topic, or null. */
    suspend fun changeTopic(singleRoomId: Long, liveId: Long, mode: Int, topicId: Int, matchId: Int): MatchingTopicData? = withContext(Dispatchers.IO) {
        api.changeTopic(ChangeTopicRequestBody(singleRoomId, liveId, mode, topicId, matchId)).execute(true, false, false)?.data?.topic
    }
}
