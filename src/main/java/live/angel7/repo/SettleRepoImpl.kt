package live.angel7.repo

import app.angel.stage.AngelStageApi
import live.angel.model2.SettleBean2
import live.angel.model2.UiState

class SettleRepoImpl(private val datasource: AngelStageApi): SettleRepo {
    override suspend fun settleInfo(
        memberId: Long,
        liveId: Long,
        mode: Int,
        action: String
    ): UiState {
        val response = datasource.getSettleInfo(memberId, liveId, mode, action).execute()
        if (response!=null && response.isSuccess){
            val result = response.data
            // Each member_list entry becomes one SettleBean2. A missing host or mvp leaves its
            // fields null.
            val settleData:MutableList<SettleBean2>? = result?.member_list?.map { settleData->
                val host = settleData.host
                val mvp = settleData.mvp
                SettleBean2(
                    angelAvatarUrl = host?.member?.avatar_url,
                    angelOpenId = host?.member?.id,
                    angelNickname = host?.member?.nickname,
                    angelScore = host?.score,
                    angelIcon = host?.angel_icon,
                    memberAvatarUrl = mvp?.member?.avatar_url,
                    memberOpenId = mvp?.member?.id,
                    memberNickname = mvp?.member?.nickname,
                    memberScore = mvp?.score,
                    memberIcon = mvp?.mvp_icon,
                    bgUrl = settleData.bg_url,
                )
            } as MutableList<SettleBean2>?
            return if (!settleData.isNullOrEmpty()){
                // Loaded is returned only for a non-empty list. Null data, null member_list or an
                // empty list give Empty.
                UiState.Loaded(settleData)
            }else{
                UiState.Empty
            }
        }
        // A null or failed response also gives Empty, so request errors look the same as having no
        // settle data.
        return UiState.Empty
    }
}
