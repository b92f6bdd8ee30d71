/*
 * Wraps LiveRelationStageApi, turning member extras into MemberExtInfo and reporting whether the
 * auto-invite request succeeded.
 */
package datasource

import com.ixradex.feature.live.room.stage.bean.AutoInviteRequestBody
import live.uibean.MemberExtInfo

class LiveRelationStageDataSourceImpl(
    private val mApi: LiveRelationStageApi,
) : LiveRelationStageDataSource {

    override suspend fun getMemberExt(roomId: Long, liveId: Long, mode: Int): MemberExtInfo? {
        val response = mApi.getMemberExt(roomId, liveId, mode).await(true, false)
        // Returns null if the response or its data is null; only free_card_count is kept.
        return response?.data?.let {
            MemberExtInfo(
                it.free_card_count
            )
        }
    }

    override suspend fun switchAutoInvite(roomId: Long, liveId: Long, first: Int, second: Int, third: Int): Boolean {
        val body = AutoInviteRequestBody(
            roomId,
            liveId,
            first,
            second,
            third
        )
        val response = mApi.setAutoInvite(body).await()
        // A null response counts as failure, the same as an unsuccessful one.
        return response != null && response.isSuccess
    }
}
