/*
 * Sends two stage-control requests for the current live room and turns their replies into domain
 * data. Each method reads the room from the data source at call time and copies its room id, live
 * id and mode into the request. It adds the caller's activity id and one extra value, then calls
 * the stage API and waits for the response. A failed or missing response becomes null, so callers
 * treat null as the request not taking effect.
 */
package live.angel7.repo

import app.angel.stage.AngelStageApi
import network.ApiResponse
import com.ixradex.feature.live_angel7.room.stage.repo.bean.SetCountdownRequestBody
import com.ixradex.feature.live_angel7.room.stage.repo.bean.SetCountdownResponse
import com.ixradex.feature.live_angel7.room.stage.repo.bean.SwitchAngelProcessResponse
import com.ixradex.feature.live_angel7.room.stage.repo.bean.SwitchProcessRequestBody
import com.obrovan.data.live.bean.LiveRoom
import app.live.stage.StageLogHolder
import live.angel.model.SetCountdownData
import live.angel.model.SwitchAngelProcessData
import live.datasource.LiveDataSource

class PrilaFenProcessRepoImpl(
    private val mLiveDataSource: LiveDataSource,
    private val mAngelStageApi: AngelStageApi
): StageInfoRepo {
    private val TAG = PrilaFenProcessRepoImpl::class.java.simpleName

    override suspend fun getHostInfo(id: String?, duration: Int): SetCountdownData? {
        StageLogHolder.logger.i(TAG, "seven_angel -> setAngelProcessDuration :: id = $id, duration = $duration")
        val room: LiveRoom? = mLiveDataSource.liveRoom.value
        // With no room loaded, room id, live id and mode all fall back to 0 and the request is
        // still sent.
        val body = SetCountdownRequestBody(
            room_id = room?.roomId ?: 0L,
            live_id = room?.liveId ?: 0L,
            mode = room?.mode ?: 0,
            activity_id = id,
            countdown_min = duration
        )
        val response: ApiResponse<SetCountdownResponse>? = mAngelStageApi.setCountdown(body).execute()
        // Success alone is not enough: a successful reply whose countdown_ts is missing or 0 still
        // yields null, and only a positive timestamp is wrapped.
        return if (
            response?.isSuccess == true && (response.data?.countdown_ts ?: 0L) > 0
        ) {
            SetCountdownData(response.data?.countdown_ts ?: 0L)
        } else null
    }

    override suspend fun getHostStatus(id: String?, action: Int): SwitchAngelProcessData? {
        StageLogHolder.logger.i(TAG, "seven_angel -> switchAngelProcess :: id = $id, action = $action")
        val room: LiveRoom? = mLiveDataSource.liveRoom.value
        val body = SwitchProcessRequestBody(
            room_id = room?.roomId ?: 0L,
            live_id = room?.liveId ?: 0L,
            mode = room?.mode ?: 0,
            activity_id = id,
            action = action
        )
        val response: ApiResponse<SwitchAngelProcessResponse>? = mAngelStageApi.switchPhase(body).execute()
        return if (response?.isSuccess == true) {
            // A missing stage becomes -1 and a missing resource id becomes 0, while the activity
            // id is passed through and may be null.
            SwitchAngelProcessData(response.data?.activity_id, response.data?.angel_stage ?: -1, response.data?.angel_resource_id ?: 0)
        } else null
    }
}
