package talretor.api

import CE.a_2
import CE.f_2
import CE.o_2
import CE.t_2
import com.ixradex.feature.message.game.bean.GameSelectRequestBody
import com.ixradex.feature.message.game.bean.HandleGameRequestBody
import com.ixradex.feature.message.game.bean.HandleGameResultResponse
import com.ixradex.feature.message.game.bean.JoinGameRequestBody
import com.ixradex.feature.message.game.bean.MatchGameTeamRequestBody
import com.ixradex.feature.message.game.bean.TalreTorEntranceResponse
import com.ixradex.feature.message.game.bean.TalreTorGameResponse
import network.ApiCall

/**
 * 猜拳游戏接口
 */
interface TalreTorApi {

    @f_2("/game/v1/finger_guessing/entrance")
    fun fetchEntrance(
        @t_2("room_id") roomId: String,
        @t_2("uid") currentUid: String,
        @t_2("target_id") targetUid: String
    ): ApiCall<TalreTorEntranceResponse>

    @f_2("/game/v1/finger_guessing/detail")
    fun fetchGameState(
        @t_2("chat_id") chatId: String,
        @t_2("match_label") matchLabel: String?,
        @t_2("circle") circle: Int,
        @t_2("round") round: Int,
        @t_2("source") source: String
    ): ApiCall<TalreTorGameResponse>

    @o_2("/game/v1/finger_guessing/join")
    fun joinGame(@a_2 body: JoinGameRequestBody): ApiCall<Any>

    @o_2("/game/v1/finger_guessing/exit")
    fun exitGame(@a_2 body: JoinGameRequestBody): ApiCall<Any>

    @o_2("/game/v1/finger_guessing/match")
    fun matchGameTeam(@a_2 body: MatchGameTeamRequestBody): ApiCall<Any>

    @o_2("/game/v1/finger_guessing/select")
    fun selectGame(@a_2 body: GameSelectRequestBody): ApiCall<Any>

    @o_2("/game/v1/finger_guessing/timeout")
    fun handleGameError(@a_2 body: HandleGameRequestBody): ApiCall<Any>

    @o_2("/game/v1/finger_guessing/circle_result")
    fun handleGameResult(@a_2 body: HandleGameRequestBody): ApiCall<HandleGameResultResponse>
}
