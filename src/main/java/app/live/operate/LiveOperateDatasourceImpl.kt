/*
 * Implements the data source on LiveOperateApi by awaiting each call and folding failures into
 * Empty results. Sign-in first requests an integrity token and forwards its parts as headers.
 */
package app.live.operate

import com.ixradex.feature.live.room.bean.DaySignInfoBean
import integrity.PlayIntegrityHelper
import operate.LiveOperateResult
import result.DaySignResult

class LiveOperateDatasourceImpl(
    private val api: LiveOperateApi
) : LiveOperateDatasource {

    override suspend fun liveDaySign(
        liveId: String,
        roomId: String,
        mode: Int,
        name: String
    ): DaySignResult {
        // The token request is tied to the sign name through the "day_sign|name" string, and its
        // token, status code and timestamp become headers.
        val integrityToken = PlayIntegrityHelper.requestToken("day_sign|$name")
        val response = api
            .postDaySign(
                roomLiveId = liveId,
                roomId = roomId,
                mode = mode,
                name = name,
                integrityToken = integrityToken.token,
                integrityStatus = integrityToken.status.code,
                integrityTimestamp = integrityToken.timestamp
            )
            .await()
        // A null response and one not marked successful both give Empty, while a success may still
        // carry a null message.
        return if (response?.isSuccess == true) {
            DaySignResult.Success(message = response.data?.message)
        } else {
            DaySignResult.Empty
        }
    }

    override suspend fun liveOperate(
        liveId: String,
        roomId: String,
        mode: Int
    ): LiveOperateResult {
        val response = api.getOperatePosition(
            roomLiveId = liveId,
            roomId = roomId,
            mode = mode
        ).await()
        // Failure and an empty or missing list both map to Empty, so callers cannot tell them
        // apart.
        return if (response?.isSuccess == true) {
            val list = response.data?.list.orEmpty()
            if (list.isNotEmpty()) {
                LiveOperateResult.Success(list)
            } else {
                LiveOperateResult.Empty
            }
        } else {
            LiveOperateResult.Empty
        }
    }

    override suspend fun getLiveDaySignList(name: String): DaySignInfoBean? {
        val response = api.getDaySignList(name).await()
        // Gives null when the response or its data is null, and does not check the success flag.
        return response?.data
    }
}
