/*
 * Contract for 1v1 room network calls: a chat operation result, whether the game overlay shows, a
 * pre-join room check, and a price lookup.
 */
package jalredex.repo

import network.ApiResponse
import com.obrovan.core.liveroom.repo.datasource.message.Message1v1PriceResponse
import com.obrovan.data.live.datasource.server.response.OpenLiveResponse
import result2.ResultState
import ui.overlay.ListOverlayState

interface Live1v1RoomRepo {
    suspend fun callOperate(
        roomId: String,
        operateType: Int,
        operateValue: Int
    ): ResultState

    suspend fun gameList(groupId: Long, providerId: Long, scene: Int): ListOverlayState

    /**
     * Returns the raw response, which may be null, for the caller to inspect.
     */
    suspend fun checkLivingStatus(roomId: String): ApiResponse<Any>?

    suspend fun get1v1Price(type: Int, roomId:String): Message1v1PriceResponse?
}
