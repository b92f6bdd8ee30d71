/*
 * Declares the endpoint calls for the angel stage feature, each bound to a fixed path string.
 * Three calls send a request body bean: setting the countdown, switching the phase and handling a
 * mic invite. Two calls pass named parameters instead: settlement info, and contribution members.
 * Each call returns an ApiCall typed to its response. handleInvite's result is typed Any, so no
 * specific bean is read from it.
 */
package app.angel.stage

import CE.a_2
import CE.f_2
import CE.o_2
import CE.t_2
import com.ixradex.feature.live_angel7.room.stage.datasource.ContributionResponse
import com.ixradex.feature.live_angel7.room.stage.datasource.SettleListResponse
import com.ixradex.feature.live_angel7.room.stage.datasource.body.HandleInviteBody
import com.ixradex.feature.live_angel7.room.stage.repo.bean.SetCountdownRequestBody
import com.ixradex.feature.live_angel7.room.stage.repo.bean.SetCountdownResponse
import com.ixradex.feature.live_angel7.room.stage.repo.bean.SwitchAngelProcessResponse
import com.ixradex.feature.live_angel7.room.stage.repo.bean.SwitchProcessRequestBody
import network.ApiCall

interface AngelStageApi {

    @o_2("live/v1/angel/set_countdown")
    fun setCountdown(@a_2 body: SetCountdownRequestBody): ApiCall<SetCountdownResponse>

    @o_2("live/v1/angel/switch_phase")
    fun switchPhase(@a_2 body: SwitchProcessRequestBody): ApiCall<SwitchAngelProcessResponse>

    @o_2("live/v1/mic/handle_invite")
    fun handleInvite(@a_2 body: HandleInviteBody): ApiCall<Any>

    @f_2("activity/v1/angel/settle_info")
    fun getSettleInfo(
        @t_2("live_id") liveId: Long,
        @t_2("room_id") roomId: Long,
        @t_2("mode") mode: Int,
        @t_2("activity_id") activityId: String
    ): ApiCall<SettleListResponse>

    /**
     * Takes the same live, room, mode and activity keys as getSettleInfo, plus targetId and a page
     * number. The caller therefore chooses which page to request.
     */
    @f_2("activity/v1/angel/contribute_members")
    fun getContributeMembers(
        @t_2("target_id") targetId: String, @t_2("live_id") liveId: Long,
        @t_2("room_id") roomId: Long,
        @t_2("mode") mode: Int,
        @t_2("activity_id") activityId: String,
        @t_2("page") page: Int
    ): ApiCall<ContributionResponse>

}
