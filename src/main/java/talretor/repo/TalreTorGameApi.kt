/*
 * Declares the suspend calls for the guessing game: starting a game, checking its status,
 * submitting a guess with a diamond amount, submitting a round result, and reading round info and
 * game state, plus cancelling by round id. The newest game response is readable at any time from
 * the gameResponse StateFlow. Implementations of these calls are not part of this interface.
 */
package talretor.repo

import com.ixradex.feature.message.game.bean.TalreTorGameResponse
import kotlinx.coroutines.flow.StateFlow
import app.talretor.TalreTorGameState
import kotlin.Pair

/**
 * 猜拳游戏请求接口
 */
interface TalreTorGameApi {

    suspend fun requestGameStart(
            uid: String,
            channelId: String,
    ): Pair<Boolean, Int>

    suspend fun checkGameStatus(uid: String): Boolean

    suspend fun submitGuess(uid: String, gameToken: String, targetUid: String, diamond: Int): Boolean

    suspend fun submitResult(uid: String, channelId: String, round: Int, winRole: Int, winUid: Int): Boolean

    suspend fun fetchRoundInfo(uid: String, channelId: String, round: Int): Pair<String?, Int>?

    val gameResponse: StateFlow<TalreTorGameResponse?>

    suspend fun fetchGameState(
        uid: String,
        channelId: String?,
        matchRoundId: Int,
        gameStage: Int,
        channelName: String,
        channelIcon: String
    ): TalreTorGameState?

    suspend fun cancelGame(uid: String, mRoundId: String): Boolean
}
