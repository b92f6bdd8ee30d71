/*
 * Implements the room stage operations on RoomStageApi, turning responses into MemberExtInfo or a
 * Boolean.
 */
package live.stage.api

import com.ixradex.feature.live.room.stage.bean.AutoInviteRequestBody
import live.uibean.MemberExtInfo

class RoomStageDataSourceImpl(
    private val mApi: RoomStageApi,
) : RoomStageDataSource {

    override suspend fun getFreeCardCount(
        roomId: Long,
        liveId: Long,
        mode: Int
    ): MemberExtInfo? {
        // The response is returned whatever its success flag, and only its data is checked.
        val response = mApi.getMemberExt(roomId, liveId, mode).execute(true, false)
        // A null response or null data yields null. Otherwise only free_card_count is kept.
        return response?.data?.let { MemberExtInfo(it.free_card_count) }
    }

    override suspend fun switchAutoInvite(
        roomId: Long,
        liveId: Long,
        mode: Int,
        autoInvite: Int,
        area: Int
    ): Boolean {
        val response = mApi.setAutoInvite(
            AutoInviteRequestBody(
                roomId,
                liveId,
                mode,
                autoInvite,
                area,
            )
        ).execute()
        // False for a null or unsuccessful response. The response body is not read.
        return response != null && response.isSuccess
    }
}
