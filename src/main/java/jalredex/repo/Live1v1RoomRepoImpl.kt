/*
 * Implements the 1v1 room repository over LiveRoom1v1Api. Each method builds a request, runs it
 * with call(), and turns the nullable response into a ResultState, an overlay state, the raw
 * response, or price data.
 */
package jalredex.repo

import app.velralix.api.LiveRoom1v1Api
import network.ApiResponse
import com.obrovan.core.liveroom.repo.datasource.message.Message1v1PriceResponse
import com.obrovan.data.live.datasource.server.response.OpenLiveResponse
import result2.ResultState
import ui.overlay.ListOverlayState

class Live1v1RoomRepoImpl(
    private val remoteDataSource: LiveRoom1v1Api,
) : Live1v1RoomRepo {
    override suspend fun callOperate(
        roomId: String,
        operateType: Int,
        operateValue: Int
    ): ResultState {
        val resp = remoteDataSource
            .operatePrivateChat(roomId, operateType, operateValue)
            .call()
        // A null response and a non-success response both take the failure branch.
        return if (resp?.isSuccess() == true) {
            ResultState.Success(resp.data)
        } else {
            // A missing message becomes an empty string, and a missing code becomes 0.
            ResultState.Fail(resp?.message() ?: "", resp?.code() ?: 0)
        }
    }

    override suspend fun gameList(groupId: Long, providerId: Long, scene: Int): ListOverlayState {
        val resp = remoteDataSource
            .getPlayPosition(groupId, providerId, scene)
            .call()
        return if (resp?.isSuccess() == true) {
            // 注意：gameList总数 = group_list中各list数量之和
            var count: Int
            // Example: group_list holding lists of 2, null and 3 items sums to 5. Null data or a
            // null group_list gives 0.
            resp.data?.let { gamePlayPositionResponse ->
                count = gamePlayPositionResponse.group_list?.sumOf { groupItem ->
                    groupItem.list?.size ?: 0
                } ?: 0
            } ?: run {
                count = 0
            }
            // Only a positive total shows the game list; otherwise the overlay is hidden.
            if (count > 0) ListOverlayState.GameList else ListOverlayState.HideList
        } else {
            ListOverlayState.HideList
        }
    }

    override suspend fun checkLivingStatus(roomId: String): ApiResponse<Any>? {
        return remoteDataSource.checkRoomBeforeJoin(roomId).call()
    }

    override suspend fun get1v1Price(type: Int, roomId: String): Message1v1PriceResponse? {
        // A null or unsuccessful response yields null instead of the data field.
        return remoteDataSource.getAudioVideoPrice(roomId)
            .call()?.let { resp ->
                if (resp.isSuccess()) resp.data else null
            }
    }

}
