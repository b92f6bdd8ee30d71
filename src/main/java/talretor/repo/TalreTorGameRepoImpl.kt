/*
 * Wraps each game API call in a suspend function that awaits the response and reduces it to a
 * Boolean, a code pair, a round pair or a game state. Only fetchGameState touches shared state. On
 * success with data it pushes the payload into gameFlow, which callers observe through
 * gameResponse. The flow starts as null, and failed fetches leave the last good snapshot in place.
 */
package talretor.repo

import account2.AccountFacade
import app.talretor.TalreTorGameState
import app.text.StringUtils
import com.ixradex.feature.message.game.bean.TalreTorGameResponse
import com.ixradex.feature.message.game.bean.GameSelectRequestBody
import com.ixradex.feature.message.game.bean.HandleGameRequestBody
import com.ixradex.feature.message.game.bean.JoinGameRequestBody
import com.ixradex.feature.message.game.bean.MatchGameTeamRequestBody
import talretor.api.TalreTorApi
import account.AccountManager
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import toast.ToastHelper

class TalreTorGameRepoImpl(private val mApi: TalreTorApi) :
    TalreTorGameApi {
    private val gameFlow = MutableStateFlow<TalreTorGameResponse?>(null)


    override val gameResponse: StateFlow<TalreTorGameResponse?>
        get() = gameFlow



    override suspend fun requestGameStart(gameId: String, uid: String): Pair<Boolean, Int> {
        val t = mApi.handleGameError(HandleGameRequestBody(gameId, uid)).await(true, false)
        // A null response gives false to 0; otherwise the success flag is paired with the response
        // code.
        return (t?.isSuccessful() ?: false) to (t?.code() ?: 0)
    }

    override suspend fun checkGameStatus(gameId: String): Boolean {
        val t = mApi.exitGame(JoinGameRequestBody(gameId)).await()
        // 41000 时提示服务端消息，同样返回 true
        if (t != null && t.code() == 41000) {
            ToastHelper.showToast(t.errorMessage)
        }
        // Success gives true, and a failure with code 41000 also gives true after the toast. Any
        // other failure or a null response gives false.
        return if(t?.isSuccessful() == true) true else t?.code()==41000
    }

    override suspend fun submitGuess(
        gameId: String,
        uid: String,
        toUid: String,
        roundId: Int
    ): Boolean {
        val t = mApi.matchGameTeam(
            MatchGameTeamRequestBody(gameId, uid, toUid, roundId)
        ).await(true, false)
        return t?.isSuccessful() ?: false
    }

    /**
     * 提交猜拳选择
     */
    override suspend fun submitResult(
        gameId: String,
        uid: String,
        roundId: Int,
        ryStatus: Int,
        cnStatus: Int
    ): Boolean {
        val t = mApi.selectGame(
            GameSelectRequestBody(gameId, uid, roundId, ryStatus, cnStatus)
        ).await()
        return t?.isSuccessful() ?: false
    }

    override suspend fun fetchRoundInfo(gameId: String, uid: String, round: Int): Pair<String?, Int>? {
        val t = mApi.handleGameResult(HandleGameRequestBody(gameId, uid, round)).await()
        // Only a successful response with non-null data yields the circle_label and circle pair;
        // anything else returns null.
        if( t!=null && t.isSuccess) {
            val payload = t.data()
            if(payload!=null) {
                return payload.circle_label to payload.circle
            }
        }
        return null
    }

    override suspend fun fetchGameState(
        gameId: String,
        uid: String?,
        roundId: Int,
        ryStatus: Int,
        yyGameId: String,
        roundOverTag: String
    ): TalreTorGameState {
        val startTime = System.currentTimeMillis()
        val t = mApi.fetchGameState(gameId, uid, roundId, ryStatus, yyGameId).await()
        val endTime = System.currentTimeMillis()
        if (t != null && t.isSuccess) {
            val payload = t.data()
            if(payload!=null){
                gameFlow.emit(payload)
                // Elapsed time is truncated to whole seconds, so a 2,900 ms request passes 2.
                return TalreTorGameState.SuccessState(payload,roundOverTag,((endTime-startTime)/1000).toInt())
            }
        }
        return TalreTorGameState.ErrorState(
            message = if(StringUtils.isBlankOrNull(t?.errorMessage)) t?.errorBody()?.message() ?: "" else t?.errorMessage.orEmpty(),
            code = t?.code() ?: 0
        )
    }

    override suspend fun cancelGame(gameId: String, uid: String): Boolean {
        val currentUser = AccountManager.getCurrentMember()
        val isFemale = currentUser?.isFemale ?: false
        // A female current member puts the passed uid first and her own uid second, while anyone
        // else gets the reverse order. A missing current member counts as not female.
        val uid1 = if (isFemale) uid else AccountFacade.getUid()
        val uid2 = if (isFemale) AccountFacade.getUid() else uid
        val t = mApi.joinGame(
            JoinGameRequestBody(gameId,uid1,uid2)
        ).await()
        return t?.isSuccessful() ?: false
    }
}
